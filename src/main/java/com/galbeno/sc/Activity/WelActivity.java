/*
 * Runs the launch screen. It starts a one-shot location fix, resolves the user's city, silently
 * logs a returning user back in and fetches startup settings. Then, 1.5 seconds after the settings
 * request ends, it opens MainActivity and closes itself. Only the settings request decides when
 * the screen moves on: the hand-off to MainActivity starts from that request's completion
 * callback, not from the login, city or location steps. State is shared through three
 * SharedPreferences files: the login file named by R.string.login_share, the "city" file for city
 * and coordinates, and the "init" file for server settings.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.InitBean;
import com.galbeno.sc.Bean.LoginJB;
import com.galbeno.sc.Bean.SCityBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.LocalCallBack;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.Local;
import com.galbeno.sc.Utils.LogUtils;

import it.sephiroth.android.library.picasso.Picasso;
import it.sephiroth.android.library.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_wel)
public class WelActivity extends BaseActivity {
    /**
     * Location client created in onCreate. MyBDLocationListener stops it after its first non-null
     * fix, and onDestroy stops it again.
     */
    public LocationClient mLocationClient = null;
    private BDLocationListener mBDLocationListener;
    /**
     * Request code sent with the coarse-location permission request.
     */
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;
    private RelativeLayout re_wel_bg;
    /**
     * Keeps the start-page Picasso target strongly reachable in a field. Picasso holds targets
     * only weakly, so a target held only in a local variable could be collected before
     * onBitmapLoaded runs.
     */
    private Target startPageTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        re_wel_bg = (RelativeLayout) findViewById(R.id.re_wel_bg);

        //6.0及以上需要动态申请位置权限
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above, coarse location is requested only when it is not yet granted.
            // The toast appears only when shouldShowRequestPermissionRationale returns true. The
            // request is not awaited: the location client below is set up and started whatever the
            // answer turns out to be.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Toast.makeText(this, "自Android 6.0开始需要打开位置权限", Toast.LENGTH_SHORT).show();
                }
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);
            }

        }
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //声明定位监听
        mBDLocationListener = new MyBDLocationListener();
        // The listener is registered before start() so that the first fix has a receiver.
        mLocationClient.registerLocationListener(mBDLocationListener);    //注册监听函数
        // Asks for high-accuracy mode, bd09ll coordinates, address and device direction, with a
        // 5000 ms repeat interval. The listener stops the client on the first non-null fix, so
        // repeat scans go on only while locations come back null.
        LocationClientOption option = new LocationClientOption();
        //设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型：bd09ll 百度经纬度坐标
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(5000);

        option.setIsNeedAddress(true);//设置地址信息

        option.setNeedDeviceDirect(true);//设置是否需要返回设备方向

        // Options are applied before start() so the first request already uses them.
        mLocationClient.setLocOption(option);
        //调用LocationClient的start()方法，便可发起定位请求
        mLocationClient.start();
        // A second location path through Local.lo, separate from mLocationClient. It yields the
        // city that is sent to setCity.
        local();
        // Auto-login runs only when the login file records islogin as true. A third_type of "-1",
        // which is also the default when the key is absent, means an account login; any other
        // value is replayed as a third-party login of that type.
        SharedPreferences share = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE);
        Boolean isLogin = share.getBoolean("islogin", false);
        String third_type = share.getString("third_type", "-1");
        if (isLogin) {//已经登录过，自动登录
            // getVName must run before autoLogin, because it fills vName, which autoLogin sends as
            // client_version.
            getVName();
            if ("-1".equals(third_type)) {
                autoLogin();
            } else {
                th_Login(third_type);
            }
        }
        // Runs on every launch, logged in or not; its completion callback is what leads on to
        // MainActivity.
        initView();
    }

    /**
     * Posts to the base url plus "init/index" and parses the JSON "data" field as a list of
     * InitBean, using only the first element. That element's start_page image becomes this
     * screen's background, and its settings are saved to the "init" preferences file.
     */
    private void initView() {
        final String wel_url = getResources().getString(R.string.url) + "init/index";
        RequestParams param = new RequestParams(wel_url);
        x.http().post(param, new org.xutils.common.Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Any exception in this block is caught, such as a missing "data" key or an empty
                // list at get(0), and it skips the remaining saves. Navigation still happens
                // through onFinished.
                try {
                    String data = result.getString("data");
                    LogUtils.d("init_data", data);
                    Gson gson = new Gson();
                    List<InitBean> appList = new ArrayList<>();
                    appList = gson.fromJson(data, new TypeToken<List<InitBean>>() {
                    }.getType());
                    final String start_page = appList.get(0).getStart_page();
                    System.out.println("ahha=====================" + start_page);
                    // The image is loaded only for a non-null, non-empty URL. The zhanwei mipmap
                    // is given as both placeholder and error image, but this target only prints in
                    // onPrepareLoad and onBitmapFailed, so the background changes only when a
                    // bitmap actually loads.
                    if (!"".equals(start_page) && !(start_page == null)) {
                        Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                System.out.println("下载完成");
                                re_wel_bg.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                System.out.println("下载失败");
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                System.out.println("开始下载");
                            }
                        };
                        startPageTarget = target;
                        Picasso.with(WelActivity.this)
                                .load(start_page)
                                .error(R.mipmap.zhanwei)
                                .placeholder(R.mipmap.zhanwei)
                                .into(startPageTarget);
                    }

                    //初始化需要的保存
                    SharedPreferences sp = getSharedPreferences("init", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("android_latest_version", appList.get(0).getAndroid_latest_version());
                    editor.putString("android_download_url", appList.get(0).getAndroid_download_url());
                    editor.putInt("page_size", appList.get(0).getPage_size());
                    editor.putString("contact_us", appList.get(0).getContact_us());
                    editor.putString("contact_us_qq", appList.get(0).getContact_us_qq());
                    // A fixed value is stored under newInviteDialog on every successful init
                    // response, alongside the server settings.
                    editor.putString("newInviteDialog", "newInviteDialog");//邀请弹框
                    editor.commit();
                    String aa = sp.getString("contact_us", "");
                    LogUtils.d("aaa", aa);
                    LogUtils.d("aaa22", appList.get(0).getContact_us());

                } catch (Exception e) {

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            // xUtils calls onFinished after success, error or cancellation alike, so the app moves
            // on to MainActivity even when the init request fails.
            @Override
            public void onFinished() {
                toM();
            }
        });

    }

    /**
     * Waits 1500 ms on a java.util.Timer thread, then opens MainActivity with the extra
     * activity=wel. It finishes this screen so that back navigation does not return to it.
     */
    private void toM() {
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                Intent intent = new Intent(WelActivity.this, MainActivity.class);
                intent.putExtra("activity", "wel");
                startActivity(intent);
                finish();
            }
        };
        timer.schedule(task, 1500);
    }

    /**
     * Version name filled by getVName. It is still null unless getVName has run, which onCreate
     * does only for logged-in users.
     */
    String vName;
    String lat, lng;//纬度、经度

    /**
     * 获取版本名字
     *
     * @return
     */
    private String getVName() {
        // Stores versionName into the vName field and returns "package   name  code". If the
        // package lookup throws, it returns null and vName keeps its previous value.
        String info = null;
        try {
            String pkName = this.getPackageName();
            vName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            int versionCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;

            info = pkName + "   " + vName + "  " + versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // Reads the saved username and password from the login file. Missing keys become empty
        // strings and are still sent.
        SharedPreferences share = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE);
        String pho = share.getString("username", "");
        final String pws = share.getString("password", "");
        LogUtils.d("----pho---","-------username----"+pho);
        LogUtils.d("----pws---","-------password----***");
        Map<String, String> params = new HashMap<>();
        params.put("username", pho);
        params.put("password", pws);
        params.put("client_version", vName);// 客户端版本号
        params.put("device_type", "2");// 设备类型
        // On a successful reply, only the first LoginJB is used. Its profile fields overwrite
        // those in the login file and islogin is set true again. The stored password is pws, the
        // value that was sent, not anything taken from the reply.
        xutilsHttp.xpostToData(this, "user/login", params, "wel_login", new CusCallback() {
            @Override
            public void result(String data) {
                List<LoginJB> appList = new ArrayList<>();
                Gson gson = new Gson();
                appList = gson.fromJson(data, new TypeToken<List<LoginJB>>() {
                }.getType());
                String userId = appList.get(0).getId();//信息的id
                String userName = appList.get(0).getUsername();
                String userAvatar = appList.get(0).getAvatar();//头像的Url
                String userNickname = appList.get(0).getNickname();//昵称
                String userGender = appList.get(0).getGender();//性别
                String userScore = appList.get(0).getScore();//积分
                String userLevel_name = appList.get(0).getLevel_name();//level_name
                String userInvite_code = appList.get(0).getInvite_code();//invite_code

                SharedPreferences sp = getSharedPreferences(getResources()
                        .getString(R.string.login_share), MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("id", userId);//信息的id
                editor.putString("username", userName);
                editor.putString("avatar", userAvatar);//头像的Url
                editor.putString("nickname", userNickname);//昵称
                editor.putString("gender", userGender);//性别
                editor.putString("score", userScore);//积分
                editor.putString("level_name", userLevel_name);//level_name
                editor.putString("invite_code", userInvite_code);//invite_code
                editor.putBoolean("islogin", true);//是否登录过
                editor.putString("password", pws);
                editor.commit();
                LogUtils.d("----auto---","-------autoLogin----");
            }
        });

    }

    /**
     * 第三方登录
     */
    private void th_Login(final String third_type) {
        // Replays a third-party login using the openid, nickname, avatar and gender stored in the
        // login file. Missing keys are sent as empty strings.
        SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.login_share),MODE_PRIVATE);
        Map<String, String> params = new HashMap<>();
        LogUtils.d("nickname",sp.getString("nickname", ""));
        params.put("third_type", third_type);// 第三方类型
        params.put("openid", sp.getString("openid", ""));// Openid
        params.put("nickname", sp.getString("nickname", ""));// 昵称
        params.put("avatar", sp.getString("avatar", ""));// 头像
        params.put("gender", sp.getString("gender", ""));// 性别
        // On success, the first LoginJB's fields are saved the same way as in autoLogin, plus
        // third_type, so the next launch takes the third-party branch again. No password is
        // written on this path.
        xutilsHttp.xpostToData(WelActivity.this, "user/thirdPartyLogin", params, "otherlogin", new CusCallback() {
            @Override
            public void result(String data) {
                List<LoginJB> appList = new ArrayList<>();
                Gson gson = new Gson();
                appList = gson.fromJson(data, new TypeToken<List<LoginJB>>() {
                }.getType());
                String userId = appList.get(0).getId();//信息的id
                String userName = appList.get(0).getUsername();
                String userAvatar = appList.get(0).getAvatar();//头像的Url
                String userNickname = appList.get(0).getNickname();//昵称
                String userGender = appList.get(0).getGender();//性别
                String userScore = appList.get(0).getScore();//积分
                String userLevel_name = appList.get(0).getLevel_name();//level_name
                String userInvite_code = appList.get(0).getInvite_code();//invite_code

                SharedPreferences sp = getSharedPreferences(getResources()
                        .getString(R.string.login_share), MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("id", userId);//信息的id
                editor.putString("username", userName);
                editor.putString("avatar", userAvatar);//头像的Url
                editor.putString("nickname", userNickname);//昵称
                editor.putString("gender", userGender);//性别
                editor.putString("score", userScore);//积分
                editor.putString("level_name", userLevel_name);//level_name
                editor.putString("invite_code", userInvite_code);//invite_code
                editor.putBoolean("islogin", true);//是否登录
                editor.putString("third_type", third_type);//类型
                editor.commit();
            }

        });

    }

    /**
     * 获取定位
     */
    private void local() {
        // Local.lo reports the resolved city, a detailed location string and two Doubles, which
        // are saved as Latitude and Longitude.
        Local.lo(this, new LocalCallBack() {
            @Override
            public void result(String city, String loc, Double d, Double l) {
                LogUtils.d("dingwei", city);
                LogUtils.d("xiangxi_dingwei", loc);
                SharedPreferences share = getSharedPreferences("city", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = share.edit();
                SharedPreferences sp = getSharedPreferences("city", Context.MODE_PRIVATE);
                //还没有保存城市时，使用定位到的城市
                if ("".equals(sp.getString("cityName", ""))) {
                    if (city == null || "".equals(city)) {
                        city = "济南市";
                    }
                    editor.putString("cityName", city);
                    editor.commit();
                }
                // sp reads the same "city" file that the editor has just committed, so this is the
                // saved or newly stored cityName. cityId stays empty until a setCity reply stores
                // one.
                setCity(sp.getString("cityName", city), sp.getString("cityId", ""));
                // Both loc_city and loc_address receive city, which may be the fallback. A null
                // Double is stored as the string "null" through concatenation.
                editor.putString("loc_city", city);//当前定位城市
                editor.putString("loc_address", city);
                editor.putString("Latitude", d + "");
                editor.putString("Longitude", l + "");
                editor.commit();
            }
        });
    }

    /**
     * 设置城市
     */
    private void setCity(String city_name, String city_id) {
        // Sends the city name and id to index/setCity. It then replaces cityName and cityId in the
        // "city" file with the first SCityBean returned, so the server's name and id are kept and
        // later launches skip the location fallback.
        Map<String, String> params = new HashMap<>();
        params.put("city_name", city_name);
        params.put("city_id", city_id);
        xutilsHttp.xpostToData(this, "index/setCity", params, "设置城市", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<SCityBean> appList = new ArrayList<>();
                appList = gson.fromJson(data, new TypeToken<List<SCityBean>>() {
                }.getType());
                SharedPreferences share = getSharedPreferences("city", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = share.edit();
                editor.putString("cityName", appList.get(0).getName());
                editor.putString("cityId", appList.get(0).getId());
                editor.commit();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener and stops the client. stop() runs even if the listener has
        // already stopped the client after a fix.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
            mLocationClient.stop();
        }
    }

    /**
     * Takes one non-null fix: it writes latitude and longitude into the "city" file and stops the
     * client. local() also writes these same two keys, so whichever callback commits last decides
     * the stored coordinates.
     */
    private class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                //获取纬度信息
                double latitude = location.getLatitude();
                //获取经度信息
                double longitude = location.getLongitude();
                //获取详细地址信息
                String address = location.getAddrStr();
                Log.i("address***z", "address:" + address + " latitude:" + latitude + " longitude:" + longitude + "---");

                SharedPreferences share = getSharedPreferences("city", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = share.edit();
                editor.putString("Latitude", "" + latitude);
                editor.putString("Longitude", "" + longitude);
                editor.commit();
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
            }
        }
    }
}
