/*
 * Shows a paged list of card coupon entries from the user/getCardCoupon endpoint, filtered by a
 * type taken from the launching Intent. init reads that type, finds the pull-to-refresh list and
 * requests page 1. Each response is appended to list_all, the same list the adapter holds, so the
 * adapter sees every page loaded so far. Pulling down resets to page 1 and rebuilds the list,
 * while pulling up asks for the next page number.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.CarDetailsForAdapter;
import com.galbeno.sc.Bean.CarDetailsJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarDetailsForActivity extends BaseActivity{
    private Context context;
    private PullToRefreshListView listview;
    private CarDetailsForAdapter adapter;
    /**
     * Overwritten in initValues by the Intent's "type" extra, so this default only holds until
     * onCreate runs.
     */
    private String type = "0";
    /**
     * Last page requested by a pull-up; a pull-down sets it back to 1.
     */
    private int i_page = 1;

    /**
     * Backing list handed to the adapter; pages are appended here, so clearing it also empties the
     * view once notified.
     */
    List<CarDetailsJB.ListBean> list_all = new ArrayList<CarDetailsJB.ListBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_details_list);
        init();
    }

    private void init() {
        initValues();
        initViews();
        loadData("1");
    }
    private void initValues(){
        context = this;
        type = getIntent().getStringExtra("type");
    }
    private void initViews(){
        listview = (PullToRefreshListView) findViewById(R.id.listview);
    }
    //加载数据
    private void loadData(final String page_){
        Map<String,String> m = new HashMap<>();
        m.put("page",page_);
        m.put("type",type);
        xutilsHttp.xpostToData(this,"user/getCardCoupon",m,"赠送卡",new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // The response is parsed as a JSON array and only its first element's list is
                // used; an empty array throws at get(0).
                List<CarDetailsJB> appList = (List<CarDetailsJB>) gson.fromJson(data, new TypeToken<List<CarDetailsJB>>() {}.getType());
                List<CarDetailsJB.ListBean> list = appList.get(0).getList();
                list_all.addAll(list);
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                // Page "1" builds a fresh adapter over list_all, and later pages only notify the
                // existing one, so page 1 must have loaded first.
                if ("1".equals(page_)){
                    adapter = new CarDetailsForAdapter(context, list_all);
                    listview.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Example: after pages 1 to 3 have loaded, pulling down clears all three
                        // pages and requests page 1 again, which creates a new adapter.
                        i_page = 1;
                        list_all.clear();
                        adapter.notifyDataSetChanged();
                        loadData("1");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page ++;
                        loadData(""+i_page);
                    }
                });
                // Ends the pull indicator, whether this load came from init or from a pull
                // gesture.
                listview.onRefreshComplete();
            }
        });
    }
}
