/*
 * Lets the user pick a store's product category on two levels. mall/getMerchantCategory returns
 * the first-level categories, whose names fill the left list. The right list shows the
 * second-level names of the selected category, starting with the first one. Tapping a second-level
 * row broadcasts a "category" Intent carrying its id and closes the screen. The load callback and
 * both click handlers share CategoryList and second, and rows map to them by position.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.ClassfyAdapter;
import com.galbeno.sc.Adapter.SubAdapter;
import com.galbeno.sc.Bean.MerchantCategory;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.customListview;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_dianpu_category)
public class DianpuCategory extends BaseActivity implements AdapterView.OnItemClickListener {
    private Context context;
    @ViewInject(R.id.category_lv1)
    private customListview listView1;
    @ViewInject(R.id.category_lv2)
    private customListview listview2;

    ClassfyAdapter classfyAdapter;
    SubAdapter subAdapter;
    /**
     * Both click handlers assume the load callback has already filled CategoryList and second.
     */
    List<MerchantCategory> CategoryList;
    List<MerchantCategory.SecondBean> second;

    private List<String> category = new ArrayList<>();
    /**
     * Handed to every SubAdapter and refilled in place whenever the first-level selection changes.
     */
    private List<String> category2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initValue();
        initEvent();
    }

    private void initValue() {
        this.context = this;
        Intent intent = getIntent();
        String merchant_id = intent.getStringExtra("merchant_id");
        loadData(merchant_id);
    }

    private void loadData(String merchant_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("merchant_id", merchant_id);
        xutilsHttp.xpostToData(this, "mall/getMerchantCategory", map, "", new CusCallback() {
            @Override
            public void result(String result) {
                Gson gson = new Gson();
                CategoryList = gson.fromJson(result, new TypeToken<List<MerchantCategory>>() {
                }.getType());
                //一级标题
                for (MerchantCategory c : CategoryList) {
                    category.add(c.getName());
                }
                classfyAdapter = new ClassfyAdapter(context, category);
                listView1.setAdapter(classfyAdapter);
                // Row 0 is highlighted and its children are shown by default; an empty category
                // array makes get(0) throw.
                classfyAdapter.setSelectItem(0);
                classfyAdapter.notifyDataSetChanged();
                //二级标题
                listview2.setVisibility(View.VISIBLE);
                second = CategoryList.get(0).getSecond();
                for (MerchantCategory.SecondBean b : second) {
                    category2.add(b.getName());
                }
                subAdapter = new SubAdapter(context, category2);
                listview2.setAdapter(subAdapter);
                subAdapter.notifyDataSetChanged();
                listview2.setOnItemClickListener(itemClickListener);
            }
        });
    }

    private void initEvent() {
        listView1.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        classfyAdapter.setSelectItem(position);
        classfyAdapter.notifyDataSetChanged();
        if (subAdapter != null) {
            subAdapter.clear();
        }
        // second is replaced here so itemClickListener resolves its position against the newly
        // selected category. For example, after picking row 2, tapping child 0 sends the id of
        // CategoryList.get(2).getSecond().get(0).
        second = CategoryList.get(position).getSecond();
        for (MerchantCategory.SecondBean b : second) {
            category2.add(b.getName());
        }
        subAdapter = new SubAdapter(context, category2);
        listview2.setAdapter(subAdapter);
        subAdapter.notifyDataSetChanged();
        listview2.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The id travels under the extra key categoryid on the action "category", and finish
            // closes the picker right after sending.
            String categoryId = second.get(position).getId();
            Intent intent = new Intent("category");
            intent.putExtra("categoryid",categoryId);
            context.sendBroadcast(intent);
            finish();
        }
    };
}
