/*
 * Shows the first coupon returned by "coupon/getcoupon22" and leads on to the coupon list.
 * onCreate binds the views, then init fetches the coupon and fills the amount, limit, name and
 * time fields. onClick then wires the back and confirm buttons.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.FristYhqBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.List;

public class GetYhjActivity extends BaseActivity {

	Button sure;
	String amount;
	String couponName;
	String limitInfo;
	TextView tv_yhq_money;
	TextView tv_yhq_qx;
	TextView newuser_yhqqx_tv;
	TextView newuser_time_tv;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_yhj);
		sure = (Button) findViewById(R.id.sure);
		back = (ImageView) findViewById(R.id.back);
		tv_yhq_money = (TextView) findViewById(R.id.tv_yhq_money);
		tv_yhq_qx = (TextView) findViewById(R.id.tv_yhq_qx);

		newuser_yhqqx_tv = (TextView) findViewById(R.id.newuser_yhqqx_tv);
		newuser_time_tv = (TextView) findViewById(R.id.newuser_time_tv);
		init();
		onClick();
	}

	private void init() {
		// No parameters are sent. The reply is parsed as a list of coupons, and only its first
		// entry is shown.
		xutilsHttp.xpostToData(GetYhjActivity.this, "coupon/getcoupon22", null, "获取优惠券0列表", new CusCallback() {
			@Override
			public void result(String data) {

				Gson g = new Gson();
				List<FristYhqBean> list = g.fromJson(data, new TypeToken<List<FristYhqBean>>() {
				}.getType());
				// With a null or empty reply the views keep their layout defaults.
				if (list == null || list.isEmpty()) {
					return;
				}
				// Concatenating an empty string turns the amount into a String, whatever its type,
				// before it is passed to setText.
				tv_yhq_money.setText(list.get(0).getAmount()+"");
				tv_yhq_qx.setText(list.get(0).getLimit_info());
				newuser_yhqqx_tv.setText(list.get(0).getName());
				newuser_time_tv.setText(list.get(0).getTime_limit());

			}
		});
	}

	private void onClick() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the coupon list with module "0" and origin "getYhq", then finishes, so
				// pressing Back from that list skips this screen.
				Intent in = new Intent(GetYhjActivity.this, YHQForActivity.class);
				in.putExtra("bussiness_module", "0");
				in.putExtra("wherefrom", "getYhq");
				startActivity(in);
				finish();
			}

		});
	}
}
