/*
 * Resets a forgotten password. One button posts the phone number to index/getVerifyCode and shows
 * a toast on reply. The confirm button checks that the phone, the code and both password fields
 * are not blank, then posts them to user/forgetPassword. A reply to that request opens
 * LoginForActivity and closes this screen. The p, ym, pd and repd fields are refreshed from the
 * inputs on each click before they are sent.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @ 忘记密码界面
 */
public class RetrievePassWordForActivity extends BaseActivity {
	private Context context;
	private ImageView back;//返回键
	private Button ok_bt;//完成按钮
	private TextView hqyzm_bt;//获取验证码
	private EditText phone;//手机号
	private EditText yzm;//验证码
	private EditText pwd;//密码
	private EditText pwd_ok;//确定密码
	
	private String p;//手机号
	private String ym;//验证码
	private String pd;//密码
	private String repd;//确定密码
		
	//---------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_pass_word_list);
		init();
	}	
	//==============================分割分======================================
	private void init() {
		// initListener uses the views looked up by initViews, so these calls must keep this order.
		initValues();//初始化变量
		initViews();//初始化ui控件
		initListener();//初始化监听
	}
	//==============================初始化变量======================================
	//初始化变量
	private void initValues() {
		context = this;
	}
	//==============================初始化ui控件======================================
	//初始化ui控件
	private void initViews() {
		back = (ImageView) findViewById(R.id.back);//返回键
		ok_bt = (Button) findViewById(R.id.ok_bt);//完成按钮
		hqyzm_bt = (TextView) findViewById(R.id.hqyzm_bt);//获取验证码
		phone = (EditText) findViewById(R.id.phone);//手机号
		yzm = (EditText) findViewById(R.id.yzm);//验证码
		pwd = (EditText) findViewById(R.id.pwd);//密码
		pwd_ok = (EditText) findViewById(R.id.pwd_ok);//确定密码
	}
	//==============================初始化监听======================================
	//初始化监听
	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
				
		hqyzm_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number goes out as typed, with no trim and no empty check. Unlike the
				// registration screen, no countdown is started when the reply arrives.
				p = phone.getText().toString();//手机号
				LogUtils.d("-----username---", "----username："+p);
				loadHttpForYZM(p);//获取验证码
			}
		});
		
		ok_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				p = phone.getText().toString();//手机号
				ym = yzm.getText().toString();//验证码
				pd = pwd.getText().toString();//密码
				repd = pwd_ok.getText().toString();//确定密码
				//判断条件
				if("".equals(p.trim())){
					Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
				}else if("".equals(ym.trim())){
					Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				}else if("".equals(pd.trim())){
					Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
				}else if("".equals(repd.trim())){	
					Toast.makeText(context, "请再次输入密码", Toast.LENGTH_SHORT).show();
				}else{
					/*-----请求http数据----*/
					loadHttp(p,pd,repd,ym);
				}
			}
		});
	}
	//==============================获取验证码======================================
	/*获取验证码*/
	private void loadHttpForYZM(String username){
		Map<String, String> m = new HashMap<String, String>();
		m.put("username", username);
		xutilsHttp.xpostToData(this, "index/getVerifyCode", m, "register_验证码", new CusCallback(){
			@Override
			public void result(String data) {
				Toast.makeText(context, "获取成功", Toast.LENGTH_SHORT).show();
			}
		});	
	}
	//==============================忘记密码======================================
	/*修改密码*/
	private void loadHttp(String username,String password,String repassword,String verify_code){
		Map<String, String> m = new HashMap<String, String>();
		m.put("username", username);//username
		// This endpoint takes the new password under the key password, while registration uses
		// passwd.
		m.put("password", password);//password
		m.put("repassword", repassword);//repassword
		m.put("verify_code", verify_code);//verify_code
		xutilsHttp.xpostToData(this, "user/forgetPassword", m, "---忘记密码----", new CusCallback(){
			@Override
			public void result(String data) {
				Toast.makeText(context, "找回成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context,LoginForActivity.class);					
				startActivity(intent);
				// Because this screen finishes after starting the login screen, pressing back on
				// the login screen does not return to this form.
				finish();
			}
			
		});
		
	}
}
