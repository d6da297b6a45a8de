/*
 * Pages through a store's products in a pull-to-refresh list and opens a tapped product's detail
 * screen. loadData posts a page number with the store id from the intent, appends the parsed rows
 * to list_all and shows them through an adapter built on page one and notified after that. Each
 * response reinstalls the pull handlers. The click handler reads list_all at tap time, so it sees
 * whichever pages have arrived.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.StoreCarConProForAdapter;
import com.galbeno.sc.Bean.CarConPro_JB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*--------------------
Class name: 商品 更多
---------------------*/
public class StoreDetailsForProActivity extends AppCompatActivity {

    private Context context;
    private PullToRefreshListView listview;
    private StoreCarConProForAdapter adapter;

    private String id = "";
    /**
     * Last page requested; a pull-up raises it before requesting, and a pull-down resets it to 1.
     */
    private int i_page = 1;
    private String more;

    List<CarConPro_JB.ListBean> list_all = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_details_pro_lists);
        init();
    }

    private void init() {
        initValues();
        initViews();
        loadData("1");
        initMorePro();
    }
    /*--------------------
    Method name:商品更多
    ---------------------*/
    private void initMorePro() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions run one ahead of list_all: the first product row is reported at
                // position 1 and maps to index 0, which assumes one header row precedes the data.
                String proid = list_all.get(i-1).getId();
                Intent intent = new Intent(StoreDetailsForProActivity.this, StoreDetailsProForActivity.class);
                // Sent under "id_pro", the key that StoreDetailsProForActivity reads.
                intent.putExtra("id_pro",proid);
                startActivity(intent);
            }
        });
    }

    private void initValues() {
        context =this;
        id = getIntent().getStringExtra("id");
        more = getIntent().getStringExtra("more");
    }

    private void initViews() {
        listview = (PullToRefreshListView)findViewById(R.id.listview);
    }

    private void loadData(final String page_){
        Map<String,String> m = new HashMap<>();
        m.put("page",page_);
        m.put("store_id", id);
        xutilsHttp.xpostToData(this, "store/productList", m, "-----Pro--list", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<CarConPro_JB> appList_con_pro = gson.fromJson(data, new TypeToken<List<CarConPro_JB>>() {
                }.getType());
                // Only the first element of the response array is used, giving the total count as
                // an int and this page's rows.
                int num = appList_con_pro.get(0).getCount();
                List<CarConPro_JB.ListBean> list_con_pro = appList_con_pro.get(0).getList();

                list_all.addAll(list_con_pro);
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                // Any page other than "1" only notifies, so it depends on page one having already
                // created the adapter.
                if ("1".equals(page_)) {
                    adapter = new StoreCarConProForAdapter(context, list_all, num, more);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        // Cleared first so that page one's rows are not appended after the old
                        // ones.
                        list_all.clear();
                        adapter.notifyDataSetChanged();
                        loadData("1");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = i_page + 1;
                        // For example, an i_page of 2 becomes 3 and page "3" is requested.
                        loadData(i_page + "");

                    }
                });
                // Stops the pull indicator after the response has been applied.
                listview.onRefreshComplete();

            }
        });
    }

}
