/*
 * Second step of a province, city and area picker: it lists the districts under the province id
 * passed in "id" and forwards the tapped one to SelectAreaForActivity. The province name and the
 * type_edity and type_add extras pass through unchanged, so the last step receives both the chosen
 * names and the flags from the first step. The screen finishes itself after forwarding.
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

public class SelectCityForActivity extends BaseActivity {
    private Context context;
    private ListView listview;
    private SelectProvinceForAdapter adapter;

    /**
     * Id and name of the province chosen in SelectProvinceForActivity.
     */
    private String id_province = "";
    private String province = "";
    /**
     * Flags received from the previous screen and copied unchanged into the next intent.
     */
    private String type_edity = "";
    private String type_add = "";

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
        // A missing extra sets its field to null, replacing the "" default.
        id_province = getIntent().getStringExtra("id");
        province = getIntent().getStringExtra("province");
        type_edity = getIntent().getStringExtra("type_edity");
        type_add = getIntent().getStringExtra("type_add");
    }

    /**
     *城市list
     */
    private void loadData() {
        Map<String, String> m = new HashMap<>();
        // Sending the province id as district_id asks the server for that province's child
        // districts.
        m.put("district_id", id_province);
        xutilsHttp.xpostToData(context, "index/getDistrictList", m, "address 区域 列表", new CusCallback() {
            @Override
            public void result(String data) {
                List<String> appList3 = new ArrayList<>();

                Gson gson = new Gson();
                final List<CityBean> appList = gson.fromJson(data, new TypeToken<List<CityBean>>() {
                }.getType());
                // appList is final so the click listener below can index it by the tapped
                // position.
                adapter = new SelectProvinceForAdapter(context, appList);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, SelectAreaForActivity.class);
                        intent.putExtra("id", appList.get(position).getId());

                        // Province name followed by city name, e.g. province "A" and city "B" give
                        // "AB"; a null province becomes "null" through string concatenation.
                        String city = "" + province + appList.get(position).getName();
                        LogUtils.d("----市---", "------city---" + city);
                        // idall carries the province id, while the city id goes out as "id".
                        intent.putExtra("idall", id_province);
                        intent.putExtra("province_name", province);
                        intent.putExtra("city_name", appList.get(position).getName());
                        intent.putExtra("city", city);
                        intent.putExtra("type_edity", type_edity);
                        intent.putExtra("type_add", type_add);
                        startActivity(intent);
                        // Finishing removes this step from the back stack.
                        finish();
                    }
                });
            }
        });
    }
}
