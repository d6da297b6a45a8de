/*
 * Shows the paged usage records of one card, using the id from the intent's "id" extra, in a
 * pull-to-refresh list fed by "user/getCardRecord". Each response adds its records to list_all.
 * Page "1" creates the adapter, and later pages only notify it. Pull-down empties the list and
 * asks for page 1 again, while pull-up moves i_page forward and asks for the next page.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.MyCarsDetailsForAdapter;
import com.galbeno.sc.Bean.MyCarsDetailsJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车神卡明细
 */
public class MyCarsDetailsForActivity extends BaseActivity {

    private Context context;


    private MyCarsDetailsForAdapter adapter;

    private PullToRefreshListView listview;

    /**
     * Sent as user_card_id; initValues overwrites it with the "id" extra, which is null when the
     * extra is absent.
     */
    private String id = "";

    /**
     * Last page requested. It starts at 1 to match the first load, pull-down resets it, and
     * pull-up advances it before requesting.
     */
    private int i_page = 1;

    /**
     * Records from every page loaded since the last pull-down, shared with the adapter.
     */
    List<MyCarsDetailsJB.ListBean> list_all = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_cars_details_list);

        init();
    }

    private void init() {

        initValues();

        initViews();

        loadData("1");

    }


    private void initValues() {
        context = this;
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
    }


    private void initViews() {

        listview = (PullToRefreshListView) findViewById(R.id.listview);
    }

    private void loadData(final String page_) {

        Map<String, String> m = new HashMap<>();
        m.put("page", page_);
        m.put("user_card_id", id);

        xutilsHttp.xpostToData(this, "user/getCardRecord", m, "car---details", new CusCallback() {


            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<MyCarsDetailsJB> appList = gson.fromJson(
                        data, new TypeToken<List<MyCarsDetailsJB>>() {
                        }.getType());
                // Only the first element of the response array is read; its list holds this page's
                // records.
                List<MyCarsDetailsJB.ListBean> list = appList.get(0).getList();

                list_all.addAll(list);
                // Both pull directions are enabled only once a response has arrived.
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                // Page 1 wraps list_all in a new adapter; later pages reuse the adapter made then,
                // so page 1 must load first.
                if ("1".equals(page_)) {
                    adapter = new MyCarsDetailsForAdapter(context, list_all);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // The listener is set again on each response; it reads only fields, so each
                // replacement behaves the same.
                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        list_all.clear();
                        adapter.notifyDataSetChanged();
                        loadData("1");
                    }


                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page++;
                        loadData(i_page + "");
                    }
                });


                // Ends the refresh indicator, whichever pull gesture started it.
                listview.onRefreshComplete();//刷新完成

            }


        });
    }


}
