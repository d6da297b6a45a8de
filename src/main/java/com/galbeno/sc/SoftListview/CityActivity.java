/*
 * Fills a list of city names through chained requests to index/getDistrictList. The first request
 * sends an empty district_id to get the provinces; then one request goes out per province, in
 * order, and each reply starts the next. The located city, read from preferences, is shown above
 * the list. A tap on a row or on the located city goes through pick, which stores the name and id
 * in the "city" preferences, restarts MainActivity for some callers and finishes this screen.
 */
package com.galbeno.sc.SoftListview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.Activity.MainActivity;
import com.galbeno.sc.Bean.CityBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*--------------------
Class name: 城市选择
The located city first, then the cities of every province (index/getDistrictList). A pick is kept in the "city"
preferences (cityName, cityId), which the screens that opened this one read; the home tab (no activity) and the
stores tab (activity "store") are opened again on the new city.
---------------------*/
public class CityActivity extends BaseActivity {
    private Context context;
    private TextView loc_city;
    private ListView listview;
    private List<CityBean> provinces = new ArrayList<>();
    /**
     * citys and names grow together, so a row position indexes both.
     */
    private List<CityBean> citys = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    /**
     * The adapter reads names directly, so adding to that list and notifying shows the new rows.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list);
        context = this;
        loc_city = (TextView) findViewById(R.id.loc_city);
        listview = (ListView) findViewById(R.id.listview);
        // Empty when no location is stored; the located-city tap then does nothing.
        final String located = getSharedPreferences("city", Context.MODE_PRIVATE).getString("loc_city", "");
        loc_city.setText(located);
        adapter = new ArrayAdapter<>(this, R.layout.city_item, R.id.name, names);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(citys.get(position).getName(), citys.get(position).getId());
            }
        });
        loc_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is looked up by name among the cities loaded so far. With no match, or
                // before loading reaches that province, it stays empty; when a name repeats, the
                // last match wins.
                if (!"".equals(located)) {
                    String id = "";
                    for (CityBean b : citys) {
                        if (b.getName().equals(located)) {
                            id = b.getId();
                        }
                    }
                    pick(located, id);
                }
            }
        });
        // An empty parent with index 0 starts the chain with the province request.
        loadData("", 0);
    }

    /** Provinces first (parent ""), then the cities of each province in turn. */
    private void loadData(final String parent, final int next) {
        Map<String, String> m = new HashMap<>();
        m.put("district_id", parent);
        xutilsHttp.xpostToData(this, "index/getDistrictList", m, "城市列表", new CusCallback() {
            @Override
            public void result(String data) {
                List<CityBean> appList = new Gson().fromJson(data, new TypeToken<List<CityBean>>() {
                }.getType());
                // An empty parent marks the province reply, which replaces provinces and adds no
                // rows.
                if ("".equals(parent)) {
                    provinces = appList;
                } else {
                    for (CityBean b : appList) {
                        citys.add(b);
                        names.add(b.getName());
                    }
                    adapter.notifyDataSetChanged();
                }
                // Example: with 3 provinces, the province reply asks for province 0 and each city
                // reply asks for the next; the reply sent with next 3 ends the chain.
                if (next < provinces.size()) {
                    loadData(provinces.get(next).getId(), next + 1);
                }
            }
        });
    }

    private void pick(String name, String id) {
        SharedPreferences.Editor e = getSharedPreferences("city", Context.MODE_PRIVATE).edit();
        e.putString("cityName", name);
        e.putString("cityId", id);
        // commit writes synchronously, so the MainActivity started next reads the new city.
        e.commit();
        String from = getIntent().getStringExtra("activity");
        // No extra, or "store", restarts MainActivity and passes the same extra on; any other
        // caller only has this screen finished.
        if (from == null || "store".equals(from)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("activity", from);
            startActivity(intent);
        }
        finish();
    }
}
