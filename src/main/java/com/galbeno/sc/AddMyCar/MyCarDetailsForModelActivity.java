/*
 * Second-to-last car selection step. It shows the brand logo and name passed in by the launching
 * Intent, then posts car_parentid with type "1" to "Car/displacement" and lists the returned
 * entries. A tap forwards every received value, plus the tapped entry's name as "displacement", to
 * MyCarDetailsForTimeActivity. onCreate runs initValues, initViews and loadData in that order,
 * because the views need logo and name and the request needs car_parentid, all read from the
 * Intent first. The list and its click handler are installed only inside the network callback, so
 * until the response arrives the screen shows just the header.
 */
package com.galbeno.sc.AddMyCar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.Adapter.MyCarDetailsForModelAdapter;
import com.galbeno.sc.Bean.NewMyCarDetailsModelJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ActivityTaskManager;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCarDetailsForModelActivity extends BaseActivity{
	private Context context;
	private ListView listview;
	private ImageView car_image;
	private TextView car_name;
	/**
	 * Copies of the launching Intent's string extras; getStringExtra yields null for any extra the
	 * caller left out, and these values are passed on unchanged to the next screen.
	 */
	private String id_car,id_type,name,system_name,car_brand_id,logo,myCarList,carTipDialog;
	private String car_parentid;
	private MyCarDetailsForModelAdapter adapter;
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
	 	setContentView(R.layout.my_car_details_model);
		// Registers this activity with the shared ActivityTaskManager under the key "c".
		ActivityTaskManager.getInstance().putActivity("c", this);
	 	init();
	 }
	 
	 private void init() {
	 	initValues();
		 initViews();
		loadData();
	 }

	private void initValues() {
		context = this;
		myCarList = getIntent().getStringExtra("myCarList");
		id_car = getIntent().getStringExtra("id_car");
		id_type = getIntent().getStringExtra("id_type");
		car_brand_id = getIntent().getStringExtra("car_brand_id");
		LogUtils.d("--发动机型号---","---id_car:"+id_car+"--id_type:"+id_type+"---car_brand_id:"+car_brand_id);
		name = getIntent().getStringExtra("name");
		logo = getIntent().getStringExtra("logo");
		carTipDialog = getIntent().getStringExtra("carTipDialog");
		system_name = getIntent().getStringExtra("system_name");
		car_parentid= getIntent().getStringExtra("car_parentid");

	}

	private void initViews() {
				listview = (ListView) findViewById(R.id.listview);
				car_image = (ImageView) findViewById(R.id.car_image);
				car_name = (TextView) findViewById(R.id.car_name);
				// Fetches the image for the logo URL received in the extras into car_image.
				UrlImageViewHelper.setUrlDrawable(car_image, logo);
				car_name.setText(name);
		
	}
	private void loadDatas(){
		List<String> list = new ArrayList<String>();
		for(int i=0;i<20;i++){
			String sssString = ""+i;
			list.add(sssString);
		}
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Toast.makeText(context, "111111111", Toast.LENGTH_SHORT).show();
					}
				});
		
	}
	private void loadData(){
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("car_parentid", car_parentid);
		// MyCarDetailsForTimeActivity calls the same endpoint with the same car_parentid, but with
		// type "2" instead of "1".
		maps.put("type", "1");
		xutilsHttp.xpostToData(MyCarDetailsForModelActivity.this, "Car/displacement", maps,"---发动机型号-------list",new CusCallback() {
			
			@Override
			public void result(String result) {
				Gson gson = new Gson();
				// The response is parsed as a JSON array of NewMyCarDetailsModelJB; the list is
				// final so the click listener below can read it, and a row position indexes
				// straight into it because the adapter is built from this same list.
				final List<NewMyCarDetailsModelJB> appList = gson.fromJson(result,new TypeToken<List<NewMyCarDetailsModelJB>>(){}.getType());
				System.out.println("Car/displacement接口数据====="+result);
				// The adapter is created here rather than in initViews because its data exists
				// only once the response is parsed.
				adapter = new MyCarDetailsForModelAdapter(context, appList);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent = new Intent(context,
								MyCarDetailsForTimeActivity.class);
						intent.putExtra("id_type", id_type);
						intent.putExtra("id_car", id_car);
						intent.putExtra("name", name);
						intent.putExtra("system_name", system_name);
						// The tapped row's name becomes the "displacement" extra; the remaining
						// extras are this screen's own inputs passed through so the next screen
						// can show the same header and build its own request.
						intent.putExtra("displacement", appList.get(position).getName());
						intent.putExtra("car_brand_id", car_brand_id);
						intent.putExtra("logo", logo);
						intent.putExtra("myCarList", myCarList);
						intent.putExtra("carTipDialog", carTipDialog);
						intent.putExtra("car_parentid", car_parentid);

						// This activity is not finished, so pressing back returns to this list.
						startActivity(intent);
					}
				});

			}
		});
	}
}
