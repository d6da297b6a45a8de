/*
 * Shows the car brands for the add-car flow and opens the series screen for a tapped brand.
 * onCreate registers the screen with ActivityTaskManager, keeps the two incoming extras and posts
 * Car/carBrand. Gson parses the answer into a list of CarBrandJB, which becomes the adapter. Only
 * then is the click listener installed, so taps before the data arrives do nothing. Each tap
 * forwards the brand's id, name and logo, plus the two extras unchanged.
 */
package com.galbeno.sc.AddMyCar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.Adapter.MBaseAdapter;
import com.galbeno.sc.Bean.CarBrandJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ActivityTaskManager;

import java.util.List;

/**
 * 添加爱车: the brand step. It lists the brands from Car/carBrand; a tapped brand opens its series
 * (MyCarDetailsForTypeActivity), passing on myCarList and carTipDialog, which tell the later
 * screens where the flow was started from.
 */
public class MyCarForAddActivity extends BaseActivity {
    private ListView listview;
    private String myCarList, carTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_car_brand_list);
        // The first screen of the flow: key "a", before the series, engine and year screens' "b", "c" and "d".
        ActivityTaskManager.getInstance().putActivity("a", this);
        // If either extra is missing from the Intent, the field is null and is passed on as null
        // to the next screen.
        myCarList = getIntent().getStringExtra("myCarList");
        carTipDialog = getIntent().getStringExtra("carTipDialog");
        listview = (ListView) findViewById(R.id.listview);
        loadData();
    }

    private void loadData() {
        xutilsHttp.xpostToData(this, "Car/carBrand", null, "----汽车品牌----", new CusCallback() {
            @Override
            public void result(String data) {
                // The list is final so the anonymous listener can capture it. Because the adapter
                // shows this same list, the tapped position indexes the right brand.
                final List<CarBrandJB> appList = new Gson().fromJson(data, new TypeToken<List<CarBrandJB>>() {
                }.getType());
                listview.setAdapter(new BrandAdapter(appList));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyCarForAddActivity.this, MyCarDetailsForTypeActivity.class);
                        intent.putExtra("id", appList.get(position).getId());
                        intent.putExtra("name", appList.get(position).getName());
                        intent.putExtra("logo", appList.get(position).getLogo());
                        intent.putExtra("myCarList", myCarList);
                        intent.putExtra("carTipDialog", carTipDialog);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * An inner class so it can use the activity as its context. Each row shows one brand's logo,
     * loaded by UrlImageViewHelper, and its name.
     */
    private class BrandAdapter extends MBaseAdapter<CarBrandJB> {

        BrandAdapter(List<CarBrandJB> list) {
            super(MyCarForAddActivity.this, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with a null parent, so the layout parameters of the row's root in the
                // XML are not applied.
                convertView = getLayoutInflater().inflate(R.layout.my_car_brand_item, null);
            }
            UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.car_image), getItem(position).getLogo());
            ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getName());
            return convertView;
        }
    }
}
