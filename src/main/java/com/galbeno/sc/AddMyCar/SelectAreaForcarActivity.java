/*
 * Last step of the region picker after SelectCityForCarActivity: lists the districts under the
 * city id passed in as "id" and forwards the tapped one. It posts district_id to
 * index/getDistrictList, parses the JSON array into CityBean rows and shows them through
 * SelectProvinceForAdapter. A tap opens AddressForEditActivity when type_edity equals
 * "type_edity", or else NewCarMessageActivity when type_add equals "type_add", passing the
 * province, city and district ids and names, and then finishes; with neither flag set a tap does
 * nothing.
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
import com.galbeno.sc.Activity.AddressForEditActivity;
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
 * 功能模块:选择区县的页面
 */

public class SelectAreaForcarActivity extends BaseActivity {
    private ListView listview;
    private SelectProvinceForAdapter adapter;
    private Context context;
    /**
     * Parent city id; the intent extras overwrite these "" defaults, with null when an extra is
     * missing.
     */
    private String id_city="";
    /**
     * Province id, forwarded on as id_province.
     */
    private String idall="";
    private String city_name;
    /**
     * Province name already joined with the city name by the previous screen, used as the start of
     * the area text.
     */
    private String city;
    private String province_name;
    /**
     * Flag strings compared with fixed literals; a null value simply matches neither.
     */
    private String type_edity="";
    private String type_add="";
    private String message="";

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
        id_city = getIntent().getStringExtra("id");
        idall = getIntent().getStringExtra("idall");
        city = getIntent().getStringExtra("city");
        province_name = getIntent().getStringExtra("province_name");
        city_name = getIntent().getStringExtra("city_name");
        type_edity = getIntent().getStringExtra("type_edity");
        type_add = getIntent().getStringExtra("type_add");
        message = getIntent().getStringExtra("message");
    }
    private void loadData() {
        Map<String, String> m = new HashMap<>();
        // district_id is the city id, so the list returned is that city's districts.
        m.put("district_id", id_city);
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
                // Final copy so the click listener can read the list.
                final List<CityBean> finalAppList1 = appList;
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        LogUtils.d("-----type_edity----","--type_edity---:"+type_edity+"------type_add:"+type_add);
                        // Edit is checked first, so if both flags are set the edit screen wins.
                        if("type_edity".equals(type_edity)){
                            Intent intent = new Intent(context, AddressForEditActivity.class);
                            intent.putExtra("id_area", finalAppList1.get(position).getId());
                            intent.putExtra("id_city", id_city);
                            intent.putExtra("id_province", idall);
                            // The province-city text plus the district name, e.g. "PC" and "D"
                            // give "PCD"; it is sent as both area_name and area.
                            String area=city+finalAppList1.get(position).getName();
                            intent.putExtra("province_name", province_name);
                            intent.putExtra("city_name", city_name);
                            intent.putExtra("area_name", area);
                            LogUtils.d("----area---","--编辑----area---"+area);
                            intent.putExtra("area", area);
                            startActivity(intent);
                            // Finishing removes this list, so going back from the next screen does
                            // not return here.
                            finish();
                        }else if("type_add".equals(type_add)){
                            Intent intent = new Intent(context, NewCarMessageActivity.class);
                            intent.putExtra("id_area", finalAppList1.get(position).getId());
                            intent.putExtra("id_city", id_city);
                            intent.putExtra("id_province", idall);
                            String area=city+finalAppList1.get(position).getName();
                            intent.putExtra("province_name", province_name);
                            intent.putExtra("city_name", city_name);
                            intent.putExtra("area_name", area);
                            LogUtils.d("----area---","---添加---area---"+area);
                            intent.putExtra("area", area);
                            // type "0" is sent only on the add path.
                            intent.putExtra("type", "0");
                            startActivity(intent);
                            finish();
                        }

                    }
                });
            }
        });
    }
}
