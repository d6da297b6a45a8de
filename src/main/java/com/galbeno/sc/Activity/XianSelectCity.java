/*
 * A two-level picker that uses one ListView. onCreate loads district 0 as the province level. Each
 * reply replaces both the adapter and the click listener. A tap at the province level loads that
 * province's districts with provinces set to false. A tap at that second level returns the chosen
 * city's name and id to the caller and closes the screen.
 */
package com.galbeno.sc.Activity;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The insurance city picker: the provinces, then the cities of the one tapped; a city goes back to the caller
 * under result code 66 with its "name" and "id".
 */
public class XianSelectCity extends BaseActivity {
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_province_list);
        listview = (ListView) findViewById(R.id.listview);
        // "0" as district_id requests the top level, and true marks that list as provinces.
        loadData("0", true);
    }

    private void loadData(String districtId, final boolean provinces) {
        Map<String, String> m = new HashMap<>();
        m.put("district_id", districtId);
        xutilsHttp.xpostToData(this, "index/getDistrictList", m, "车险城市", new CusCallback() {
            @Override
            public void result(String data) {
                // The listener captures list and provinces, so each listener acts on the level it
                // was created with.
                final List<CityBean> list = new Gson().fromJson(data, new TypeToken<List<CityBean>>() {
                }.getType());
                listview.setAdapter(new SelectProvinceForAdapter(XianSelectCity.this, list));
                // Each reply sets a new listener that replaces the old one, so taps always refer
                // to the list currently shown.
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CityBean city = list.get(position);
                        if (provinces) {
                            loadData(city.getId(), false);
                        } else {
                            // The result code is 66 rather than RESULT_OK, so the caller has to
                            // check for 66 to read name and id.
                            setResult(66, new Intent().putExtra("name", city.getName()).putExtra("id", city.getId()));
                            finish();
                        }
                    }
                });
            }
        });
    }
}
