/*
 * Shows a paged list built from POSTing a page number to "user/insuranceList" and appending each
 * page's items to list_all, which the adapter displays. onCreate sets context, finds the list
 * view, then requests page "1". Each response parses the JSON, appends the items and re-registers
 * pull-down and pull-up listeners that call loadData again. i_page and list_all are shared between
 * the callback and those listeners.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.WDCXForAdapter;
import com.galbeno.sc.Bean.WDCXJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WDCXForActivity extends BaseActivity {
    private String id = "";
    private PullToRefreshListView listview;
    private int i_page = 1;
    /**
     * Only backing list for the adapter: pages are appended here and it is emptied only by a
     * pull-down.
     */
    List<WDCXJB.ListBean> list_all = new ArrayList<>();
    private WDCXForAdapter adapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdcx_list);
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
        xutilsHttp.xpostToData(this, "user/insuranceList", params, "我的车险", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<WDCXJB> testlist = gson.fromJson(data, new TypeToken<List<WDCXJB>>() {
                }.getType());
                // Expects the response to be a JSON array whose first element holds this page's
                // items.
                List<WDCXJB.ListBean> list = testlist.get(0).getList();
                list_all.addAll(list);
                // The adapter is built once over list_all, so later appends show after
                // notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new WDCXForAdapter(context, list_all);
                }
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                // Page "1", first load or after a pull-down, attaches the adapter; later pages
                // only notify it.
                if ("1".equals(page)) {
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Set again on every response, replacing the previous listener.
                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        // Clearing before reloading keeps page 1 from being appended after the old
                        // rows; the notify stops the view showing the removed rows meanwhile.
                        list_all.clear();
                        adapter.notifyDataSetChanged();
                        loadData("1");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // After pages 1 and 2, a pull-up makes i_page 3 and requests "3".
                        i_page++;
                        loadData(i_page + "");
                    }
                });
                // Ends the pull indicator once the response has been applied.
                listview.onRefreshComplete();
            }
        });

    }
}
