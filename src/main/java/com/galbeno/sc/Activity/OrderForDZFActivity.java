/*
 * Lists the user's orders of type "1" (待付款) page by page in a pull-to-refresh list, posting the
 * type and page number to "user/getOrderList". No setContentView is called here; the layout is
 * named by the @ContentView annotation. The loadData callback appends each page to list_all, wires
 * pull-down refresh and pull-up paging through i_page, and sets the row-click handler. Rows that
 * pass a type and status filter open OrderDetailsForActivity with the order id and a status label.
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

import org.xutils.view.annotation.ContentView;

//待付款
@ContentView(R.layout.dzf_list)
public class OrderForDZFActivity extends BaseActivity {
    private PullToRefreshListView listview;
    private OrderAllForAdapter adapter;
    /**
     * Last page requested; its string form is sent as the page parameter.
     */
    private int i_page = 1;
    private Context context;
    /**
     * Holds the rows of all loaded pages; the adapter is built on this same list.
     */
    List<OrderAllJB.ListBean> list_all = new ArrayList<OrderAllJB.ListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    private void loadData(final String page_) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("page", page_);
        xutilsHttp.xpostToData(this, "user/getOrderList", params, "order----all----list----DZF", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                //使用GSON将json串转成javabean
                List<OrderAllJB.ListBean> appList = ((List<OrderAllJB>) gson.fromJson(data, new TypeToken<List<OrderAllJB>>() {
                }.getType())).get(0).getList();
                List<OrderAllJB.ListBean> list = appList;
                // Each page is appended; list_all is emptied only by the pull-down handler before
                // it requests page 1.
                list_all.addAll(list);
                // Made once over list_all, so later pages only need a notify; page 1 sets the same
                // adapter on the list again.
                if (adapter == null) adapter = new OrderAllForAdapter(context, list_all);
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                if ("1".equals(page_)) {
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // Registered again on every response; each call replaces the previous listener,
                // and all of them share the i_page field.
                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        // Rows are cleared and the view notified before the request, so old rows
                        // disappear before page 1 arrives.
                        list_all.clear();
                        adapter.notifyDataSetChanged();
                        loadData("1");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Example: after pages 1 and 2, a pull up raises i_page to 3 and requests
                        // "3".
                        i_page++;
                        loadData("" + i_page);
                    }
                });
                // Ends the refresh indicator of a pull once the response has been applied.
                listview.onRefreshComplete();
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position counts the pull-to-refresh header row, so one is subtracted
                        // to index list_all.
                        int p = position - 1;
                        String types = list_all.get(p).getType();
                        String sta = list_all.get(p).getStatus();

                        LogUtils.d("----types-----", "------types:" + types);
                        // Rows whose type is 1, 3, 4 or 5, or whose status is 5, are only logged;
                        // any other row, such as type 2 with status 0, opens the details screen.
                        if ("1".equals(types) || "3".equals(types) || "4".equals(types) ||
                                "5".equals(types) || "5".equals(sta))
                            LogUtils.d("----p-----", "------p:" + p + "-------types:" + types);
                        else {
                            Intent intent = new Intent(context, OrderDetailsForActivity.class);
                            String s = list_all.get(p).getOrder_id();
                            intent.putExtra("id", s);

                            // The status code is mapped to a label extra; a code outside 0 to 5
                            // sends no status extra.
                            String status = list_all.get(p).getStatus();
                            LogUtils.d("----STATUS-----", "------status:" + status);
                            if ("0".equals(status)) {//待支付
                                intent.putExtra("status", "待支付");
                            }

                            if ("1".equals(status)) {//待发货
                                intent.putExtra("status", "待发货");
                            }
                            if ("2".equals(status)) {//待收货
                                intent.putExtra("status", "待收货");
                            }
                            if ("3".equals(status)) {//待评价
                                intent.putExtra("status", "待评价");
                            }
                            if ("4".equals(status)) {//交易完成
                                intent.putExtra("status", "交易成功");
                            }
                            if ("5".equals(status)) {//退款
                                intent.putExtra("status", "退款");
                            }
                            startActivity(intent);
                        }
                    }
                });

            }
        });
    }
}
