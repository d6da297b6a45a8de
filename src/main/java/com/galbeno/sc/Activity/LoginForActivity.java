/*
 * Signs a user in either with a user name and password or with a profile fetched from QQ, Wechat
 * or SinaWeibo through ShareSDK, then saves the server's account record in shared preferences and
 * leaves the screen. The password path runs from the confirm button through loadHttp to
 * "user/login". The third-party path runs from a platform button, which sets third_type and asks
 * the platform for its user profile, through the listener's onComplete and a Handler message with
 * what 111. handleMessage then pulls out openid, name, gender and avatar and hands them to
 * otherLoadHttp for "user/thirdPartyLogin". Both replies are parsed by Gson as a list of LoginJB,
 * and only the first element is used. The "act" intent extra decides whether a successful login
 * just closes this screen or moves on to another one.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.LoginJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.EventBus.MessageEvent;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;

/**
 * 登录
 */
@ContentView(R.layout.login_list)
public class LoginForActivity extends BaseActivity
{

    private Context context;
    private ImageView back;
    private EditText phone;
    private EditText pwd;
    private Button ok_bt;
    private TextView register;
    private ImageButton qq_login;
    private ImageButton weixin_login;
    private ImageButton weibo;
    private TextView pw_forget;
    /**
     * Set by a platform button just before showUser: "1" for QQ, "2" for Wechat, "3" for
     * SinaWeibo. onComplete reads it to pick a branch, and it is sent to the server as third_type.
     * The password path stores "-1" in its place.
     */
    private String third_type;
    private String pw;
    private String po;
    /**
     * Filled from the "act" intent extra in init. After either login, "other" makes this screen
     * only finish; any other value, null included, leads on to MainActivity or the phone binding
     * screen.
     */
    String act = "";
    /**
     * JPush registration id read once in init. It is sent as "registrationId" by otherLoadHttp and
     * as "jpush_id" by loadHttp.
     */
    private String registrationId;
    /**
     * openid, name, gender and avatar are filled by handleMessage for the current third-party
     * sign-in, then passed to otherLoadHttp.
     */
    private String openid;
    private String name;
    private String gender;
    private String avatar;
    /**
     * Version name set as a side effect of getVName and sent as client_version by loadHttp. It
     * stays null if the package lookup throws.
     */
    private String vName;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The SDK is started here, before any platform is looked up in the click handlers, and
        // stopped again in onDestroy.
        ShareSDK.initSDK(this);
        init();
    }

    private void init()
    {
        // Read before any listener can fire, so both login requests have the registration id
        // available.
        registrationId = JPushInterface.getRegistrationID(this);
        act = this.getIntent()
                .getStringExtra("act");
        // Order matters: initValues sets context, which the toasts and intents use; initViews must
        // run before initListener, because setting listeners dereferences the view fields.
        initValues();
        // The returned string is discarded; only the assignment of vName inside getVName is needed
        // here.
        getVName();
        initViews();
        initListener();
    }

    private void initValues()
    {
        context = this;
    }

    private void initViews()
    {
        back = (ImageView) findViewById(R.id.back);
        phone = (EditText) findViewById(R.id.phone);
        pwd = (EditText) findViewById(R.id.pwd);
        ok_bt = (Button) findViewById(R.id.ok_bt);
        register = (TextView) findViewById(R.id.register);
        qq_login = (ImageButton) findViewById(R.id.qq_login);
        weixin_login = (ImageButton) findViewById(R.id.weixin_login);
        weibo = (ImageButton) findViewById(R.id.sina_login);
        pw_forget = (TextView) findViewById(R.id.pw_forget);
    }

    private void initListener()
    {
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LoginForActivity.this.finish();
            }
        });

        ok_bt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both fields are re-read on every click. trim is used only for the emptiness
                // check, so the text is sent untrimmed: " 138 " passes the check and is sent with
                // its spaces.
                po = phone.getText()
                        .toString();
                pw = pwd.getText()
                        .toString();
                if ("".equals(po.trim()))
                {
                    Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT)
                            .show();
                }
                else
                {
                    if ("".equals(pw.trim()))
                    {
                        Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT)
                                .show();
                    }
                    else
                    {
                        //登录
                        loadHttp(po, pw);
                    }
                }
            }
        });

        register.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent it = new Intent(context, RegisterForActivity.class);
                startActivity(it);
                LoginForActivity.this.finish();

            }
        });

        qq_login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Must be set before showUser, because the asynchronous onComplete decides its
                // branch from this field.
                third_type = "1";
                Platform plat = ShareSDK.getPlatform(LoginForActivity.this, QQ.NAME);
                // Clears any stored authorization for the platform, so showUser authorizes again
                // instead of reusing an earlier account.
                if (plat.isValid())
                {
                    plat.removeAccount();
                }
                plat.SSOSetting(false);
                plat.setPlatformActionListener(listener);
                // showUser(null) requests the signed-in account's own profile. The result arrives
                // later through listener, not as a return value.
                plat.showUser(null);
                Toast.makeText(context, "qq登录", Toast.LENGTH_SHORT)
                        .show();
            }
        });
        weixin_login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                third_type = "2";
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                if (wechat.isValid())
                {
                    wechat.removeAccount();
                }
                wechat.SSOSetting(false);
                wechat.setPlatformActionListener(listener);
                wechat.showUser(null);
                Toast.makeText(context, "微信登录...", Toast.LENGTH_LONG)
                        .show();
            }
        });
        weibo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                third_type = "3";
                // Unlike the QQ and Wechat handlers, the listener is attached before the stored
                // account is cleared, and removeAccount is called with true.
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.SSOSetting(false);
                weibo.setPlatformActionListener(listener);
                if (weibo.isValid())
                {
                    weibo.removeAccount(true);
                }
                weibo.showUser(null);
                Toast.makeText(context, "sina登录", Toast.LENGTH_SHORT)
                        .show();
            }
        });
        pw_forget.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent it = new Intent(context, RetrievePassWordForActivity.class);
                startActivity(it);
            }
        });
    }

    /**
     * Shared by all three platforms. It does no processing itself: results are forwarded to
     * handler so that parsing and the network call run on the thread that owns handler.
     */
    PlatformActionListener listener = new PlatformActionListener()
    {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> res)
        {

            // All three branches build the same message: obj holds the platform name, the profile
            // map and the platform database user id, in that order. handleMessage switches on that
            // name rather than on third_type.
            if ("1".equals(third_type))
            {//qq登陆
                LogUtil.d("++++++++++++++-----------");
                Message msg = new Message();
                msg.what = 111;
                // Carries the action code passed to onComplete; handleMessage reads only what and
                // obj.
                msg.arg2 = i;
                msg.obj = new Object[]{platform.getName(), res, platform.getDb()
                        .getUserId()};
                handler.sendMessage(msg);
            }
            else if ("2".equals(third_type))
            {//微信
                LogUtil.d("++++++++++++++-----------");
                Message msg1 = new Message();
                msg1.what = 111;
                msg1.arg2 = i;
                msg1.obj = new Object[]{platform.getName(), res, platform.getDb()
                        .getUserId()};
                handler.sendMessage(msg1);
            }
            else
            {//微博
                Message msg2 = new Message();
                msg2.what = 111;
                msg2.arg2 = i;
                msg2.obj = new Object[]{platform.getName(), res, platform.getDb()
                        .getUserId()};
                handler.sendMessage(msg2);
            }
        }

        // Only logs. No message is sent, so no server login starts and the screen stays as it is.
        @Override
        public void onError(Platform platform, int i, Throwable throwable)
        {
            LogUtils.d("错误", throwable.toString());
        }

        @Override
        public void onCancel(Platform platform, int i)
        {
            LogUtils.d("取消l", "" + i);
        }
    };

    /**获得应用的版本号
     * @return 包名、版本名和版本号，出错时为null
     */
    private String getVName()
    {
        // Stays null if the package lookup throws, which the doc comment reports as the error
        // result.
        String host = null;
        try
        {
            String pkName = this.getPackageName();
            // vName is assigned before versionCode is read, so it keeps its value even if the
            // second lookup fails.
            vName = this.getPackageManager()
                    .getPackageInfo(pkName, 0).versionName;
            int versionCode = this.getPackageManager()
                    .getPackageInfo(pkName, 0).versionCode;
            // Joins the package name, three spaces, the version name, two spaces and the version
            // code into one diagnostic string.
            host = pkName + "   " + vName + "  " + versionCode;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * Created as a field during construction, so it is bound to the main thread's looper;
     * handleMessage therefore runs on the UI thread.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 111:
                    Object[] objs = (Object[]) msg.obj;
                    String plat = (String) objs[0];
                    // A field the profile lacks is sent empty, not left from an earlier sign-in.
                    openid = name = gender = avatar = "";
                    // Switches on the platform name from obj. A name matching none of the cases
                    // leaves all four fields empty, and otherLoadHttp is still called.
                    switch (plat)
                    {
                        case "QQ":
                            HashMap<String, Object> res = (HashMap) objs[1];
                            for (Map.Entry<String, Object> m : res.entrySet())
                            {
                                LogUtils.d(m.getKey(), String.valueOf(m.getValue()));
                            }
                            // The QQ openid comes from the platform database user id, not the
                            // profile map, and is read outside the try.
                            String Uid = objs[2].toString();
                            LogUtils.d("Uid", Uid);
                            // If a profile key is missing, get returns null and toString throws,
                            // which is caught here. Fields assigned before the failure keep their
                            // values and the rest stay empty: with no "gender" key, name and
                            // openid are set while gender and avatar stay "".
                            try
                            {
                                name = res.get("nickname")
                                        .toString();
                                openid = Uid;
                                // QQ gender is passed on as the profile gives it, without the
                                // mapping used for Wechat and SinaWeibo.
                                gender = res.get("gender")
                                        .toString();
                                avatar = res.get("figureurl_qq_2")
                                        .toString();

                                String s = "ID: " + openid + ";\n用户名： " + name + ";\n性别：" + gender + ";\n用户头像地址：" + avatar;
                                LogUtils.d("-----------------------------------------用户资料2: ", s);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;
                        case "Wechat":
                            HashMap<String, Object> res1 = (HashMap) objs[1];
                            for (Map.Entry<String, Object> m : res1.entrySet())
                            {
                                LogUtils.d(m.getKey(), String.valueOf(m.getValue()));

                            }
                            try
                            {
                                // Wechat identifies the user by the profile's "unionid", taken
                                // inside the try, so without that key openid stays empty.
                                openid = res1.get("unionid")
                                        .toString();
                                LogUtils.d("openid", openid);
                                name = res1.get("nickname")
                                        .toString();
                                gender = res1.get("sex")
                                        .toString();
                                // Only "1" becomes 男; every other value, such as "0" or "2",
                                // becomes 女.
                                if ("1".equals(gender))
                                {
                                    gender = "男";
                                }
                                else
                                {
                                    gender = "女";
                                }
                                avatar = res1.get("headimgurl")
                                        .toString();
                                String s = "ID: " + openid + ";\n用户名： " + name + ";\n性别：" + gender + ";\n用户头像地址：" + avatar;
                                LogUtils.d("用户资料2: ", s);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;
                        case "SinaWeibo":
                            HashMap<String, Object> res2 = (HashMap) objs[1];
                            for (Map.Entry<String, Object> entry : res2.entrySet())
                            {
                                LogUtils.d("+++++++++" + entry.getKey(), String.valueOf(entry.getValue()));
                            }
                            // The SinaWeibo openid comes from the platform database user id and is
                            // set before the try, so it survives a failed profile read.
                            openid = objs[2].toString();
                            LogUtils.d("openid", openid);
                            try
                            {
                                name = res2.get("name")
                                        .toString();
                                gender = res2.get("gender")
                                        .toString();
                                // Only "m" becomes 男; any other value becomes 女.
                                if ("m".equals(gender))
                                {
                                    gender = "男";
                                }
                                else
                                {
                                    gender = "女";
                                }
                                avatar = res2.get("avatar_large")
                                        .toString();
                                String s = "ID: " + openid + ";\n用户名： " + name + ";\n性别：" + gender + ";\n用户头像地址：" + avatar;
                                LogUtils.d("用户资料2: ", s);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;
                    }
                    // Runs after every case, including when the profile read threw, so the server
                    // gets whatever fields were set. The third_type sent is the one the last
                    // clicked button stored.
                    otherLoadHttp(third_type, openid, name, avatar, gender);
                    break;
            }
        }
    };

    /**第三方登录
     */
    private void otherLoadHttp(final String number, final String id, final String nickname,
                               final String avatar, final String gender)
    {
        // number is the third_type code ("1", "2" or "3"), and id is the openid resolved by
        // handleMessage.
        Map<String, String> s = new HashMap<String, String>();
        LogUtils.d("nickname", nickname);
        s.put("third_type", number);
        s.put("openid", id);
        s.put("nickname", nickname);
        s.put("avatar", avatar);
        s.put("gender", gender);
        //    jpush  id
        s.put("registrationId", registrationId);
        // Posts the form to the relative path "user/thirdPartyLogin". The callback's result
        // receives the response text.
        xutilsHttp.xpostToData(LoginForActivity.this, "user/thirdPartyLogin", s, "otherlogin", new CusCallback()
        {
            @Override
            public void result(String data)
            {
                List<LoginJB> list = new ArrayList<LoginJB>();
                Gson gson = new Gson();
                // The reply is read as a JSON array of LoginJB, and every value below comes from
                // its first element.
                list = gson.fromJson(data, new TypeToken<List<LoginJB>>()
                {}.getType());
                String user_id = list.get(0)
                        .getId();
                String user_un = list.get(0)
                        .getUsername();
                String user_photo = list.get(0)
                        .getAvatar();
                String user_name = list.get(0)
                        .getNickname();
                String user_sex = list.get(0)
                        .getGender();
                String user_jb = list.get(0)
                        .getScore();
                String user_grade = list.get(0)
                        .getLevel_name();
                String invite_code = list.get(0)
                        .getInvite_code();
                String invite_users_url = list.get(0)
                        .getInvite_users_url();
                String sign_url = list.get(0)
                        .getSign_url();
                String invite_qrcode = list.get(0)
                        .getInvite_qrcode();
                String notice_url = list.get(0)
                        .getNotice_url();
                String invite_reg_url = list.get(0)
                        .getInvite_reg_url();
                String redbag_url = list.get(0)
                        .getRedbag_url();
                String card_count = list.get(0)
                        .getCard_count();
                String share_title = list.get(0)
                        .getShare_title();
                String balance = list.get(0)
                        .getBalance();
                String recharge_record_url = list.get(0)
                        .getRecharge_record_url();
                String token = list.get(0)
                        .getToken();

                // Uses the same preferences file as loadHttp, named by the login_share string
                // resource. This path also stores openid and the platform code in third_type.
                SharedPreferences sharedInfo = getSharedPreferences(getResources().getString(R.string
                        .login_share), MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedInfo.edit();
                //存放值
                editor.putString("id", user_id);
                editor.putString("openid", id);//第三方登录
                editor.putString("username", user_un);
                editor.putString("avatar", user_photo);
                editor.putString("nickname", user_name);
                editor.putString("gender", user_sex);
                editor.putString("score", user_jb);
                editor.putString("level_name", user_grade);
                editor.putString("invite_code", invite_code);
                editor.putBoolean("islogin", true);
                editor.putString("third_type", number);
                editor.putString("invite_users_url", invite_users_url);
                //签到
                editor.putString("sign_url", sign_url);
                //邀请码
                editor.putString("invite_qrcode", invite_qrcode);
                //公告
                editor.putString("notice_url", notice_url);
                //注册邀请连接
                editor.putString("invite_reg_url", invite_reg_url);
                //红包
                editor.putString("redbag_url", redbag_url);
                //卡牌盒子数量
                editor.putString("card_count", card_count);
                //邀请好友分享标题
                editor.putString("share_title1", share_title);
                editor.putString("balance", balance);
                //充值记录
                editor.putString("recharge_record_url", recharge_record_url);
                // token
                editor.putString("token", token);
                // commit writes synchronously, so the values are saved before the next screen is
                // started below.
                editor.commit();

                // "other" means the caller only wanted a login, so the screen closes without
                // starting anything.
                if ("other".equals(act))
                {
                    LoginForActivity.this.finish();
                }
                else
                {
                    // Since "".equals(null) is false, a null user name passes the first test and
                    // fails the null test. Only a non-empty user name goes to MainActivity; empty
                    // or null goes to phone binding.
                    if (!"".equals(user_un) && user_un != null)
                    {
                        finishNotThis();
                        //返回主页面
                        Intent intent = new Intent(LoginForActivity.this, MainActivity.class);
                        // Both login paths open MainActivity with the extra "activity" set to "m".
                        intent.putExtra("activity", "m");
                        startActivity(intent);
                        LoginForActivity.this.finish();
                    }
                    else
                    {
                        finishNotThis();
                        //绑定手机号
                        Intent it = new Intent(LoginForActivity.this, BangDingPhone.class);
                        //传id
                        it.putExtra("user_id", user_id);
                        startActivity(it);
                        //保存用户资料  Event
                        EventBus.getDefault()
                                .postSticky(new MessageEvent(nickname, avatar));
                        LoginForActivity.this.finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Stops ShareSDK before the base teardown, pairing with initSDK in onCreate.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    /**正常登录
     */
    private void loadHttp(final String pho,
                          final String pws)
    {
        String pass = pws;
        //访问登录的接口
        Map<String, String> m = new HashMap<String, String>();
        m.put("username", pho);
        m.put("password", pass);
        // device_type is the constant "2", the same value post_changId sends.
        m.put("client_version", vName);
        m.put("device_type", "2");
        m.put("jpush_id", registrationId);

        // Prints the JPush id to standard output on every password login attempt.
        System.out.println("手机号登录界面的registrationId===========" + registrationId);
        xutilsHttp.xpostToData(LoginForActivity.this, "user/login", m, "login", new CusCallback()
        {
            @Override
            public void result(String data)
            {
                List<LoginJB> list = new ArrayList<LoginJB>();
                Gson gson = new Gson();
                // Parsed the same way as the third-party reply: a JSON array whose first LoginJB
                // supplies every stored value.
                list = gson.fromJson(data, new TypeToken<List<LoginJB>>()
                {}.getType());
                String user_id = list.get(0)
                        .getId();
                String user_un = list.get(0)
                        .getUsername();
                String user_photo = list.get(0)
                        .getAvatar();
                String user_name = list.get(0)
                        .getNickname();
                String user_sex = list.get(0)
                        .getGender();
                String user_jb = list.get(0)
                        .getScore();
                String user_grade = list.get(0)
                        .getLevel_name();
                String invite_code = list.get(0)
                        .getInvite_code();
                String invite_users_url = list.get(0)
                        .getInvite_users_url();
                String sign_url = list.get(0)
                        .getSign_url();
                String invite_qrcode = list.get(0)
                        .getInvite_qrcode();
                String notice_url = list.get(0)
                        .getNotice_url();
                String invite_reg_url = list.get(0)
                        .getInvite_reg_url();
                String redbag_url = list.get(0)
                        .getRedbag_url();
                String card_count = list.get(0)
                        .getCard_count();
                String share_title = list.get(0)
                        .getShare_title();
                String balance = list.get(0)
                        .getBalance();
                String recharge_record_url = list.get(0)
                        .getRecharge_record_url();
                String token = list.get(0)
                        .getToken();

                System.out.println("login邀请好友分享标题===========" + share_title);


                // Writes to the same preferences file as otherLoadHttp. It stores the entered
                // password and third_type "-1" to mark a password login.
                SharedPreferences sharedInfo = getSharedPreferences(getResources().getString(R.string
                        .login_share), MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedInfo.edit();
                //充值记录
                editor.putString("recharge_record_url", recharge_record_url);
                editor.putString("balance", balance);
                //签到链接
                editor.putString("sign_url", sign_url);
                //邀请码
                editor.putString("invite_qrcode", invite_qrcode);
                //公告链接
                editor.putString("notice_url", notice_url);
                //存放值
                editor.putString("id", user_id);
                editor.putString("username", user_un);
                editor.putString("avatar", user_photo);
                editor.putString("nickname", user_name);
                editor.putString("gender", user_sex);
                editor.putString("score", user_jb);
                editor.putString("level_name", user_grade);
                editor.putString("invite_code", invite_code);
                editor.putBoolean("islogin", true);
                editor.putString("password", pws);
                editor.putString("third_type", "-1");
                editor.putString("invite_users_url", invite_users_url);
                //注册邀请连接
                editor.putString("invite_reg_url", invite_reg_url);
                //红包
                editor.putString("redbag_url", redbag_url);
                //卡牌盒子数量
                editor.putString("card_count", card_count);
                //邀请好友分享标题
                editor.putString("share_title1", share_title);
                //token
                editor.putString("token", token);
                // Synchronous commit, so the saved values are in place before MainActivity starts.
                editor.commit();

                // Unlike the third-party path, there is no user name check; a non-"other" login
                // always goes to MainActivity.
                if ("other".equals(act))
                {
                    LoginForActivity.this.finish();
                }
                else
                {
                    finishNotThis();
                    //返回主页面
                    Intent intent = new Intent(LoginForActivity.this, MainActivity.class);
                    intent.putExtra("activity", "m");
                    startActivity(intent);
                    LoginForActivity.this.finish();
                }
                // Shown on both branches, after finish has been requested, using the activity
                // context saved in initValues.
                Toast.makeText(context, "手机用户登录成功", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Only delegates to the BaseActivity implementation.
     */
    @Override
    public void finishNotThis()
    {
        super.finishNotThis();
    }

    @Override
    public void onStop()
    {
        // Only delegates to the base onStop.
        super.onStop();
    }

    /**读取保存的推送channelId并提交到服务器
     */
    private void post_changId()
    {
        // The push channel id is read from a separate preferences file named "channelId", with ""
        // when no value is stored.
        SharedPreferences sharedInfo = getSharedPreferences("channelId", MODE_PRIVATE);
        String channelId = sharedInfo.getString("channelId", "");
        Map<String, String> m = new HashMap<String, String>();
        m.put("channel_id", channelId);
        m.put("device_type", "2");
        // Posts the channel id with device_type "2" to "user/savePushInfo". The callback ignores
        // the response.
        xutilsHttp.xpostToData(this, "user/savePushInfo", m, "推送id", new CusCallback()
        {
            @Override
            public void result(String data)
            {
            }
        });
    }

}
