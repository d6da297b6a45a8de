/*
 * Builds a screen around an expandable list. Views are found first, then loadData fills a map with
 * one empty list per card kind, keyed by the card labels, and turns off the list's default group
 * indicator.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCarForActivity extends BaseActivity {

    private Context context;

    private String kahao;

    private ExpandableListView listview_expand;

    /**
     * Maps each card label to its item list; loadData replaces it with a new map on each call.
     */
    private HashMap<String, List<String>> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_car_list);

        init();
    }

    private void init() {
        // Views must be found before loadData runs, since loadData calls setGroupIndicator on
        // listview_expand and would hit a null field otherwise.
        initViews();
        initValues();

        loadData();

    }


    private void initValues() {
        context = this;
    }

    private void initViews() {

        listview_expand = (ExpandableListView) findViewById(R.id.listview_expand);

    }

    private void loadData() {

        // 每种卡对应一个分组
        map = new HashMap<>();
        List<String> list1 = new ArrayList<>();
        map.put("洗车卡", list1);
        List<String> list2 = new ArrayList<>();
        map.put("保养卡", list2);
        List<String> list3 = new ArrayList<>();
        map.put("一卡通", list3);

        // 去掉默认的分组箭头
        listview_expand.setGroupIndicator(null);
    }
}
