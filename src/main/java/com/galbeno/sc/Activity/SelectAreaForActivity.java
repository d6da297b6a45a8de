/*
 * Shows the districts under a chosen city and passes the user's pick back to an address form. The
 * intent's id extra is posted as district_id to index/getDistrictList, and the JSON reply fills
 * the list. The click listener is attached only once that list exists. A click forwards the
 * province, city and district ids and names to the edit or the add address screen, chosen by the
 * type_edity and type_add extras, and then closes this screen.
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

public class SelectAreaForActivity extends BaseActivity {
	private Context context;
	private ListView listview;//listview
	//数据
	private SelectProvinceForAdapter adapter;//区域列表适配器
	/**
	 * initValues replaces these empty defaults with getStringExtra, which returns null for an
	 * absent extra, so no later code can count on them being empty.
	 */
	private String id_city = "";//id
	private String idall = "";//id
	private String city;//上一界面传来得市
	private String province_name;//上一界面传来得省名
	private String city_name;//上一界面传来得市名
	private String type_edity = "";//状态
	private String type_add = "";//状态
	private String message = "";//状态
	//---------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_province_list);
		init();
	}
	
	//==============================分割线======================================
	private void init() {
		initValues();//初始化变量
		initViews();//初始化ui控件
		// loadData reads id_city and listview, so initValues and initViews must run before it.
		loadData();//加载数据
	}
	
	
	
	//==============================分割线======================================
	//初始化ui控件
	private void initViews() {
		listview = (ListView) findViewById(R.id.listview);
	}
	
	//===============================分割线======================================
	//初始化变量
	private void initValues() {
		context = this;
		id_city = getIntent().getStringExtra("id");//id
		idall = getIntent().getStringExtra("idall");//id
		city = getIntent().getStringExtra("city");//市
		province_name = getIntent().getStringExtra("province_name");//省
		city_name = getIntent().getStringExtra("city_name");//市
		
		type_edity =getIntent().getStringExtra("type_edity");
		type_add =getIntent().getStringExtra("type_add");
		message = getIntent().getStringExtra("message");
	}
	//==============================以下加载数据======================================
	//加载数据
	private void loadData() {
		Map<String, String> m = new HashMap<String, String>();
		m.put("district_id", id_city);
		xutilsHttp.xpostToData(context, "index/getDistrictList", m, "address 区域 列表", new CusCallback(){
			@Override
			public void result(String data) {

				List<CityBean> list = new ArrayList<CityBean>();
				Gson gson = new Gson();
				// appList is final so the click listener can index it. Click positions match it
				// because this same list backs the adapter.
				final List<CityBean> appList = gson.fromJson(data, new TypeToken<List<CityBean>>() {}.getType());
				adapter = new SelectProvinceForAdapter(context,appList);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						LogUtils.d("-----type_edity----", "--type_edity---:"+type_edity+"------type_add:"+type_add);
						
						// The literal sits on the left of equals, so a null extra simply fails the
						// test. The edit case is checked first and wins if both extras are set. If
						// neither matches, a click does nothing and the screen stays open.
						if("type_edity".equals(type_edity)){
							Intent intent = new Intent(context,AddressForEditActivity.class);
							intent.putExtra("id_area", appList.get(position).getId());//区域id
							// id_city, the value sent as district_id for the list request, is
							// passed back as the city id, and idall goes back as the province id.
							intent.putExtra("id_city", id_city);//城市id
							intent.putExtra("id_province", idall);//省id
							// The city prefix is joined with no separator: city X and district Y
							// give XY, which is sent as both area_name and area.
							String area = city+appList.get(position).getName();//市+区
							intent.putExtra("province_name", province_name);//省
							intent.putExtra("city_name", city_name);//市
							intent.putExtra("area_name",area);//市+区
							LogUtils.d("----area---", "--编辑----area---"+area);
							intent.putExtra("area",area);
							startActivity(intent);
							finish();	
						}else if("type_add".equals(type_add)){
							Intent intent = new Intent(context,AddressForAddActivity.class);
							intent.putExtra("id_area", appList.get(position).getId());//区域id
							intent.putExtra("id_city", id_city);//城市id
							intent.putExtra("id_province", idall);//省id
							String area = city+appList.get(position).getName();//市+区
							intent.putExtra("province_name", province_name);//省
							intent.putExtra("city_name", city_name);//市
							intent.putExtra("area_name",area);
							LogUtils.d("----area---", "---添加---area---"+area);
							intent.putExtra("area",area);							
							startActivity(intent);
							finish();		
						}
					}
				});			
			}	
		});	
	}
}
