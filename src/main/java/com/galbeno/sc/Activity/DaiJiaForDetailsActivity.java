/*
 * Shows a paged price list loaded from dschool/driveInfo, with pull-to-refresh in both directions.
 * It also displays the fee description passed in the "price_de" intent extra. Each response's
 * first element supplies the city name for the title, an info text and the page's rows. Those rows
 * are appended to list_all, which backs the adapter. A page-1 response installs a fresh adapter,
 * while later pages only notify it. The refresh listener is re-registered on every response:
 * pull-down resets to page 1, and pull-up requests the next page.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.DaiJiaForDetailsAdapter;
import com.galbeno.sc.Bean.DaiJiaDetailsForJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.TitleLayout;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaiJiaForDetailsActivity extends BaseActivity {
    private Context context;
    private PullToRefreshListView listview;
    private DaiJiaForDetailsAdapter adapter;
    private List<DaiJiaDetailsForJB.ListBean> list;
    private TitleLayout title;
    /**
     * Accumulates rows across all loaded pages; after any page-1 response it is the adapter's
     * backing list.
     */
    List<DaiJiaDetailsForJB.ListBean> list_all= new ArrayList<>();
    /**
     * Number of the last page requested; pull-up increments it and pull-down resets it to 1.
     */
    private int i_page = 1;
    private String price_de;
    private TextView desc;
    private TextView price_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dai_jia_details_list);
        init();
    }

    private void init() {
        initValues();
        initViews();
        loadData("1");
    }

    private void initValues() {
        context = this;
        price_de = getIntent().getStringExtra("price_de");
    }

    private void initViews() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        title =  (TitleLayout) findViewById(R.id.title);
        desc = (TextView) findViewById(R.id.desc);
        price_desc = (TextView) findViewById(R.id.price_desc);
        price_desc.setText(price_de);
    }

    /**
     * Installs an adapter over a new empty list; it shares no list with list_all.
     */
    private void loadData() {
        List<DaiJiaDetailsForJB.ListBean> list = new ArrayList<>();
        adapter = new DaiJiaForDetailsAdapter(context,list);
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void loadData(final String page) {
        Map<String,String> params=  new HashMap<>();
        params.put("page",page);
        xutilsHttp.xpostToData(context, "dschool/driveInfo", params, "----daijia--details----", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // The response must be a JSON array, and only element 0 is used; an empty array
                // makes get(0) throw.
                List<DaiJiaDetailsForJB> appList = gson.fromJson(data, new TypeToken<List<DaiJiaDetailsForJB>>() {}.getType());
                list = appList.get(0).getList();
                final List<DaiJiaDetailsForJB.ListBean> list2 = appList.get(0).getList();
                title.setText("价格表("+appList.get(0).getCity_name()+")");
                desc.setText(appList.get(0).getInfo());
                // addAll copies the page's rows into list_all, so clearing list2 later does not by
                // itself empty list_all.
                list_all.addAll(list2);
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                // Later pages rely on the adapter created by an earlier page-1 response, so a
                // page-1 load must succeed before paging works.
                if ("1".equals(page)) {
                    adapter = new DaiJiaForDetailsAdapter(context,list_all);
                    listview.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }

                // Replaced on every response, so list2 captured here always refers to the most
                // recently loaded page's list.
                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        list2.clear();
                        list_all.clear();
                        adapter.notifyDataSetChanged();
                        loadData("1");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Example: after pages 1 and 2 have loaded, i_page is 2; a pull-up makes
                        // it 3 and requests "3".
                        i_page++;
                        loadData(i_page+"");
                    }
                });
                // Ends the refresh indicator whether this response came from the initial load, a
                // pull-down or a pull-up.
                listview.onRefreshComplete();
            }
        });
    }
}
