/*
 * Lets the user type a card number and phone number, and posts them to the Fuelcard/GetMessage
 * endpoint through xutilsHttp when the finish button is tapped. The back icon just closes the
 * screen. Both clicks go through one onClick that switches on the view id.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.Map;

public class AddJYKActivity extends BaseActivity implements View.OnClickListener{

	private EditText et_add_cardnum,et_add_phonenum;
	private ImageView add_jyk_back;
	private Button bt_addjtk_finsh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_jyk);
		initView();
		initValues();
	}

	private void initValues() {
		add_jyk_back.setOnClickListener(this);
		bt_addjtk_finsh.setOnClickListener(this);
	}

	private void initView() {
		add_jyk_back = (ImageView) findViewById(R.id.add_jyk_back);
		et_add_cardnum = (EditText) findViewById(R.id.et_add_cardnum);
		et_add_phonenum = (EditText) findViewById(R.id.et_add_phonenum);
		bt_addjtk_finsh = (Button) findViewById(R.id.bt_addjtk_finsh);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_jyk_back:
				finish();
				break;
			case R.id.bt_addjtk_finsh:
				// Text is read at click time and sent as typed, with no trimming or empty check,
				// so blank fields are posted as empty strings.
				String cardnum = et_add_cardnum.getText().toString();
				String phonenum = et_add_phonenum.getText().toString();
				Map<String,String>param = new HashMap<String, String>();
				param.put("user_card",cardnum);
				param.put("phone",phonenum);
				xutilsHttp.xpostToData(AddJYKActivity.this,"Fuelcard/GetMessage",param,"添加加油卡",new CusCallback(){
					@Override
					public void result(String data) {

					}
				});
				break;
		}
	}
}
