/*
 * Lets the user pick a recharge product and pay for it with Alipay or WeChat. onCreate requests
 * the product list; its callback fills the grid and preselects the first product, and a notice
 * endpoint may reveal a tip banner. The two pay rows set pay_way. The confirm button then runs a
 * chain: create an order for product_id, request a payment signature for that order, and hand the
 * signed data to the matching payment SDK.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.galbeno.sc.Adapter.GoRechargeAdapter;
import com.galbeno.sc.Bean.JYKLimitBean;
import com.galbeno.sc.Bean.NewOrderSingBean;
import com.galbeno.sc.Bean.NewWxBean;
import com.galbeno.sc.Bean.RechargeDetailsBean;
import com.galbeno.sc.Bean.RechargeOrderBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.CustomczGridView;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ActivityTaskManager;
import com.galbeno.sc.zhifubao.ZhifubaoPay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoRechargeActivity extends BaseActivity {
	private CustomczGridView go_gridview;
	private List<RechargeDetailsBean> appList;
	private RelativeLayout re_zfb,re_weixin;
	private Button recharge_sure;
	private int pay_way = 1;//1  支付宝        3   微信
	private ImageView zfb,weixin;
	/**
	 * product_id stays null until the product list arrives, then holds the first product's id
	 * until a grid item is tapped. paypopwin is copied from the Intent and forwarded to the
	 * success screen.
	 */
	private String product_id,paypopwin;
	private TextView tv_gotip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gorecharge);
		paypopwin = getIntent().getStringExtra("paypopwin");
		// This screen is registered under key 1 with ActivityTaskManager only when the caller
		// passes paypopwin.
		if ("paypopwin".equals(paypopwin)){
			ActivityTaskManager.getInstance().putActivity("1",GoRechargeActivity.this);
		}
		// The product callback calls initValue, which uses go_gridview; that view is assigned in
		// initView, so the callback must not fire before initView runs.
		loadProductDetails();
		initView();
	}
	private void initView() {
		go_gridview = (CustomczGridView) findViewById(R.id.go_gridview);
		re_zfb = (RelativeLayout) findViewById(R.id.re_zfb);
		re_weixin = (RelativeLayout) findViewById(R.id.re_weixin);
		recharge_sure = (Button) findViewById(R.id.recharge_sure);
		zfb = (ImageView) findViewById(R.id.zfb);
		weixin = (ImageView) findViewById(R.id.weixin);
		tv_gotip = (TextView) findViewById(R.id.tv_gotip);
		initListener();
		loadLimitData();
	}
	private void initListener() {
		re_zfb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each row click clears both icons through comm and then marks only its own, so
				// exactly one method shows as selected.
				pay_way = 1;
				comm();
				zfb.setBackgroundResource(R.mipmap.order_pre_select);
			}
		});
		re_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pay_way = 3;
				comm();
				weixin.setBackgroundResource(R.mipmap.order_pre_select);

			}
		});
		recharge_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// pay_way is 1 or 3 here, and the same digit becomes pay_type in the sign request.
				if (1 == pay_way){
					Toast.makeText(GoRechargeActivity.this, "支付宝支付", Toast.LENGTH_SHORT).show();
					getOrderAndPay("1");
				}else if (3 == pay_way){
					// commit writes synchronously, so the gorecharge flag in the pop preferences
					// is stored before the WeChat flow begins.
					SharedPreferences sp = getSharedPreferences("pop", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("gorecharge", "gorecharge");
					editor.commit();
					Toast.makeText(GoRechargeActivity.this, "微信支付", Toast.LENGTH_SHORT).show();
					getOrderAndPay("3");
				}
			}
		});
	}

	private void comm() {
			zfb.setBackgroundResource(R.mipmap.order_nor_select);
			weixin.setBackgroundResource(R.mipmap.order_nor_select);
	}

	private void initValue() {
		final GoRechargeAdapter adapter = new GoRechargeAdapter(this, appList);
		go_gridview.setAdapter(adapter);
		// A transparent selector hides the grid's default highlight; the chosen cell is shown
		// through adapter.changeSelected instead.
		go_gridview.setSelector(new ColorDrawable(0));
		go_gridview.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		go_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Only a tap changes product_id; the selection listener below moves the highlight
				// without changing which product is ordered.
				product_id = appList.get(i).getId();
				adapter.changeSelected(i);
			}
		});

		go_gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				adapter.changeSelected(i); //显示为选中状态
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}
	public void RechargeSuccessActivity(){
		Intent intent = new Intent(GoRechargeActivity.this,RechargeSuccessActivity.class);
		// paypopwin is passed along unchanged, the same value read in onCreate.
		intent.putExtra("paypopwin", paypopwin);
		startActivity(intent);
	}
	private void loadLimitData() {
		// No request parameters are sent. The banner shows top_msg only when the first entry's
		// top_status is the string 1; otherwise tv_gotip keeps its layout visibility.
		xutilsHttp.xpostToData(this, "fuelcard/limitInfo", null, "限制", new CusCallback() {
			@Override
			public void result(String data) {
				System.out.println("fuelcard/limitInfo   jiekou获取成功================"+data);
				Gson gson = new Gson();
				List<JYKLimitBean> list = gson.fromJson(data, new TypeToken<List<JYKLimitBean>>() {
				}.getType());
				String top_status = list.get(0).getTop_status();
				String top_msg = list.get(0).getTop_msg();
				if ("1".equals(top_status)){
					tv_gotip.setVisibility(View.VISIBLE);
					tv_gotip.setText(top_msg);
					System.out.println("fuelcard/limitInfo   if 内================"+top_msg);
				}
			}
		});
	}
	/**
	 * type is the pay_way digit as a string. Example: choosing WeChat for product 7 posts
	 * product_id 7 to recharge/createOrder and takes the first order id, say 42. It then posts
	 * order_id 42, func_type 2, pay_type 3 and is_new_pay_account 1 to pay/sign.
	 */
	private void getOrderAndPay(final String type) {
		Map<String, String> m = new HashMap<>();
		m.put("product_id", product_id);
		System.out.println("去支付界面getOrderAndPay(final String type)==========="+product_id);
		xutilsHttp.xpostToData(this, "recharge/createOrder", m, "得到订单", new CusCallback() {
			@Override
			public void result(String data) {
				Gson gson = new Gson();
				// This local list shadows the product field appList, which stays unchanged.
				List<RechargeOrderBean> appList = gson.fromJson(data, new TypeToken<List<RechargeOrderBean>>() {
				}.getType());
				String order = appList.get(0).getId();
				Map<String, String> m = new HashMap<>();
				m.put("order_id",order);
				m.put("func_type","2");
				m.put("pay_type",type);//1 支付宝  3 微信
				m.put("is_new_pay_account","1");
				xutilsHttp.xpostToData(GoRechargeActivity.this, "pay/sign", m, "得到签名", new CusCallback() {
					@Override
					public void result(String data1) {
						Gson gson = new Gson();

						// The sign reply has a different shape for each pay type, so it is parsed
						// only after branching on type; any other type is ignored.
						switch (type){
							case "1":
								List<NewOrderSingBean> appList = gson.fromJson(data1, new TypeToken<List<NewOrderSingBean>>() {
								}.getType());
								String sign = appList.get(0).getSignature();
								ZhifubaoPay pay = new ZhifubaoPay();
								pay.pay2(GoRechargeActivity.this,sign,1);
								break;
							case "3":
								try {

									IWXAPI msgApi = WXAPIFactory.createWXAPI(GoRechargeActivity.this, null);
									// 将该app注册到微信
									msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
									// 封装成对象
									List<NewWxBean> l2 = gson.fromJson(data1, new TypeToken<List<NewWxBean>>() {
									}.getType());

									PayReq request = new PayReq();
									request.appId = l2.get(0).getAppid();
									request.partnerId = l2.get(0).getPartnerid();
									request.prepayId = l2.get(0).getPrepayid();
									request.packageValue = l2.get(0).getPackageX();
									request.nonceStr = l2.get(0).getNoncestr();
									// String concatenation turns the bean's timestamp into the
									// String field that PayReq expects.
									request.timeStamp = l2.get(0).getTimestamp()+"";
									request.sign = l2.get(0).getSign();
									msgApi.sendReq(request);
								}catch (Exception e){
									Toast.makeText(GoRechargeActivity.this, "网络异常请重试!", Toast.LENGTH_SHORT).show();
								}
								break;
						}
					}
				});
			}
		});
	}


	private void loadProductDetails() {
		xutilsHttp.xpostToData(this,"recharge/products",null,"",new CusCallback() {
			@Override
			public void result(String data) {
				System.out.println("去充值界面的data==============="+data);
				Gson gson = new Gson();
				appList = gson.fromJson(data, new TypeToken<List<RechargeDetailsBean>>() {
				}.getType());
				System.out.println("去充值界面的appList==============="+appList.toString());
				// Preselecting the first product means confirming without a tap still orders
				// something. initValue is called only here because its adapter needs the loaded
				// appList.
				product_id = appList.get(0).getId();
				System.out.println("去支付界面product_id==============="+product_id);

				initValue();
			}
		});
	}
}
