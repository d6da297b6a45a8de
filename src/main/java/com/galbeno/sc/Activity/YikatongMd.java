/*
 * Lists the stores for one card type, chosen by the "activity" extra, as a paged pull-to-refresh
 * list. Every response appends its page to z_list, which both the adapter and the click handler
 * read. Pulling down clears the list and reloads page 1. Pulling up requests the next page number
 * held in i_page. Tapping a row opens that store's detail screen.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.FaxianAdapter;
import com.galbeno.sc.Bean.DianPuBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.TitleLayout;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_yikatong_md)
public class YikatongMd extends BaseActivity {


    @ViewInject(R.id.title)
    TitleLayout tv_title;
    @ViewInject(R.id.lv)
    PullToRefreshListView lv;
    String activity;
    String title;
    /**
     * Holds every page loaded so far, in request order. Only a pull-down clears it.
     */
    List<DianPuBean.ListBean> z_list = new ArrayList<>();
    /**
     * Number of the last requested page. After two pull-ups from the first load it is 3.
     */
    int i_page = 1;
    // adapter currently attached to the list
    FaxianAdapter faxianAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        activity=getIntent().getStringExtra("activity");
        // The page 1 request only starts here. The title below is set before its response can
        // arrive.
        getView("1");
        switch (activity) {
            case "1":
                title = "洗车卡门店";
                break;
            case "2":
                title = "保养卡门店";
                break;
            case "3":
                title = "一卡通门店";
                break;
        }
        tv_title.setText(title);
    }

    private void getView(final String page) {
        Map<String, String> m = new HashMap<>();
        m.put("type", activity);
        m.put("page", page);
        SharedPreferences sp = getSharedPreferences("city", 0);
        String lat = sp.getString("Latitude", "");
        String lng = sp.getString("Longitude", "");
        m.put("lat", lat);
        m.put("lng", lng);
        xutilsHttp.xpostToData(YikatongMd.this, "store/getStoreList", m, "门店", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<DianPuBean> appList = gson.fromJson(data, new TypeToken<List<DianPuBean>>() {
                }.getType());
                // Assumes the response array has at least one element and uses only the first
                // element's store list.
                List<DianPuBean.ListBean> list = appList.get(0).getList();
                z_list.addAll(list);
                LogUtils.d("size", z_list.size() + "");
                lv.setMode(PullToRefreshBase.Mode.BOTH);
                // Page 1 always gets a new adapter over z_list, which covers both the first load
                // and a pull-down reload. Later pages only notify the existing adapter, as long as
                // one exists.
                if ("1".equals(page) || faxianAdapter == null) {
                    faxianAdapter = new FaxianAdapter(YikatongMd.this, z_list, false);
                    lv.setAdapter(faxianAdapter);
                } else {
                    faxianAdapter.notifyDataSetChanged();
                }
                // The listener is set again on every response, replacing the previous one with
                // identical behavior.
                lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Clears z_list and notifies before refetching, so old rows disappear at
                        // once. The page 1 response then builds a fresh adapter.
                        i_page = 1;
                        z_list.clear();
                        faxianAdapter.notifyDataSetChanged();
                        getView("1");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // The counter is incremented before the request. A failed request
                        // therefore still advances the page, and the next pull asks for the page
                        // after it.
                        i_page++;
                        getView(i_page + "");
                    }
                });
                // Ends the refresh indicator only after the new rows have been added.
                lv.onRefreshComplete();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Subtracts one for the header row the pull-to-refresh list places before
                        // the items. Tapping position 1 therefore opens z_list index 0.
                        int p = position - 1;
                        Intent intent = new Intent(YikatongMd.this, StoreDetailsForActivity.class);
                        intent.putExtra("good_rate", z_list.get(p).getGood_rate());
                        intent.putExtra("id", z_list.get(p).getId());
                        intent.putExtra("name", z_list.get(p).getName());
                        intent.putExtra("address", z_list.get(p).getAddress());
                        intent.putExtra("phone", z_list.get(p).getPhone());
                        intent.putExtra("distance", z_list.get(p).getDistance());
                        String a = z_list.get(p).getStart_hours() + "~" + z_list.get(p).getEnd_hours();
                        intent.putExtra("time", a);
                        // Content must have been parsed as a String, or be null, for this cast to
                        // succeed.
                        String s = (String) z_list.get(p).getContent();
                        intent.putExtra("desc", s);
                        startActivity(intent);
                    }
                });

            }
        });

    }
}
