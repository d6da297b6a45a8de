/*
 * Final list step of the car selection chain. It shows the car header from the Intent, then posts
 * car_parentid with type "2" to "Car/displacement" and lists the returned NewMyCarDetailsModelJB
 * entries. A tap stores the chosen entry's name in yeartype and opens CarNumberActivity with the
 * accumulated selection. Inputs arrive as string extras and are kept in fields by initValues,
 * which must run before initViews (logo, name) and loadData (car_parentid). The click handler is
 * attached in the response callback, so nothing can be selected until the response arrives.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.Adapter.MyCarDetailsForTimeAdapter;
import com.galbeno.sc.Bean.NewMyCarDetailsModelJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ActivityTaskManager;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCarDetailsForTimeActivity extends BaseActivity{
	private Context context;
	private ListView listview;
	private ImageView car_image;
	private TextView car_name;
	private MyCarDetailsForTimeAdapter adapter;
	/**
	 * displacement is the entry chosen on MyCarDetailsForModelActivity; yeartype stays null until
	 * a row on this screen is tapped.
	 */
	private String id_car,id_type,name,system_name,logo,car_brand_id,displacement,yeartype,myCarList,carTipDialog;
	private String car_brand_model_id;
	private String car_parentid;

	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
	 	setContentView(R.layout.my_car_details_time);
		// Registers this activity with the shared ActivityTaskManager under the key "d".
		ActivityTaskManager.getInstance().putActivity("d", this);
	 	init();
	 }
	 
	 private void init() {
	 	initValues();
	 	initViews();
		loadData();
	 }

	private void initValues() {
		myCarList = getIntent().getStringExtra("myCarList");
		carTipDialog = getIntent().getStringExtra("carTipDialog");
		id_car = getIntent().getStringExtra("id_car");
		car_brand_id = getIntent().getStringExtra("car_brand_id");
		car_brand_model_id = getIntent().getStringExtra("car_brand_model_id");
		id_type = getIntent().getStringExtra("id_type");
		car_parentid=getIntent().getStringExtra("car_parentid");
		LogUtils.d("--发动机年份---", "--55555555---id_type:"+id_type+"------car_brand_model_id:"+car_brand_model_id+"----id_car:"+id_car+"---car_brand_id:"+car_brand_id);
		name = getIntent().getStringExtra("name");
		system_name = getIntent().getStringExtra("system_name");
		displacement = getIntent().getStringExtra("displacement");
		logo = getIntent().getStringExtra("logo");
		
	}
	
	private void initViews() {
		listview = (ListView) findViewById(R.id.listview);
		car_image = (ImageView) findViewById(R.id.car_image);
		car_name = (TextView) findViewById(R.id.car_name);
		// Fetches the image for the logo URL received in the extras into car_image.
		UrlImageViewHelper.setUrlDrawable(car_image, logo);
		car_name.setText(name);
		
	}
	private void loadData(){
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("car_parentid", car_parentid);
		// The previous screen sent the same parent id with type "1"; this screen differs only in
		// type "2" and in how a tap is handled.
		maps.put("type", "2");
		xutilsHttp.xpostToData(MyCarDetailsForTimeActivity.this, "Car/displacement", maps,"发动机年份-------list",new CusCallback() {

			@Override
			public void result(String result) {
				Gson gson = new Gson();
				// final so the click listener indexes into exactly the list the adapter displays;
				// position 0 is the first parsed element.
				final List<NewMyCarDetailsModelJB> appList = gson.fromJson(result,new TypeToken<List<NewMyCarDetailsModelJB>>(){}.getType());
				adapter = new MyCarDetailsForTimeAdapter(MyCarDetailsForTimeActivity.this, appList);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The name is stored in the field first because loadDataAdd builds both
						// its log line and the "yeartype" extra from the field.
						yeartype = appList.get(position).getName();
						loadDataAdd(yeartype);
					}
				});

			}
		});

	}
	private void loadDataAdd(String year){
		LogUtils.d("++++++",id_car+"***"+myCarList+"carTipDialog"+carTipDialog+"logo"+logo+"name"+name+"system_name"+system_name+"displacement"+displacement+"yeartype"+yeartype);

		// id_car is forwarded under the key "brand_id", while the other extras keep the names they
		// arrived with. This activity is not finished, so back navigation returns to the year
		// list.
		Intent intent = new Intent(MyCarDetailsForTimeActivity.this, CarNumberActivity.class);
		intent.putExtra("brand_id",id_car);//汽车品牌ID
		intent.putExtra("myCarList",myCarList);
		intent.putExtra("carTipDialog", carTipDialog);
		intent.putExtra("logo",logo);//汽车型号图标
		intent.putExtra("name", name);//汽车品牌名
		intent.putExtra("system_name", system_name);//汽车车型
		intent.putExtra("displacement", displacement);//汽车马力与燃料
		intent.putExtra("yeartype",yeartype);//汽车年限
		startActivity(intent);
	}
	private void updata(final String year) {
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("id", "0");
				maps.put("brand_id", id_car);
				maps.put("brand_name", name);
				maps.put("model_name", system_name);
				maps.put("engine", displacement);
				maps.put("generated_year", year);

				xutilsHttp.xpostToData1(MyCarDetailsForTimeActivity.this, "s1/Car/saveBaseInfo", maps, "", new CusCallback() {

					@Override
					public void result(String result) {
						Gson gson = new Gson();
						Map<String,String> map = gson.fromJson(result, Map.class);
						String id = map.get("id");
						Intent intent = new Intent(MyCarDetailsForTimeActivity.this,DriveCardActivity.class);
						intent.putExtra("id", id);
						intent.putExtra("type", "1");
						startActivity(intent);
						finish();
					}
				});

	}
}
