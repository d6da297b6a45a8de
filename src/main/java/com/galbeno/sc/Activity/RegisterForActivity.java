/*
 * Registers a new account by phone number. The code button posts the number to index/getVerifyCode
 * and starts the button's countdown once the reply comes back. The register button gathers all
 * five inputs and posts them, with the push registration ID, to user/register. On that reply the
 * first user record is saved to the login SharedPreferences along with a logged-in flag and the
 * confirmation password. MainActivity and InfoForActivity are then started, and this screen
 * closes.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.LoginJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.CountDownTimerButton;
import com.galbeno.sc.EventBus.MessageEvent;
import com.galbeno.sc.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterForActivity extends BaseActivity {
	
	//注册界面
	private Context context;
	private ImageView back;//返回键
	private TextView login;//登录
	
	private Button register_bt;//注册按钮
	private CountDownTimerButton bt_hqyzm;//获取验证码

	private EditText phone;
	private EditText yzm;
	private EditText pwd;
	private EditText pwd_ok;
	private EditText yqm;
	/**
	 * These copies of the inputs are refreshed from the EditTexts on each click before use. p is
	 * written by both the code button and the register button, so the latest click decides its
	 * value.
	 */
	private String p;//手机号
	private String ym;//验证码
	private String pd;//密码
	private String pdok;//确定密码
	private String yqms;//邀请码	
	
	private TextView clause;//用户协议
	private String state;//登录状态
	/**
	 * Read once in initViews and sent as jpush_id with every registration request made from this
	 * screen.
	 */
	private String registrationId;//极光推送ID
	//-------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_list);
		init();
	}	
	//==============================分割线======================================
	private void init() {
		// The order matters: initViews must fill the view fields before initListener sets
		// listeners on them, or those calls would hit null fields.
		initValues();//初始化参数
		initViews();//初始化ui控件
		initListener();//初始化监听
	}
	//==============================初始化变量======================================
	//初始化参数
	private void initValues() {
		context = this;	
	}
	//==============================加载ui控件======================================
	//加载ui控件
	private void initViews() {
		back = (ImageView) findViewById(R.id.back);//返回键
		login = (TextView) findViewById(R.id.login);//登录
		
		register_bt = (Button) findViewById(R.id.register_bt);//注册按钮
		bt_hqyzm =(CountDownTimerButton) findViewById(R.id.bt_hqyzm);//获取验证码
		
		phone = (EditText) findViewById(R.id.phone);//手机号
		yzm = (EditText) findViewById(R.id.yzm);//验证码
		pwd = (EditText) findViewById(R.id.pwd);//密码
		pwd_ok = (EditText) findViewById(R.id.pwd_ok);//确定密码
		yqm = (EditText) findViewById(R.id.yqm);//邀请码
		clause = (TextView) findViewById(R.id.clause);//用户协议
		//极光推送
		registrationId = JPushInterface.getRegistrationID(this);	
	}

	//==============================加载监听事件======================================
	//加载监听
	private void initListener() {
		//1、返回键
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
				
		//2、注册按钮
		register_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// The text is passed on as typed, with no trim, to loadHttp, which sends both
				// password fields side by side in one request.
				p = phone.getText().toString();//手机号
				ym = yzm.getText().toString();//验证码
				pd = pwd.getText().toString();//密码
				pdok = pwd_ok.getText().toString();//确定密码
				yqms = yqm.getText().toString();//邀请码
				loadHttp(p, pd, pdok, ym, yqms);				
			}
		});	
		
		//3、获取验证码 bt_hqyzm
		bt_hqyzm.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {			
				// The number is trimmed here, so a number made only of spaces counts as empty and
				// shows the prompt instead of sending a request.
				p = phone.getText().toString().trim();//手机号
				if("".equals(p)||p==null){
					Toast.makeText(RegisterForActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				}else{
					loadHttpForYZM(p);
				}				
			}
		});
		
		//4、登录
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,LoginForActivity.class);					
				startActivity(intent);
			}
		});	
		
		//用户协议
		clause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ClauseForUserActivity.class);					
				startActivity(intent);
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
				// The countdown starts only in the reply callback, not on the click, so the button
				// stays usable until the server answers.
				bt_hqyzm.startCountDown();
				Toast.makeText(context, "验证码获取成功,请稍后...", Toast.LENGTH_SHORT).show();		
			}
		});	
	}
	//==============================注册账号======================================
	/*注册用户名*/
	private void loadHttp(final String username,final String password,String repassword,String yzm,String yqm){
		// The confirmation password is kept in a final local so the anonymous callback can still
		// store it after the request returns.
		final String pass = repassword;
		Map<String, String> m = new HashMap<String, String>();
		m.put("username", username);
		// This endpoint takes the password under the key passwd; the password-reset request uses
		// the key password instead.
		m.put("passwd", password);
		m.put("repassword", repassword);//确定密码
		m.put("verify_code",yzm);//验证码
		m.put("invite_code", yqm);
		m.put("jpush_id", registrationId);//极光推送ID

		System.out.println("注册界面registrationId=============="+registrationId);
		xutilsHttp.xpostToData(this, "user/register", m, "register 注册", new CusCallback(){
			@Override
			public void result(String data) {
				Gson gson = new Gson();
				// The reply is parsed as a JSON array of LoginJB, and only its first element is
				// read for the fields below.
				List<LoginJB> appList = gson.fromJson(data, new TypeToken<List<LoginJB>>() {}.getType());
							
				String userId = appList.get(0).getId();
				String userName = appList.get(0).getUsername();
				String userAvatar = appList.get(0).getAvatar();
				String userNickname = appList.get(0).getNickname();
				String userGender = appList.get(0).getGender();
				String userScore = appList.get(0).getScore();//积分
				String userLevel_name = appList.get(0).getLevel_name();//用户等级名
				String userInvite_code = appList.get(0).getInvite_code();//邀请码
				
				// The preference file name comes from the login_share string resource, so any
				// screen that reads these values must open the file through that same resource.
				SharedPreferences.Editor editor = RegisterForActivity.this.getSharedPreferences(getResources().getString(R.string.login_share), MODE_PRIVATE).edit();
				//注册信息
				editor.putString("id", userId);
				editor.putString("username", userName);
				editor.putString("avatar", userAvatar);
				editor.putString("nickname", userNickname);
				editor.putString("gender", userGender);
				editor.putString("score", userScore);//用户的积分信息
				editor.putString("level_name", userLevel_name);
				editor.putString("invite_code", userInvite_code);
				
				//登录状态与密码信息
				editor.putBoolean("islogin", true);
				editor.putString("password", pass);
				//标签
				editor.putString("third_type", "-1");
				
				//注册标记
				editor.putString("registerDialog", "success");
				// commit writes synchronously, so these values are stored before the screens below
				// are started.
				editor.commit();
				
				Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();

				//跳转到用户中心
				Intent intent2 = new Intent(context,MainActivity.class);
				finishNotThis();
				// postSticky keeps this event for subscribers that register later, so
				// MainActivity, started after the post, can still receive it.
				EventBus.getDefault().postSticky(new MessageEvent("success"));
				intent2.putExtra("registerDialog", "success");
				intent2.putExtra("userScore", userScore);//积分		
				intent2.putExtra("activity", "m");//标识符		
				// MainActivity is started first and InfoForActivity right after it, so the info
				// screen sits on top and closing it returns to MainActivity. finish then removes
				// this screen from the back stack.
				startActivity(intent2); 
				//完善信息
				Intent intent4 = new Intent(context,InfoForActivity.class);
				startActivity(intent4);
				finish();		
				
			}
			
		});
		
	}

}
