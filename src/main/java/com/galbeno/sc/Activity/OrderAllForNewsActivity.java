/*
 * Lists the user's orders under five tabs, each mapped to a type from "0" to "4" that is sent with
 * the page number to user/getOrderList through xutilsHttp.xpostToData. A tab click recolors its
 * text to font_orange and shows its underline, greys and hides the other four, clears list_all,
 * stores its type in the type field and loads page 1. A page-1 reply clears list_all again, resets
 * i_page and builds a new adapter, while later pages are appended and notified. The pull listeners
 * and onRestart read the type field, so refreshing, paging and returning to the screen all stay on
 * the chosen tab.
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

public class OrderAllForNewsActivity extends BaseActivity {
    private Context context;
    /**
     * Tab containers in type order: all_order "0", all_dzf "1", all_dsh "2", all_dpj "3", all_tk
     * "4".
     */
    private RelativeLayout all_order, all_dzf, all_dsh, all_dpj, all_tk;
    /**
     * Each tab's label and underline; a click sets one label to font_orange with its line visible
     * and the rest to font_a with lines invisible.
     */
    private TextView all_order_text, all_dzf_text, all_dsh_text, all_dpj_text, all_tk_text;
    private View all_order_line, all_dzf_line, all_dsh_line, all_dpj_line, all_tk_line;
    private PullToRefreshListView listview;
    private OrderAllForAdapter adapter;
    /**
     * Page counter shared by all tabs. It is reset to 1 whenever page 1 is loaded.
     */
    private int i_page = 1;
    /**
     * Backs the adapter; it is cleared by tab clicks, by pull-down and by every page-1 reply, and
     * later pages are appended to it.
     */
    List<OrderAllJB.ListBean> list_all = new ArrayList<OrderAllJB.ListBean>();
    /**
     * Type of the chosen tab, read by the pull listeners; "0" for the first tab, shown at the
     * start.
     */
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_all_news_list);
        init();
    }

    private void init() {
        initValues();
        initViews();
        initListener();
        // The literal "0" matches the initial value of type, so later pulls stay on the first tab.
        loadData("1", "0");
    }

    @Override
    protected void onRestart() {
        // Because this is a page-1 request, its reply also resets list_all and i_page, so any
        // deeper pages loaded before leaving are dropped.
        LogUtils.d("------", "---------onRestart-------");
        // Coming back to this screen reloads page 1 of the highlighted tab's type.
        loadData("1", type);
        super.onRestart();
    }

    private void initValues() {
        context = this;
    }

    private void initViews() {
        all_order = (RelativeLayout) findViewById(R.id.all_order);
        all_dzf = (RelativeLayout) findViewById(R.id.all_dzf);
        all_dsh = (RelativeLayout) findViewById(R.id.all_dsh);
        all_dpj = (RelativeLayout) findViewById(R.id.all_dpj);
        all_tk = (RelativeLayout) findViewById(R.id.all_tk);

        all_order_text = (TextView) findViewById(R.id.all_order_text);
        all_dzf_text = (TextView) findViewById(R.id.all_dzf_text);
        all_dsh_text = (TextView) findViewById(R.id.all_dsh_text);
        all_dpj_text = (TextView) findViewById(R.id.all_dpj_text);
        all_tk_text = (TextView) findViewById(R.id.all_tk_text);

        all_order_line = (View) findViewById(R.id.all_order_line);
        all_dzf_line = (View) findViewById(R.id.all_dzf_line);
        all_dsh_line = (View) findViewById(R.id.all_dsh_line);
        all_dpj_line = (View) findViewById(R.id.all_dpj_line);
        all_tk_line = (View) findViewById(R.id.all_tk_line);

        listview = (PullToRefreshListView) findViewById(R.id.listview);
    }

    /**
     * The five listeners follow one pattern and differ only in the tab they highlight and the type
     * they store, so a new tab needs its own views, its own type value and an un-highlight step in
     * every other listener.
     */
    private void initListener() {
        all_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all_order_text.setTextColor(getResources().getColor(R.color.font_orange));
                all_order_line.setVisibility(View.VISIBLE);
                // list_all is emptied at once, and the page-1 reply clears it again, so no rows
                // from the previous tab remain once the new one is shown.
                list_all.clear();
                // type must be set here, because the pull listeners and onRestart read this field
                // rather than the value passed to loadData.
                type = "0";
                loadData("1", "0");
                all_dzf_text.setTextColor(getResources().getColor(R.color.font_a));
                all_dzf_line.setVisibility(View.INVISIBLE);
                all_dsh_text.setTextColor(getResources().getColor(R.color.font_a));
                all_dsh_line.setVisibility(View.INVISIBLE);
                all_dpj_text.setTextColor(getResources().getColor(R.color.font_a));
                all_dpj_line.setVisibility(View.INVISIBLE);
                all_tk_text.setTextColor(getResources().getColor(R.color.font_a));
                all_tk_line.setVisibility(View.INVISIBLE);
            }
        });
        all_dzf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all_order_text.setTextColor(getResources().getColor(R.color.font_a));
                all_order_line.setVisibility(View.INVISIBLE);
                all_dzf_text.setTextColor(getResources().getColor(R.color.font_orange));
                all_dzf_line.setVisibility(View.VISIBLE);
                list_all.clear();
                type = "1";
                loadData("1", "1");
                all_dsh_text.setTextColor(getResources().getColor(R.color.font_a));
                all_dsh_line.setVisibility(View.INVISIBLE);
                all_dpj_text.setTextColor(getResources().getColor(R.color.font_a));
                all_dpj_line.setVisibility(View.INVISIBLE);
                all_tk_text.setTextColor(getResources().getColor(R.color.font_a));
                all_tk_line.setVisibility(View.INVISIBLE);
            }
        });
        all_dsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all_order_text.setTextColor(getResources().getColor(R.color.font_a));
                all_order_line.setVisibility(View.INVISIBLE);
                all_dzf_text.setTextColor(getResources().getColor(R.color.font_a));
                all_dzf_line.setVisibility(View.INVISIBLE);
                all_dsh_text.setTextColor(getResources().getColor(R.color.font_orange));
                all_dsh_line.setVisibility(View.VISIBLE);
                list_all.clear();
                type = "2";
                loadData("1", "2");
                all_dpj_text.setTextColor(getResources().getColor(R.color.font_a));
                all_dpj_line.setVisibility(View.INVISIBLE);
                all_tk_text.setTextColor(getResources().getColor(R.color.font_a));
                all_tk_line.setVisibility(View.INVISIBLE);
            }
        });
        all_dpj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all_order_text.setTextColor(getResources().getColor(R.color.font_a));
                all_order_line.setVisibility(View.INVISIBLE);
                all_dzf_text.setTextColor(getResources().getColor(R.color.font_a));
                all_dzf_line.setVisibility(View.INVISIBLE);
                all_dsh_text.setTextColor(getResources().getColor(R.color.font_a));
                all_dsh_line.setVisibility(View.INVISIBLE);
                all_dpj_text.setTextColor(getResources().getColor(R.color.font_orange));
                all_dpj_line.setVisibility(View.VISIBLE);
                list_all.clear();
                type = "3";
                loadData("1", "3");
                all_tk_text.setTextColor(getResources().getColor(R.color.font_a));
                all_tk_line.setVisibility(View.INVISIBLE);
            }
        });
        all_tk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all_order_text.setTextColor(getResources().getColor(R.color.font_a));
                all_order_line.setVisibility(View.INVISIBLE);
                all_dzf_text.setTextColor(getResources().getColor(R.color.font_a));
                all_dzf_line.setVisibility(View.INVISIBLE);
                all_dsh_text.setTextColor(getResources().getColor(R.color.font_a));
                all_dsh_line.setVisibility(View.INVISIBLE);
                all_dpj_text.setTextColor(getResources().getColor(R.color.font_a));
                all_dpj_line.setVisibility(View.INVISIBLE);
                all_tk_text.setTextColor(getResources().getColor(R.color.font_orange));
                all_tk_line.setVisibility(View.VISIBLE);
                list_all.clear();
                type = "4";
                // Here all styling comes before the load, while the other listeners grey the
                // remaining tabs after loadData; loadData never touches the tab views, so both
                // orders end with the same look.
                loadData("1", "4");
            }
        });
    }

    /**
     * type_ goes into this request, while the field type drives later pulls, and every caller
     * passes a value equal to the field.
     */
    private void loadData(final String page_, String type_) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("type", type_);
        m.put("page", page_);
        xutilsHttp.xpostToData(OrderAllForNewsActivity.this, "user/getOrderList", m, "order----all----list", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // The reply is an array whose first element holds the page; get(0) throws if the
                // array is empty.
                OrderAllJB json2 = ((List<OrderAllJB>) gson.fromJson(data, new TypeToken<List<OrderAllJB>>() {
                }.getType())).get(0);
                List<OrderAllJB.ListBean> list = json2.getList();
                // Example: on tab "0" with i_page at 3, choosing tab "2" loads page 1 of type 2;
                // this reply clears list_all and sets i_page to 1, so the next pull up asks for
                // page 2 of type 2.
                if ("1".equals(page_)) {
                    list_all.clear();
                    i_page = 1;
                }
                // Pages after the first are appended below the rows already shown.
                list_all.addAll(list);
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                if ("1".equals(page_)) {
                    // Each page-1 reply builds a fresh adapter; later pages notify whichever
                    // adapter was built last.
                    adapter = new OrderAllForAdapter(context, list_all);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // This listener is replaced on each reply, and its callbacks read the fields
                // i_page and type when the pull happens, not values captured now.
                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        list_all.clear();
                        // Notifying first shows the emptied list while page 1 loads; the reply
                        // then clears the list and resets i_page again.
                        adapter.notifyDataSetChanged();
                        loadData("1", type);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // The next page is counted from i_page. After a tab switch it starts
                        // again from page 1 of the new tab.
                        i_page++;
                        loadData(i_page + "", type);
                    }
                });
                // Ends the refresh indicator of the pull that triggered this load, if there was
                // one.
                listview.onRefreshComplete();
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the pull-to-refresh header, so the list_all index is the
                        // position minus 1.
                        int p = position - 1;
                        final String types = list_all.get(p).getType();
                        final String sta = list_all.get(p).getStatus();
                        LogUtils.d("----types-----", "------types:" + types);
                        // Types 1, 3, 4 and 5, and status 5, only log the tap; every other order
                        // opens OrderDetailsForActivity with its id.
                        if ("1".equals(types) || "3".equals(types) || "4".equals(types) || "5".equals(types) || "5".equals(sta)) {
                            LogUtils.d("----p-----", "------p:" + p + "-------types:" + types);
                        } else {
                            Intent intent = new Intent(context, OrderDetailsForActivity.class);
                            String s = list_all.get(p).getOrder_id();
                            intent.putExtra("id", s);

                            // Each status from 0 to 5 adds one "status" label; any other value
                            // adds none, leaving only the id.
                            String status = list_all.get(p).getStatus();
                            LogUtils.d("----STATUS-----", "------status:" + status);
                            if ("0".equals(status)) {
                                intent.putExtra("status", "待支付");
                            }
                            if ("1".equals(status)) {
                                intent.putExtra("status", "待发货");
                            }
                            if ("2".equals(status)) {
                                intent.putExtra("status", "待收货");
                            }
                            if ("3".equals(status)) {
                                intent.putExtra("status", "待评价");
                            }
                            if ("4".equals(status)) {
                                intent.putExtra("status", "交易成功");
                            }
                            if ("5".equals(status)) {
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
