/*
 * First car selection step. It shows the brand logo and name from the Intent, then posts the brand
 * id to "Car/carChannel" and parses the reply into a NewMyCarDetailsTypeJB list. That list goes to
 * MyCarDetailsForTypeAdapter along with the brand name, logo, id and the two pass-through extras,
 * so the adapter holds every value this screen was started with. initValues must run before
 * initViews and loadData, which read logo, name and id_car.
 */
package com.galbeno.sc.AddMyCar;

import android.content.Context;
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
import com.galbeno.sc.Adapter.MyCarDetailsForTypeAdapter;
import com.galbeno.sc.Bean.NewMyCarDetailsTypeJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ActivityTaskManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCarDetailsForTypeActivity extends BaseActivity {
	private Context context;
	private ImageView car_image;
	private TextView name_car;
	private ListView listview;
	/**
	 * id_car is read from the "id" extra and sent to the server as "brand_id".
	 */
	private String id_car, name, logo,myCarList,carTipDialog;
	private MyCarDetailsForTypeAdapter adapter;
	/**
	 * Kept as a field, not a local, so the parsed list stays reachable from the activity after the
	 * callback returns.
	 */
	private List<NewMyCarDetailsTypeJB> appList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_car_details_type_list);
		// Registers this activity with the shared ActivityTaskManager under the key "b".
		ActivityTaskManager.getInstance().putActivity("b", this);
		init();
	}

	private void init() {
		initValues();
		initViews();
		loadData();

	}

	private void initValues() {
		context = this;
		id_car = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		logo = getIntent().getStringExtra("logo");
		myCarList = getIntent().getStringExtra("myCarList");
		carTipDialog = getIntent().getStringExtra("carTipDialog");
	}

	private void initViews() {
		listview = (ListView) findViewById(R.id.listview);
		car_image = (ImageView) findViewById(R.id.car_image);
		name_car = (TextView) findViewById(R.id.name);
		// Fetches the image for the logo URL received in the extras into car_image.
		UrlImageViewHelper.setUrlDrawable(car_image, logo);
		name_car.setText(name);
	}

	private void loadData() {
		Map<String,String> maps = new HashMap<>();
		maps.put("brand_id", id_car);
		xutilsHttp.xpostToData(MyCarDetailsForTypeActivity.this,
				"Car/carChannel", maps, "----汽车品牌----list",new CusCallback() {

			@Override
			public void result(String result) {
				Gson gson = new Gson();
				appList = gson.fromJson(result,
						new TypeToken<List<NewMyCarDetailsTypeJB>>() {
						}.getType());
				if (!appList.isEmpty()) {
					appList.get(0).getSystem();
				}
				// The adapter is built inside the callback because it needs the parsed list, and
				// it receives the header and pass-through values directly rather than reading them
				// from the activity.
				adapter = new MyCarDetailsForTypeAdapter(context, appList,
						name, logo, id_car,myCarList,carTipDialog);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					}
				});

			}
		});
	}
}
