/*
 * Shows the user's orders of type "0" in a pull-to-refresh list, loading page 1 at start from
 * user/getOrderList through xutilsHttp.xpostToData. Each reply is parsed as a JSON array whose
 * first element carries the page's orders, and those orders are appended to list_all. A page-1
 * reply builds a new adapter over list_all, later pages only notify it, and every reply reattaches
 * the pull and item listeners. Pulling down clears the list and reloads page 1, pulling up asks
 * for the next page, and tapping an order opens OrderDetailsForActivity unless its type or status
 * excludes it.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.OrderAllForAdapter;
import com.galbeno.sc.Bean.OrderAllJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAllForActivity extends BaseActivity {
    private Context context;
    private PullToRefreshListView listview;

    private OrderAllForAdapter adapter;
    /**
     * Last page requested; only the pull listeners change it, and it starts at 1 to match the
     * first load.
     */
    private int i_page = 1;

    /**
     * Every loaded page accumulates here, and the adapter is given this same list object rather
     * than a separate one.
     */
    List<OrderAllJB.ListBean> list_all = new ArrayList<OrderAllJB.ListBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_all_list);
        init();
    }

    private void init() {
        initValues();
        initViews();
        initListener();
        // A page "1" reply is what creates the adapter, so the pull and item listeners, which use
        // it, exist only after this first reply.
        loadData("1");
    }

    private void initValues() {
        context = this;
    }

    private void initViews() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
    }

    private void initListener() {
    }

    private void loadData(final String page_) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("type", "0");
        m.put("page", page_);
        xutilsHttp.xpostToData(OrderAllForActivity.this, "user/getOrderList", m, "order----all----list", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // get(0) throws if the reply array is empty.
                OrderAllJB json2 = ((List<OrderAllJB>) gson.fromJson(data, new TypeToken<List<OrderAllJB>>() {
                }.getType())).get(0);
                List<OrderAllJB.ListBean> list = json2.getList();
                list_all.addAll(list);
                // Pulling in both directions is enabled only once a page has been shown.
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                if ("1".equals(page_)) {
                    adapter = new OrderAllForAdapter(context, list_all);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        list_all.clear();
                        // Notifying before the request makes the list show empty while page 1
                        // loads.
                        adapter.notifyDataSetChanged();
                        loadData("1");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Example: after the first page, i_page goes from 1 to 2 and "2" is
                        // requested; a later pull-down sets it back to 1.
                        i_page++;
                        loadData(i_page + "");
                    }
                });
                // Ends the refresh indicator of whichever pull led to this load.
                listview.onRefreshComplete();
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The pull-to-refresh list puts its header at position 0, so position 1 is
                        // list_all index 0.
                        int p = position - 1;
                        final String types = list_all.get(p).getType();
                        final String sta = list_all.get(p).getStatus();
                        LogUtils.d("----types-----","------types:"+types);
                        // Orders of type 1, 3, 4 or 5, or with status 5, are only logged; no
                        // detail screen opens for them.
                        if("1".equals(types)||"3".equals(types)||"4".equals(types)||"5".equals(types)||"5".equals(sta)){
                            LogUtils.d("----p-----","------p:"+p+"-------types:"+types);
                        }else{
                            Intent intent = new Intent(context, OrderDetailsForActivity.class);
                            String s = list_all.get(p).getOrder_id();
                            intent.putExtra("id",s);

                            String status = list_all.get(p).getStatus();//0是待支付 1是待发货 2是待收货 3是待评价 4是交易成功 5是退款
                            LogUtils.d("----STATUS-----","------status:"+status);
                            // The checks are independent; a status outside 0 to 5 adds no status
                            // extra, so the details screen gets only the id.
                            if("0".equals(status)){
                                intent.putExtra("status","待支付");
                            }
                            if("1".equals(status)){
                                intent.putExtra("status","待发货");
                            }
                            if("2".equals(status)){
                                intent.putExtra("status","待收货");
                            }
                            if("3".equals(status)){
                                intent.putExtra("status","待评价");
                            }
                            if("4".equals(status)){
                                intent.putExtra("status","交易成功");
                            }
                            if("5".equals(status)){
                                intent.putExtra("status","退款");
                            }

                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }
}
