/*
 * Shows the user's collections in one pull-to-refresh list with three tabs. Tab type t is "1", "2"
 * or "3", and each has its own adapter and item target. A tab click sets t, recolours the three
 * labels, clears the shared list_all, resets the page to 1 and loads page 1. loadData posts page
 * and type to "user/collectionList" and drops replies from a tab that is no longer current. It
 * appends the entries to list_all, then either builds the tab's adapter (page 1) or notifies it
 * (later pages). It also re-registers the refresh and item-click listeners each time. t, list_all
 * and i_page are shared by all tabs and callbacks.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.CollectForDPAdapter;
import com.galbeno.sc.Adapter.CollectForSPAdapter;
import com.galbeno.sc.Adapter.CollectForWZAdapter;
import com.galbeno.sc.Bean.CollectJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectForActivity extends BaseActivity {

    private TextView store_text,good_text,desc_text;
    private RelativeLayout store_all,good_all,desc_all;
    private PullToRefreshListView listview;
    private Context context;
    /**
     * This is the current tab. Callbacks read it when they run, not when they were created.
     */
    private String t = "1";
    private String  id ="";

    /**
     * This single list backs whichever of the three adapters is shown. Clearing it empties the
     * visible tab, and each reply appends to it.
     */
    List<CollectJB.ListBean> list_all = new ArrayList<>();
    private CollectForDPAdapter adapter_dp;
    private CollectForSPAdapter adapter_sp;
    private CollectForWZAdapter adapter_wz;
    /**
     * This is the page number of the latest request. Pull-down resets it to 1, and pull-up adds 1
     * before loading.
     */
    private int i_page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_list);
        init();
    }
    private void init() {
        initValues();
        initViews();
        loadData(t,"1");
        initListener();
    }
    private void initViews() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        store_all = (RelativeLayout) findViewById(R.id.store_all);
        good_all = (RelativeLayout) findViewById(R.id.good_all);
        desc_all = (RelativeLayout) findViewById(R.id.desc_all);
        store_text = (TextView) findViewById(R.id.store_text);
        good_text = (TextView) findViewById(R.id.good_text);
        desc_text = (TextView) findViewById(R.id.desc_text);

    }

    private void initValues() {
        context = this;
    }
    /**
     * All adapters wrap list_all, so each created one is notified. The null checks skip tabs whose
     * adapter has not been built yet.
     */
    private void notifyAdapters() {
        if (adapter_dp != null) adapter_dp.notifyDataSetChanged();
        if (adapter_sp != null) adapter_sp.notifyDataSetChanged();
        if (adapter_wz != null) adapter_wz.notifyDataSetChanged();
    }
    private void initListener() {
        store_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t = "1";
                store_text.setTextColor(getResources().getColor(R.color.font_orange));
                good_text.setTextColor(getResources().getColor(R.color.font_b));
                desc_text.setTextColor(getResources().getColor(R.color.font_b));
                // Clearing and notifying before the load keeps the new tab from appending to the
                // old tab's entries and stops the list from showing stale rows while it waits.
                list_all.clear();
                notifyAdapters();
                i_page = 1;
                loadData(t,"1");
            }
        });
        good_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t = "2";
                store_text.setTextColor(getResources().getColor(R.color.font_b));
                good_text.setTextColor(getResources().getColor(R.color.font_orange));
                desc_text.setTextColor(getResources().getColor(R.color.font_b));
                list_all.clear();
                notifyAdapters();
                i_page = 1;
                loadData(t,"1");
            }
        });
        desc_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t = "3";
                store_text.setTextColor(getResources().getColor(R.color.font_b));
                good_text.setTextColor(getResources().getColor(R.color.font_b));
                desc_text.setTextColor(getResources().getColor(R.color.font_orange));
                list_all.clear();
                notifyAdapters();
                i_page = 1;
                loadData(t,"1");
            }
        });
    }
    private void loadData(final String type,final String page_) {
        Map<String, String> m = new HashMap<>();
        m.put("page",page_);
        // The field t is sent, not the type parameter. Every shown caller passes t, so the two
        // agree when the request leaves.
        m.put("type",t);
        xutilsHttp.xpostToData(this, "user/collectionList", m, "我的收藏", new CusCallback() {
            @Override
            public void result(String data) {
                // Here type is the tab at request time. If a load for "1" is in flight and the
                // user taps tab "2", t becomes "2" and the late "1" reply is discarded, so
                // list_all holds only tab 2 entries.
                if (!type.equals(t)) {
                    return;
                }
                Gson gson = new Gson();
                List<CollectJB> appList = gson.fromJson(data,
                        new TypeToken<List<CollectJB>>() {
                        }.getType());
                // Only the first element's list is used, and it is appended rather than replacing
                // the list, which is how later pages build on earlier ones.
                final List<CollectJB.ListBean> list = appList.get(0).getList();
                list_all.addAll(list);
                if ("1".equals(t)) {
                    listview.setMode(PullToRefreshBase.Mode.BOTH);
                    // Page "1" builds a new adapter over list_all. Any later page only notifies:
                    // pull-up from page 1 sets i_page to 2, requests "2", appends that reply and
                    // notifies adapter_dp.
                    if ("1".equals(page_)) {
                        adapter_dp = new CollectForDPAdapter(context, list_all);
                        listview.setAdapter(adapter_dp);
                    } else {
                        adapter_dp.notifyDataSetChanged();
                    }
                    //下拉刷新、上拉加载下一页
                    listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            i_page = 1;
                            list_all.clear();
                            notifyAdapters();
                            loadData(t, i_page + "");
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            i_page++;
                            loadData(t, i_page + "");

                        }
                    });
                    // Ends the pull indicator once the reply has been added.
                    listview.onRefreshComplete();
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent ;
                            // t is checked at click time. "1" opens DianpuActivity with
                            // merchant_id, and any other value opens StoreDetailsForActivity with
                            // id.
                            if(t.equals("1")){
                                intent = new Intent(context, DianpuActivity.class);
                                // The pull-to-refresh list places its header row at position 0, so
                                // position-1 indexes list_all.
                                String s = list_all.get(position-1).getId();
                                intent.putExtra("merchant_id",s);
                            }else{
                                intent = new Intent(context, StoreDetailsForActivity.class);
                                String s = list_all.get(position-1).getId();
                                intent.putExtra("id",s);
                            }
                            // Every click from this tab adds the type_collect marker, whichever
                            // screen opens.
                            intent.putExtra("type_collect","type_collect");
                            startActivity(intent);
                        }
                    });
                }
                // Same flow for tab "2", with its own adapter. A click opens ShopingDetailActivity
                // with goodsId.
                if ("2".equals(t)) {
                    listview.setMode(PullToRefreshBase.Mode.BOTH);
                    if ("1".equals(page_)) {
                        adapter_sp = new CollectForSPAdapter(context, list_all);
                        listview.setAdapter(adapter_sp);
                    } else {
                        adapter_sp.notifyDataSetChanged();
                    }
                    //下拉刷新、上拉加载下一页
                    listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            i_page = 1;
                            list_all.clear();
                            notifyAdapters();
                            loadData(t, i_page + "");
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            i_page++;
                            loadData(t, i_page + "");

                        }
                    });
                    listview.onRefreshComplete();
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, ShopingDetailActivity.class);
                            String s = list_all.get(position-1).getId();
                            intent.putExtra("goodsId",s);
                            startActivity(intent);
                        }
                    });
                }
                // Same flow for tab "3", with its own adapter. A click opens ChoiceDetailActivity
                // with id and collect set to true.
                if ("3".equals(t)) {
                    listview.setMode(PullToRefreshBase.Mode.BOTH);
                    if ("1".equals(page_)) {
                        adapter_wz = new CollectForWZAdapter(context, list_all);
                        listview.setAdapter(adapter_wz);
                    } else {
                        adapter_wz.notifyDataSetChanged();
                    }
                    //下拉刷新、上拉加载下一页
                    listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            i_page = 1;
                            list_all.clear();
                            notifyAdapters();
                            loadData(t, i_page + "");
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            i_page++;
                            loadData(t, i_page + "");

                        }
                    });
                    listview.onRefreshComplete();
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, ChoiceDetailActivity.class);
                            String s = list_all.get(position-1).getId();
                            intent.putExtra("id",s);
                            intent.putExtra("collect", true);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }
}
