/*
 * Shows the price details of one car insurance record in a list. init reads the record id and type
 * from the intent, finds the list view, then posts the id to user/viewInsurancePrice. The response
 * is parsed into WDCXDetailsJB items and passed, with the id and type, to a new adapter.
 * initValues must run before loadData because the request uses id.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.WDCXDetailsAdapter;
import com.galbeno.sc.Bean.WDCXDetailsJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WDCXDetailsForActivity extends  BaseActivity {
    private ListView listview;
    private WDCXDetailsAdapter adapter;
    private Context context;
    /**
     * Both come from intent extras and are passed on to the adapter; id is also the request key.
     */
    private String id = "", type = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdcxdetails_list);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        initValues();
        initViews();
        loadData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        listview = (ListView) findViewById(R.id.listview);
    }

    /**
     * 初始化数据
     */
    private void initValues() {
        context = this;
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
    }

    /**
     * 我的车险 列表
     */
    private void loadData() {
        Map<String, String> m = new HashMap<String, String>();
        m.put("user_insurance_id", id);
        xutilsHttp.xpostToData(this,"user/viewInsurancePrice", m, "我的车险details",new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<WDCXDetailsJB> appList = gson.fromJson(data, new TypeToken<List<WDCXDetailsJB>>() {
                }.getType());
                // A new adapter is built on each response and set on the list, replacing any
                // earlier one.
                adapter = new WDCXDetailsAdapter(context, appList, id, type);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
