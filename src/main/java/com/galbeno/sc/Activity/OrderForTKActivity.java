/*
 * Shows a pull-to-refresh list of orders fetched page by page from user/getOrderList with type
 * "4", and opens a detail screen when certain rows are tapped. loadData posts the page number. Its
 * callback appends the parsed rows to list_all, which the adapter shares. On page 1 it builds and
 * attaches the adapter, and on later pages it only notifies it. Pulling down resets i_page to 1
 * and empties list_all before reloading, while pulling up increments i_page and requests the next
 * page. Item taps read the row from list_all to decide whether OrderDetailsForActivity opens.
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

public class OrderForTKActivity extends BaseActivity {
    private Context context;
    private PullToRefreshListView listview;
    private OrderAllForAdapter adapter;

    /**
     * Last page number requested. Only the refresh listener changes it, and it starts at 1 to
     * match the initial loadData("1").
     */
    private int i_page = 1;
    /**
     * Rows from every page loaded so far. The adapter is built on this same list, so edits here
     * appear after notifyDataSetChanged.
     */
    List<OrderAllJB.ListBean> list_all = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_tk_list);
        init();
    }

    private void init() {
        initValues();
        initViews();
        loadData("1");
    }
    private void initValues() {
        context = this;
    }
    private void initViews() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
    }
    //加载订单列表数据
    private void loadData(String page) {

        Map<String,String> m = new HashMap<String,String>();
        m.put("type","4");
        m.put("page",page);

        xutilsHttp.xpostToData(OrderForTKActivity.this, "user/getOrderList", m, "order----all----list", new CusCallback() {
            @Override
            public void result(String data) {

                Gson gson = new Gson();
                List<OrderAllJB>orderAllJBs =gson.fromJson(data, new TypeToken<List<OrderAllJB>>() {}.getType());
                //数据来源JSONArray
                OrderAllJB jb = orderAllJBs.get(0);
                // Only the first array element is read, and its list holds this page's rows. They
                // are appended, so page 2 follows page 1 in list_all.
                List<OrderAllJB.ListBean> list = jb.getList();
                list_all.addAll(list);
                // Page 1 gets a fresh adapter wrapping list_all, and later pages reuse it.
                // Pull-down empties list_all before asking for page 1 again, so reloaded rows are
                // not added on top of the old ones.
                if ("1".equals(page)) {
                    adapter = new OrderAllForAdapter(context, list_all);
                }
                // BOTH turns on both pull-down and pull-up. It is applied only once a response has
                // arrived.
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                if ("1".equals(page)) {
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The refresh listener is registered inside the callback, so refresh gestures have
                // a handler only after the first response.
                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        list_all.clear();
                        // Notifying here empties the visible list while the page-1 request is
                        // still pending.
                        adapter.notifyDataSetChanged();
                        loadData("1");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page++;
                        loadData(""+i_page);
                    }
                });
                // Ends the refresh indicator after the new rows have been applied.
                listview.onRefreshComplete();
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Clicked positions run one ahead of list_all, so tapping position 3 reads
                        // list_all.get(2).
                        int p = position-1;

                        String types = list_all.get(p).getType();
                        String sta = list_all.get(p).getStatus();
                        LogUtils.d("----types-----","------types:"+types);
                        // Rows whose type is "1", "3", "4" or "5", or whose status is "5", are
                        // only logged. All other rows open the detail screen.
                        if ("1".equals(types)||"3".equals(types)||"4".equals(types)||"5".equals(types)||"5".equals(sta)) {
                            LogUtils.d("----p-----","------p:"+p+"-------types:"+types);
                        }else {
                            Intent intent = new Intent(context,OrderDetailsForActivity.class);
                            String s = list_all.get(p).getOrder_id();
                            intent.putExtra("id",s);

                            String status = list_all.get(p).getStatus();
                            LogUtils.d("----STATUS-----","------status:"+status);
                            //状态  0(待支付)1(待发货)2(待收货)3(待评价) 4（交易成功）5（退款）
                            if ("0".equals(status)) {
                                intent.putExtra("status","待支付");
                            }
                            if ("1".equals(status)) {
                                intent.putExtra("status","待发货");
                            }
                            if ("2".equals(status)) {
                                intent.putExtra("status","待收货");
                            }
                            if ("3".equals(status)) {
                                intent.putExtra("status","待评价");
                            }
                            if ("4".equals(status)) {
                                intent.putExtra("status","交易成功");
                            }
                            if ("5".equals(status)) {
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
