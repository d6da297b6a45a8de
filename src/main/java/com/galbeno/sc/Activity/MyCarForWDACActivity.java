/*
 * Lists the user's cars from the "Car/newGetUserCars" request in a swipe list, and fetches them
 * again on each resume so changes made in the screens it opens appear on return. Tapping a car
 * opens DriveCardActivity in edit mode, with that car's fields passed as intent extras. The add
 * button opens MyCarForAddActivity and closes this screen. The "homefragment" extra read at start
 * decides whether the add screen also gets the "myCarList" marker.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.MyCarForWDACAdapter;
import com.galbeno.sc.AddMyCar.DriveCardActivity;
import com.galbeno.sc.AddMyCar.MyCarForAddActivity;
import com.galbeno.sc.Bean.WDACForJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.DeleteForLeft.SwipeAdapter;
import com.galbeno.sc.DeleteForLeft.SwipeListView;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的汽车
 */

public class MyCarForWDACActivity extends BaseActivity {

    private SwipeListView listview;

    private Context context;

    private MyCarForWDACAdapter adapter;

    private TextView addCar_bt;

    private SwipeAdapter adatertext;

    private LinearLayout ll_bg;

    /**
     * Read from the launching intent; when it equals "homefragment", the add screen is opened
     * without the myCarList marker.
     */
    private String homefragment;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_car__wdac);
        init();

    }


    private void init() {

        // context is set first because the click handler and the response callback both build
        // intents and adapters from it.
        initValues();

        initViews();

        loadData();

        initLinstener();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Android also calls onResume right after onCreate, so the first display sends this
        // request a second time.
        loadData();
    }

    private void initLinstener() {


        addCar_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyCarForAddActivity.class);
                // equals is called on the literal, so a missing extra (null) also adds the marker;
                // only the home fragment path leaves it out.
                if (!"homefragment".equals(homefragment)) {
                    intent.putExtra("myCarList", "myCarList");
                }
                startActivity(intent);
                // This screen closes once the add screen starts, so it is not left on the back
                // stack beneath it.
                finish();
            }
        });


    }


    private void loadDataText() {

        SwipeAdapter adatertext = new SwipeAdapter(this);

        listview.setAdapter(adatertext);

        adatertext.notifyDataSetChanged();

    }

    private void initValues() {

        context = this;
        Intent intent = getIntent();
        homefragment = intent.getStringExtra("homefragment");


    }


    private void initViews() {


        listview = (SwipeListView) findViewById(R.id.listview);

        addCar_bt = (TextView) findViewById(R.id.addCar_bt);

        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);

    }


    private void loadData() {


        Map<String, String> m = new HashMap<>();


        // Posts with no parameters; the response body is parsed as a JSON array of WDACForJB.
        xutilsHttp.xpostToData(this, "Car/newGetUserCars", null, "---wdac-------list", new CusCallback() {


            // Held on the callback object so that the item-click listener below reads the same
            // list the adapter displays.
            List<WDACForJB> appList;


            @Override
            public void result(String data) {
                System.out.println("我的汽车数据====================" + data);
                Gson gson = new Gson();
                appList = gson.fromJson(
                        data, new TypeToken<List<WDACForJB>>() {
                        }.getType());
                System.out.println("我的汽车数据appList====================" + appList.size());

                // An empty result shows the ll_bg layout; nothing in this class sets it back to
                // hidden.
                if (appList.size() == 0) {
                    ll_bg.setVisibility(View.VISIBLE);
                }

                // A new adapter and a new item listener are attached for each response, replacing
                // those from the last load.
                adapter = new MyCarForWDACAdapter(context, appList);

                listview.setAdapter(adapter);

                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyCarForWDACActivity.this, DriveCardActivity.class);

                        // These extras open DriveCardActivity in edit mode for this car and mark
                        // it as coming from the car list.
                        intent.putExtra("type", "1");
                        intent.putExtra("editor", "editor");

                        intent.putExtra("id", appList.get(position).getId());
                        intent.putExtra("myCarList", "myCarList");
                        intent.putExtra("is_default", appList.get(position).getIs_default());


                        intent.putExtra("brand_id", appList.get(position).getCar_brand_id());


                        intent.putExtra("logo", appList.get(position).getLogo());

                        intent.putExtra("name", appList.get(position).getBrand_name());

                        intent.putExtra("yeartype", appList.get(position).getGenerated_year());

                        // Plate prefix and number are joined with no separator; for example,
                        // prefix "A" and number "12345" give "A12345".
                        intent.putExtra("card_number", appList.get(position).getPlate_prefix() + appList.get(position).getPlate_nu());

                        intent.putExtra("system_name", appList.get(position).getModel_name());

                        intent.putExtra("displacement", appList.get(position).getEngine());

                        startActivity(intent);
                    }
                });


                adapter.notifyDataSetChanged();

            }


        });

    }


}
