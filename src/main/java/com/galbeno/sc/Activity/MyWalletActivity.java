/*
 * Shows the balance from the balance/getBalance endpoint and opens the RechargeRecord,
 * MyRedActivity or GoRechargeActivity screen when its rows are tapped. The back image closes the
 * screen. initView binds the views before initlistener attaches handlers to them, because the
 * handlers use those fields. The balance is requested from initView and again in every onResume,
 * so a first launch sends two requests and each return to the screen refreshes the figure.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.UserBalanceBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.List;

public class MyWalletActivity extends BaseActivity {
	private RelativeLayout re_walletd;
	private LinearLayout ll_mywalletred, ll_mywalletcz;
	private ImageView iv_walletback;
	private TextView tv_walletmoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		initView();
		initlistener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadBalance();
	}

	private void initView() {

		re_walletd = (RelativeLayout) findViewById(R.id.re_walletd);
		ll_mywalletred = (LinearLayout) findViewById(R.id.ll_mywalletred);
		ll_mywalletcz = (LinearLayout) findViewById(R.id.ll_mywalletcz);
		iv_walletback = (ImageView) findViewById(R.id.iv_walletback);
		tv_walletmoney = (TextView) findViewById(R.id.tv_walletmoney);
		loadBalance();

	}

	private void initlistener() {
		re_walletd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MyWalletActivity.this, RechargeRecord.class);
				startActivity(intent);
			}
		});
		ll_mywalletred.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(MyWalletActivity.this, MyRedActivity.class);
				startActivity(intent);
			}

		});
		ll_mywalletcz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(MyWalletActivity.this, GoRechargeActivity.class);
				startActivity(intent);
			}
		});
		iv_walletback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	/**
	 * Posts with no parameters. The callback parses the reply as a JSON array of UserBalanceBean
	 * and shows the balance of the first element, so the reply must hold at least one entry.
	 */
	private void loadBalance() {
		xutilsHttp.xpostToData(MyWalletActivity.this, "balance/getBalance", null, "",
				new CusCallback() {

					@Override
					public void result(String result) {
						Gson gson = new Gson();
						List<UserBalanceBean> userBalanceList = gson.fromJson(result,
								new TypeToken<List<UserBalanceBean>>() {
								}.getType());
						tv_walletmoney.setText(userBalanceList.get(0).getBalance());

					}
				});

	}

}
