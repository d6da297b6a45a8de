/*
 * Pages through a store's comments in a pull-to-refresh list. The store id and a "more" value come
 * from the launching intent. loadData posts a page number with that id, appends the parsed rows to
 * list_all and shows them through an adapter that is built on page one and only notified after
 * that. Each response also installs the pull handlers, which share i_page and list_all with the
 * callback.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.StoreDetailsForPJForAdapter;
import com.galbeno.sc.Bean.StoreDetailsPJJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*--------------------
Class name: 门店评价更多
---------------------*/
public class StoreDetailsForPJActivity extends BaseActivity {

    private Context context;
    private PullToRefreshListView listview;
    private StoreDetailsForPJForAdapter adapter;

    private String id = "";
    /**
     * Last page requested. Each pull-up raises it before requesting, so two pull-ups send "2" and
     * then "3"; a pull-down resets it to 1.
     */
    private int i_page = 1;
    private String more;

    List<StoreDetailsPJJB.ListBean>list_all = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_details_pj_list);
        init();
    }

    private void init() {
        initValues();
        initViews();
        loadData("1");
    }

    private void initValues() {
        context =this;
        id = getIntent().getStringExtra("id");
        more = getIntent().getStringExtra("more");
    }

    private void initViews() {
        listview = (PullToRefreshListView)findViewById(R.id.listview);
    }

    /**
     * Only the exact string "1" builds a new adapter; any other page only notifies the adapter
     * that page one created.
     */
    private void loadData(final String page_){
        Map<String,String> m = new HashMap<>();
        m.put("page",page_);
        m.put("store_id", id);
        xutilsHttp.xpostToData(this, "store/getCommentList", m, "门店 pj", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<StoreDetailsPJJB> appList = gson.fromJson(data, new TypeToken<List<StoreDetailsPJJB>>() {
                }.getType());
                // Only the first element of the response array is used: its rows and its count,
                // which arrives as a string and is parsed to an int for the adapter.
                List<StoreDetailsPJJB.ListBean> list = appList.get(0).getList();
                int num = Integer.valueOf(appList.get(0).getCount());

                list_all.addAll(list);
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                if ("1".equals(page_)) {
                    adapter = new StoreDetailsForPJForAdapter(context, list_all, num, more);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        // Clearing before page one reloads keeps its rows from being appended
                        // after the stale ones.
                        list_all.clear();
                        adapter.notifyDataSetChanged();
                        loadData("1");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = i_page + 1;
                        loadData(i_page + "");

                    }
                });
                // Ends the pull indicator once the new rows have been applied.
                listview.onRefreshComplete();

            }
        });
    }

}
