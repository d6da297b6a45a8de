/*
 * First step of the province, city and area picker: it fetches the top-level district list and, on
 * a tap, opens SelectCityForActivity with the tapped province's id and name. The type_edity and
 * type_add extras are copied forward so the later screens receive them. Finishing after the start
 * keeps this screen out of the back stack.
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

public class SelectProvinceForActivity extends BaseActivity {
    private Context context;
    private ListView listview;
    private SelectProvinceForAdapter adapter;

    private String id_city = "";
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
        // Read only to be copied into the next intent.
        type_edity = getIntent().getStringExtra("type_edity");
        type_add = getIntent().getStringExtra("type_add");
    }

    private void loadData() {
        Map<String, String> m = new HashMap<>();
        // District id "0" requests the top-level list; the city screen later calls the same
        // endpoint with the chosen entry's id.
        m.put("district_id", "0");
        xutilsHttp.xpostToData(context, "index/getDistrictList", m, "address 省 列表", new CusCallback() {
            @Override
            public void result(String data) {
                List<String> appList3 = new ArrayList<>();

                Gson gson = new Gson();
                final List<CityBean> appList = gson.fromJson(data, new TypeToken<List<CityBean>>() {
                }.getType());
                // Uses the same adapter as the city screen, since both show CityBean lists.
                adapter = new SelectProvinceForAdapter(context, appList);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, SelectCityForActivity.class);
                        intent.putExtra("type_edity", type_edity);
                        intent.putExtra("type_add", type_add);
                        // The city screen sends this id as its district_id.
                        intent.putExtra("id", appList.get(position).getId());

                        String province = appList.get(position).getName();
                        LogUtils.d("----省---", "------sheng---" + province);
                        intent.putExtra("province", province);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }
}
