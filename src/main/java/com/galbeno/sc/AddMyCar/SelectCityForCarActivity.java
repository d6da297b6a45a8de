/*
 * Middle step of the region picker: lists the cities under the province id received as "id" and
 * passes the tapped city on to SelectAreaForcarActivity. The list comes from index/getDistrictList
 * with district_id set to that id and is shown through SelectProvinceForAdapter. Both type flags
 * are forwarded unchanged, so the district screen can choose where to go next.
 */
package com.galbeno.sc.AddMyCar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.Adapter.SelectProvinceForAdapter;
import com.galbeno.sc.Bean.CityBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能模块:选择城市
 */

public class SelectCityForCarActivity extends BaseActivity {
    private ListView listview;
    private SelectProvinceForAdapter adapter;
    private Context context;
    /**
     * Province id and name from the intent; these "" defaults become null if the extras are
     * missing.
     */
    private String id_province="";
    private String province="";

    /**
     * Passed unchanged to the district screen, which uses them to pick its target.
     */
    private String type_edity="";
    private String type_add="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_province_list);
        init();
    }

    private void init() {
        initValues();
        initViews();
        loadData();
    }

    private void initViews() {
        listview = (ListView) findViewById(R.id.listview);
    }

    private void initValues() {
        context = this;
        id_province = getIntent().getStringExtra("id");
        province = getIntent().getStringExtra("province");
        type_edity = getIntent().getStringExtra("type_edity");
        type_add = getIntent().getStringExtra("type_add");
    }

    private void loadData() {
        Map<String, String> m = new HashMap<>();
        // Same endpoint the district screen uses, here with the province id.
        m.put("district_id", id_province);
        xutilsHttp.xpostToData(context, "index/getDistrictList", m, "address 区域 列表", new CusCallback() {
            @Override
            public void result(String data) {
                List<CityBean> appList = new ArrayList<>();
                Gson gson = new Gson();
                appList = gson.fromJson(data, new TypeToken<List<CityBean>>() {
                }.getType());
                adapter = new SelectProvinceForAdapter(context, appList);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                final List<CityBean> finalAppList = appList;
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, SelectAreaForcarActivity.class);
                        // The city id becomes the next screen's "id", while the province id
                        // travels on as "idall".
                        intent.putExtra("id", finalAppList.get(position).getId());
                        // Province name plus city name, e.g. "P" and "C" give "PC"; the district
                        // screen appends the district name to it.
                        String city=province+finalAppList.get(position).getName();
                        LogUtils.d("----市---","------city---"+city);
                        intent.putExtra("idall", id_province);
                        intent.putExtra("province_name", province);
                        intent.putExtra("city_name",  finalAppList.get(position).getName());
                        intent.putExtra("city", city);
                        intent.putExtra("type_edity", type_edity);
                        intent.putExtra("type_add", type_add);
                        startActivity(intent);
                        // With this list finished, going back from the district screen skips it.
                        finish();
                    }
                });
            }
        });
    }
}
