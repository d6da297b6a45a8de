/*
 * Shows a server-loaded list of provinces; tapping one opens SelectCityForCarActivity with that
 * province and closes this screen. onCreate sets the layout and calls init. init reads two
 * pass-through values from the launching intent, binds the ListView and posts a request for the
 * district list. The response callback parses the reply into CityBean items, fills the list and
 * installs the click handler. That handler forwards the two values plus the chosen id and name.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPriovubceforCarActivity extends BaseActivity {
    private Context context;
    private ListView listview;

    private SelectProvinceForAdapter adapter;
    private String id_city="";
    /**
     * Filled in initValues from the launching intent and only copied on to the city screen.
     * getStringExtra returns null when the extra is absent, so the "" start value can be replaced
     * by null.
     */
    private String type_edity="";
    private String type_add="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_priovubcefor_car);
        init();
    }



    /**
     * Order matters: loadData passes context to the request and its callback writes into listview,
     * so initValues and initViews must run first.
     */
    private void init() {
        initValues();
        initViews();
        // 地址
        loadData();
    }








    private void initViews() {
        listview = (ListView) findViewById(R.id.listview);
    }

    private void initValues() {
        context = SelectPriovubceforCarActivity.this;
        type_edity=getIntent().getStringExtra("type_edity");
        type_add=getIntent().getStringExtra("type_add");

    }




    /**
     * Posts to index/getDistrictList with district_id fixed at "0". The list is built only inside
     * the callback, so the screen stays empty until a result string arrives.
     */
    private void loadData() {

        Map<String, String> m = new HashMap<String, String>();
        m.put("district_id", "0");


        xutilsHttp.xpostToData(context, "index/getDistrictList", m, "address 省 列表", new CusCallback() {
            @Override
            public void result(String result) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<CityBean> type that
                // erasure would drop, so Gson builds typed CityBean elements.
                java.lang.reflect.Type type = new TypeToken<List<CityBean>>() {
                }.getType();
                // Final so the click listener can capture it; a tapped row's position indexes
                // straight into it, e.g. row 2 reads appList.get(2) for both the id and the name
                // sent on.
                final List<CityBean> appList = gson.fromJson(result, type);
                adapter = new SelectProvinceForAdapter(context, appList);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent(context, SelectCityForCarActivity.class);
                        intent.putExtra("type_edity",type_edity);
                        intent.putExtra("type_add",type_add);

                        intent.putExtra("id", appList.get(position).getId());

                       String province= appList.get(position).getName();
                        LogUtils.d("----省---", "------sheng---" + province);

                        intent.putExtra("province", province);

                        startActivity(intent);
                        // finish removes this screen from the back stack, so going back from the
                        // city screen does not return to the province list.
                        finish();

                    }
                });

            }
        });

    }



}
