/*
 * Lists the items POSTed back by "UserSecond/my_school_appointment", one page per request,
 * appending them to list_all. onCreate sets context and the list view, then loads page "1". Each
 * response parses a JSON array, takes its first element's list and re-registers listeners.
 * Pull-down resets to page 1; pull-up asks for the next page.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.WDYYForAdapter;
import com.galbeno.sc.Bean.WDYYForJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WDYYForActivity extends BaseActivity {

    private int i_page = 1;
    /**
     * Shared by all pages; cleared only on pull-down.
     */
    List<WDYYForJB.ListBean> list_all = new ArrayList<>();
    private WDYYForAdapter adapter;
    private PullToRefreshListView listview;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdyy_list);
        init();

    }

    private void init() {
        initValues();
        initViews();
        loadData("1");
    }

    private void initViews() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
    }

    private void initValues() {
        context = this;
    }

    private void loadData(final String page) {


        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        xutilsHttp.xpostToData(this, "UserSecond/my_school_appointment", params, "wdyy----list", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<WDYYForJB> testlist = gson.fromJson(data, new TypeToken<List<WDYYForJB>>() {
                }.getType());
                // Only the first array element is read; its list holds the page's rows.
                List<WDYYForJB.ListBean> list = testlist.get(0).getList();
                list_all.addAll(list);
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                // Unlike a single reused adapter, page "1" builds a new adapter over list_all each
                // time and attaches it; other pages just notify the existing one.
                if ("1".equals(page)) {
                    adapter = new WDYYForAdapter(context, list_all);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Registered anew after each response, so the latest listener is the one in use.
                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        // Emptied first so the reloaded page 1 doesn't sit after stale rows.
                        list_all.clear();
                        adapter.notifyDataSetChanged();
                        loadData("1");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // i_page counts pages already requested; from 2 the next pull-up sends
                        // "3".
                        i_page++;
                        loadData(i_page + "");
                    }
                });
                // Stops the refresh indicator after the list is updated.
                listview.onRefreshComplete();
            }
        });
    }

}
