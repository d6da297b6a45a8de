/*
 * Shows one car's card and walks the user through adding a car and attaching its document photos
 * and insurance details. When the launching intent's "type" extra is "1", it loads an existing car
 * by id from the server and picks which panels and step indicators to show from the returned data.
 * Otherwise it shows a new car's brand, model and plate from the intent extras and offers save and
 * next buttons that post them to the server. Server calls go through xutilsHttp, and their
 * callbacks update views or start the next screen. Fields such as id, brand_id, province and city
 * are set in init or a callback and read later by the click listeners.
 */
package com.galbeno.sc.AddMyCar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.ImageConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.Bean.Car_detail;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.XCallBack;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ActivityTaskManager;
import com.galbeno.sc.Utils.LogUtils;
import com.galbeno.sc.Utils.SelectPicPopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from activity_drive_card through xUtils' ContentView annotation, and each
 * ViewInject field names a view id inside that layout.
 */
@ContentView(R.layout.activity_drive_card)
public class DriveCardActivity extends BaseActivity {
	@ViewInject(R.id.card_number)
	private TextView	 card_number; // 车牌号
	@ViewInject(R.id.car_name)
	private TextView	 name;
	@ViewInject(R.id.car_time)
	private TextView	 time;
	@ViewInject(R.id.img)
	private ImageView	 img;
	@ViewInject(R.id.img1)
	private ImageView	 img1;
	@ViewInject(R.id.img2)
	private ImageView	 img2;
	@ViewInject(R.id.next)
	private TextView	 next; // 下一步
	@ViewInject(R.id.ly_buttom)
	private LinearLayout ly_buttom;
	/*************************************************************/
	// 未上传驾驶证
	@ViewInject(R.id.ly_card)
	private LinearLayout ly_card;
	@ViewInject(R.id.ly_message)
	private LinearLayout ly_message;
	@ViewInject(R.id.tv_change_message)
	private TextView	 tv_change_message; // 编辑按钮
	@ViewInject(R.id.tv_change_photo)
	private TextView	tv_change_photo; // 编辑按钮
	@ViewInject(R.id.line2)
	private ImageView	line2;
	@ViewInject(R.id.line3)
	private ImageView	line3;
	@ViewInject(R.id.img_100)
	private ImageView	img_100;
	@ViewInject(R.id.img_80)
	private ImageView	img_80;
	/***********************************************************/
	// 未上传行驶证
	@ViewInject(R.id.mssage)
	private LinearLayout mssage; // 保险等信息
	@ViewInject(R.id.tv_xingshizheng)
	private LinearLayout tv_xingshizheng; // 请上传行驶证
	@ViewInject(R.id.lin1)
	View				 lin1;
	@ViewInject(R.id.lin2)
	View				 lin2;
	@ViewInject(R.id.tv_50)
	private TextView	 tv_50;
	@ViewInject(R.id.tv_80)
	private TextView	 tv_80;
	@ViewInject(R.id.tv_100)
	private TextView	 tv_100;
	@ViewInject(R.id.tv_0)
	private TextView	 tv_0;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_company)
	private TextView tv_company;
	@ViewInject(R.id.tv_mile)
	private TextView tv_mile;
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_id_number)
	private TextView tv_id_number;
	@ViewInject(R.id.tv_guohu)
	private TextView tv_guohu;
	@ViewInject(R.id.save)
	TextView		 save;
	// 保险等基本信息
	@ViewInject(R.id.user_cards_add)
	private TextView user_cards_add;// 上传证件
	@ViewInject(R.id.user_info_add)
	private TextView user_info_add; // 补充基本信息
	/**
	 * ct is this activity, kept as the Context for listener intents; intent first holds the
	 * launching intent and is overwritten by the NewCarMessageActivity listeners.
	 */
	Context ct;
	Intent intent;
	/*****************************************************/
	private ImageCaptureManager captureManager;
	public ArrayList<String>	imagePaths		= null;	// 这是选择的图片的List

	/**
	 * Only "1" selects the existing-car path in init; any other value, including null, takes the
	 * new-car path.
	 */
	String type;
	/**
	 * These values are copied from the extras on the new-car path and are what addNewCard sends to
	 * saveBaseInfo.
	 */
	String names;
	String id;
	String system_name;
	String displacement;
	String yeartype;
	String card_numbers;
	String brand_id;
	String logo;
	String myCarList;
	String carTipDialog;

	private final static int REQUESTCODE_PICK = 111;// 处理相册返回内容的常量
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	private String urlpath;
	private String urlpath2;
	private SelectPicPopupWindow menuWindow;
	/**
	 * url2 is filled from the upload response in upImg2; upAllImg sends url1 and url2 as positive
	 * and negative.
	 */
	String url1;
	String url2;
	
	/**
	 * Picker limits set at the start of init.
	 */
	ImageConfig config  = new ImageConfig();
	
	
	/**
	 * Filled from the car detail in getMessage and passed on when the user edits the basic
	 * information.
	 */
	String city;
	String province;
	String car_insurance_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		// Picker limits: at least 400 by 400 pixels, JPEG or PNG, and a minSize of 1048576 bytes
		// (1 MiB).
		config.minHeight = 400;
	     config.minWidth = 400;
	     config.mimeType = new String[]{"image/jpeg", "image/png"};
	     config.minSize = 1048576L;
		ct = this;
		// text highlights its first argument, so tv_50 starts out as the marked step until
		// getMessage picks another.
		text(tv_50, tv_80, tv_100, tv_0);
		intent = getIntent();
		// The logo is loaded before type is checked, so both paths show it.
		UrlImageViewHelper.setUrlDrawable(img, intent.getStringExtra("logo"));
		name.setText(getIntent().getStringExtra("system_name"));

		type = getIntent().getStringExtra("type");

		// Calling equals on the literal means a missing type extra takes the else branch instead
		// of throwing.
		if ("1".equals(type)) {
			id = getIntent().getStringExtra("id"); // 上传证件和驾照的时候需要的id
			ly_buttom.setVisibility(View.GONE);
			// getMessage is asynchronous; the labels and panels change only when its callback
			// runs.
			getMessage();

		} else {
			// 上传品牌车型需要的参数
			id = "0";
			user_cards_add.setVisibility(View.GONE);
			lin1.setVisibility(View.GONE);
			mssage.setVisibility(View.GONE);
			user_info_add.setVisibility(View.GONE);
			tv_xingshizheng.setVisibility(View.GONE);
			ly_buttom.setVisibility(View.VISIBLE);

			brand_id = getIntent().getStringExtra("brand_id");
			myCarList = getIntent().getStringExtra("myCarList");
			carTipDialog = getIntent().getStringExtra("carTipDialog");
			logo = getIntent().getStringExtra("logo");
			UrlImageViewHelper.setUrlDrawable(img, logo);
			names = getIntent().getStringExtra("name");
			system_name = getIntent().getStringExtra("system_name");
			displacement = getIntent().getStringExtra("displacement");
			yeartype = getIntent().getStringExtra("yeartype");
			card_numbers = getIntent().getStringExtra("card_number");

			name.setText(system_name);
			time.setText(yeartype + displacement);
			card_number.setText("车牌号：" + card_numbers);
			text(tv_50, tv_80, tv_100, tv_0);

		}

		// Read after the branch so brand_id is taken from the extras on both paths.
		brand_id = getIntent().getStringExtra("brand_id");
		// 补充个人信息
		user_info_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish runs after startActivity, so Back from the editing screen does not return
				// here.
				intent = new Intent(ct, NewCarMessageActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("type", "type");
				startActivity(intent);
				finish();
			}
		});
		// 编辑基本信息界面跳转
		tv_change_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The values currently shown are passed along so the editing screen can start
				// pre-filled; city, province and car_insurance_id come from getMessage.
				intent = new Intent(ct, NewCarMessageActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("type", "1");
				intent.putExtra("company", tv_company.getText().toString());
				intent.putExtra("mile", tv_mile.getText().toString());
				intent.putExtra("name", tv_name.getText().toString());
				intent.putExtra("city", city);
				intent.putExtra("province", province);
				intent.putExtra("car_insurance_id", car_insurance_id);
				intent.putExtra("time", tv_time.getText().toString());
				intent.putExtra("number", tv_id_number.getText().toString());
				intent.putExtra("guohu", tv_guohu.getText().toString());
				startActivity(intent);
				finish();
			}
		});
		// 上传驾驶证
		user_cards_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Unlike the two message listeners, this one does not finish, so this activity
				// stays on the back stack.
				Intent intent = new Intent (DriveCardActivity.this,AddCardPhotoActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		// 编辑行驶证照片
		tv_change_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent (DriveCardActivity.this,AddCardPhotoActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);

			}
		});
		// 添加到我的爱车
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "1" saves the car and reopens this screen on the new car; "2" below saves it and
				// goes straight to the photo screen.
				addNewCard("1");
			}
		});
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addNewCard("2");
			}
		});
	}

	/**
	 * 用当前时间给取得的图片命名
	 */
	public static String generateFileName() {
		// The pattern yyyyMMdd_HHmmss turns the current time into a fifteen-character stamp,
		// giving names of the form JPEG_<date>_<time>_.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		return imageFileName;
	}

	// 添加新的车信息
	private void addNewCard(final String type) {
		// The map keys are the server's field names; the brand, model, engine, year and plate
		// values are the ones read from the new-car extras.
		Map<String, String> m = new HashMap<String, String>();
		m.put("id", "0");// 新增出来的车就传0
		m.put("brand_id", brand_id);
		m.put("brand_name", names);// 品牌名
		m.put("model_name", system_name);// 车型名
		m.put("engine", displacement);// 排量
		m.put("generated_year", yeartype);// 年款
		m.put("plate_nu", card_numbers);// 车牌号
		xutilsHttp.xpostToData1(DriveCardActivity.this, "s1/Car/saveBaseInfo", m, "", new CusCallback() {

			@Override
			public void result(String data) {
			
				Gson gs = new Gson();
				// The response data is parsed as a plain JSON object, and its "id" is the id the
				// server gave the new car.
				Map<String, String> map = gs.fromJson(data, Map.class);
				String id = map.get("id"); 
				if ("2".equals(type)) {

					Intent intent = new Intent(DriveCardActivity.this, AddCardPhotoActivity.class);
					intent.putExtra("id", id); 
					intent.putExtra("type", "1");
					startActivity(intent);
					finish();
				} else {
					// Closes every activity tracked by ActivityTaskManager, then reopens this
					// screen with type "1" so getMessage loads the saved car.
					ActivityTaskManager.getInstance().closeAllActivity();
					Intent in = new Intent(DriveCardActivity.this, DriveCardActivity.class);
					in.putExtra("id", id); // 新添加的车辆id
					in.putExtra("type", "1"); 
					startActivity(in);
					finish();

				}

			}
		});
	}

	/**
	 * Uploads the file at urlpath2, reads its URL from the reply, then calls upAllImg, so savePic
	 * runs only once url2 is known.
	 */
	private void upImg2() {
		Map<String, File> m = new HashMap<String, File>();
		m.put("pic", new File(urlpath2));
		String url = getResources().getString(R.string.url) + "s1/Upload/save";
		xutilsHttp.upLoadFile(url, m, new XCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					LogUtils.d("result", result);
					JSONObject objData = new JSONObject(result);
					String o = objData.getString("data");
					// The "data" value is a string whose first and last characters are stripped
					// before it is parsed; for example, [{"url":"a"}] becomes {"url":"a"}.
					JSONObject dataJson = new JSONObject(o.substring(1, o.length() - 1));
					url2 = dataJson.getString("url");

					upAllImg();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String errorMsg, String whereRequest) {
			}
		});
	}

	// 上传图片（驾驶证和行驶证的图片）
	private void upAllImg() {
		// Posts the car id and both photo URLs to savePic; the callback ignores the reply.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("positive", url1);
		map.put("negative", url2);
		xutilsHttp.xpostToData1(DriveCardActivity.this, "s1/Car/savePic", map, "上传驾驶证所有的证件", new CusCallback() {
			@Override
			public void result(String data) {

			}
		});
	}

	/**
	 * Fetches the car's details by id and fills the card from the first element of the returned
	 * list.
	 */
	private void getMessage() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		xutilsHttp.xpostToData1(DriveCardActivity.this, "s1/Car/detail", map, " 爱车详情", new CusCallback() {

			@Override
			public void result(String data) {

				Gson gson = new Gson();
				// The reply must be a JSON array of Car_detail; only index 0 is read below.
				List<Car_detail> appList = gson.fromJson(data, new TypeToken<List<Car_detail>>() {
				}.getType());
				system_name = appList.get(0).model_name;
				name.setText(appList.get(0).model_name);
				time.setText(appList.get(0).generated_year + appList.get(0).engine);
				card_number.setText("车牌号：" + appList.get(0).getPlate_nu());
				UrlImageViewHelper.setUrlDrawable(img, appList.get(0).logo);

				String photo = appList.get(0).positive;
				String message = appList.get(0).car_insurance_name;

				LogUtils.d("photo" + photo, "message" + message);
				// The four branches follow from two checks: positive (the photo URL) and
				// car_insurance_name, each empty or not. Both filled highlights tv_100, one filled
				// highlights tv_80, and neither filled keeps tv_50.
				if (!photo.equals("") && !message.equals("")) { // 表示驾驶证和行驶证都上传了
					text(tv_100, tv_80, tv_50, tv_0);
					ly_card.setVisibility(View.VISIBLE);
					ly_message.setVisibility(View.VISIBLE);
					tv_change_message.setVisibility(View.VISIBLE);
					tv_change_photo.setVisibility(View.VISIBLE);
					user_cards_add.setVisibility(View.GONE);
					user_info_add.setVisibility(View.GONE);
					line3.setImageResource(R.mipmap.img_car_line_red);
					line2.setImageResource(R.mipmap.img_car_line_red);
					img_80.setImageResource(R.mipmap.img_car2);
					img_100.setImageResource(R.mipmap.img_car3_red);

					tv_company.setText(appList.get(0).car_insurance_name);
					tv_mile.setText(appList.get(0).mileage);
					tv_name.setText(appList.get(0).owner);
					tv_city.setText(appList.get(0).province + appList.get(0).city);
					province = appList.get(0).province;
					city = appList.get(0).city;
					car_insurance_id = appList.get(0).car_insurance_id;
					tv_time.setText(appList.get(0).insured_date);
					tv_id_number.setText(appList.get(0).id_cards);
					// Only the exact string "0" shows 否; any other value, including null, shows 是.
					if ("0".equals(appList.get(0).is_transfer)) {
						tv_guohu.setText("否");
					} else {
						tv_guohu.setText("是");
					}

					UrlImageViewHelper.setUrlDrawable(img1, appList.get(0).positive);
					UrlImageViewHelper.setUrlDrawable(img2, appList.get(0).negative);
				} else if (!photo.equals("") && message.equals("")) { // 表示已经上传了驾驶证
					text(tv_80, tv_100, tv_50, tv_0);
					ly_card.setVisibility(View.VISIBLE);
					ly_message.setVisibility(View.GONE);
					tv_change_message.setVisibility(View.GONE);
					tv_change_photo.setVisibility(View.VISIBLE);
					user_cards_add.setVisibility(View.GONE);
					user_info_add.setVisibility(View.VISIBLE);

					line2.setImageResource(R.mipmap.img_car_line_red);
					img_80.setImageResource(R.mipmap.img_car2);
					UrlImageViewHelper.setUrlDrawable(img1, appList.get(0).positive);
					UrlImageViewHelper.setUrlDrawable(img2, appList.get(0).negative);

				} else if (photo.equals("") && !message.equals("")) { // 表示已经上传了行驶证，但是没有上传驾驶证
					text(tv_80, tv_100, tv_50, tv_0);
					ly_card.setVisibility(View.GONE);
					ly_message.setVisibility(View.VISIBLE);
					tv_change_message.setVisibility(View.VISIBLE);
					tv_change_photo.setVisibility(View.GONE);
					line2.setImageResource(R.mipmap.img_car_line_red);
					img_80.setImageResource(R.mipmap.img_car2);
					user_cards_add.setVisibility(View.VISIBLE);
					user_info_add.setVisibility(View.GONE);
					tv_company.setText(appList.get(0).car_insurance_name);
					tv_mile.setText(appList.get(0).mileage);
					tv_name.setText(appList.get(0).owner);
					tv_city.setText(appList.get(0).province + appList.get(0).city);
					province = appList.get(0).province;
					city = appList.get(0).city;
					car_insurance_id = appList.get(0).car_insurance_id;
					tv_time.setText(appList.get(0).insured_date);
					tv_id_number.setText(appList.get(0).id_cards);
					if ("0".equals(appList.get(0).is_transfer)) {
						tv_guohu.setText("否");
					} else {
						tv_guohu.setText("是");
					}

				} else { // 表示这辆车的行驶证跟驾驶证都还未上传
					text(tv_50, tv_80, tv_100, tv_0);
					ly_card.setVisibility(View.GONE);
					lin1.setVisibility(View.GONE);
					lin2.setVisibility(View.GONE);
					tv_xingshizheng.setVisibility(View.GONE);
					mssage.setVisibility(View.GONE);
					ly_message.setVisibility(View.GONE);
					tv_change_message.setVisibility(View.GONE);
					tv_change_photo.setVisibility(View.GONE);
					user_cards_add.setVisibility(View.VISIBLE);
					user_info_add.setVisibility(View.GONE);

				}

			}

		});

	}

	/**
	 * Marks the first view as the current step with the pin background and white text, and clears
	 * the other three to black on no background; so argument order alone picks which step is
	 * highlighted, and the order of the last three does not matter.
	 */
	private void text(TextView tv1, TextView tv2, TextView tv3, TextView tv4) {
		tv1.setBackgroundResource(R.mipmap.pin);
		tv1.setTextColor(getResources().getColor(R.color.white));
		
		tv2.setBackground(null);
		tv2.setTextColor(getResources().getColor(R.color.black));
		
		tv3.setBackground(null);
		tv3.setTextColor(getResources().getColor(R.color.black));
		
		tv4.setBackground(null);
		tv4.setTextColor(getResources().getColor(R.color.black));
		
		

	}

}
