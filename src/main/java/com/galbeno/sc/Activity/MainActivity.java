/*
 * Hosts the app's main screen, a bottom bar of five tabs that swaps one fragment into a frame and
 * highlights the chosen tab. onCreate reads saved location and flag preferences, asks for storage
 * and camera permission, and picks the first tab from the "activity" intent extra. If the login
 * preferences say the user is logged in, it logs in again in the background by password or by
 * third-party identity. It stores the returned profile, registers the push channel, then asks the
 * server for promotional dialogs. Each onResume reads a pending "keytype" from the "newstatus"
 * preferences, opens the matching screen, clears the key and finishes. The class also handles the
 * update prompt, the double-press back exit and routing of QR scan results.
 */
package com.galbeno.sc.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.ErweimaBean;
import com.galbeno.sc.Bean.LoginJB;
import com.galbeno.sc.Bean.NewInviteBean;
import com.galbeno.sc.Bean.NewMyselfBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.LocalCallBack;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.NewInviteDialog;
import com.galbeno.sc.Custom.NewUserDialog;
import com.galbeno.sc.Custom.OldUserDialog;
import com.galbeno.sc.Custom.ShapeLoadingDialog;
import com.galbeno.sc.Fragment.ForumFragment;
import com.galbeno.sc.Fragment.HomeFragment;
import com.galbeno.sc.Fragment.MySelfFragment;
import com.galbeno.sc.Fragment.ShopFragment;
import com.galbeno.sc.Fragment.StoreFragment;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.Local;
import com.galbeno.sc.Utils.LogUtils;
import com.galbeno.sc.Utils.StringIncision;
import com.galbeno.sc.erweima.MipcaActivityCapture;
import com.galbeno.sc.jpush.JPushDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout and the tab views below are supplied through xUtils annotations instead of
 * setContentView and findViewById, so resView and common depend on that injection having filled
 * the view fields before they run.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * Store id exposed through getSid and setSid; it is reset to an empty string whenever the
     * store tab is tapped, before that tab's fragment is shown.
     */
    public String Sid = "";
    /**
     * The five tab icons; common sets every one to its normal image and resView then gives the
     * selected one its pressed image.
     */
    @ViewInject(R.id.bt_home)
    ImageView bt_home;
    @ViewInject(R.id.bt_shopping)
    ImageView bt_shopping;
    @ViewInject(R.id.bt_forum)
    ImageView bt_forum;
    @ViewInject(R.id.bt_store)
    ImageView bt_store;
    @ViewInject(R.id.bt_ourself)
    ImageView bt_ourself;
    /**
     * The five tab labels, recoloured the same way as the icons: kongjian_c for normal, kongjian_s
     * for the selected tab.
     */
    @ViewInject(R.id.tv_home)
    TextView tv_home;
    @ViewInject(R.id.tv_shopping)
    TextView tv_shopping;
    @ViewInject(R.id.tv_forum)
    TextView tv_forum;
    @ViewInject(R.id.tv_store)
    TextView tv_store;
    @ViewInject(R.id.tv_ourself)
    TextView tv_ourself;

    /**
     * Token from the most recent background login, set in both login callbacks and also saved
     * under "token" in the login preferences.
     */
    private String token;
    /**
     * Store id taken from the last part of a scanned code in onActivityResult and passed to the
     * store details screen.
     */
    private String storeId;

    /**
     * Back-press flag for exitByDoubleClick; it is static, so every instance of this activity
     * shares it, and a timer thread sets it back to false 2000 ms after the first press.
     */
    private static Boolean isExit = false;
    /**
     * Refreshed on every onResume from the "login_config" preferences; onCreate declares a local
     * variable of the same name read from the login preferences file, and that local hides this
     * field there.
     */
    private Boolean isLogin = false;
    /**
     * Request code for the scanner started by toErweima, matched in onActivityResult.
     */
    private final static int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Version name filled as a side effect of getVName; autoLogin sends it as client_version, so
     * getVName has to run before autoLogin.
     */
    private String vName;
    /**
     * Latitude and longitude as saved strings from the "city" preferences, empty when nothing was
     * saved; they hold values from an earlier location fix, because local() only updates the
     * preferences when its callback fires.
     */
    private String lat;
    private String lng;
    /**
     * Flag string from the "init" preferences; finishAuthAllIn shows the invite dialog only when
     * it equals "newInviteDialog".
     */
    private String newInviteDialog;

    /**
     * Request code for the permission request. It has the same value as the scanner code, but the
     * two results come back through different callbacks.
     */
    int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * All three permissions are requested together whenever the write-storage check fails.
     */
    String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};

    /**
     * 权限
     */
    private void quanxian() {
        // Only write-storage is checked; if it is missing, all three permissions are requested at
        // once. The request is asynchronous, so onCreate goes on without waiting for the user's
        // answer.
        int permission = ActivityCompat.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is Context.MODE_PRIVATE; a missing key yields the empty-string default.
        SharedPreferences sp1 = getSharedPreferences("init", 0);
        newInviteDialog = sp1.getString("newInviteDialog", "");
        SharedPreferences sp2 = getSharedPreferences("city", 0);
        lat = sp2.getString("Latitude", "");
        lng = sp2.getString("Longitude", "");
        quanxian();
        // The extra chooses the first tab: "m" opens tab 5, "store" opens tab 4, and any other
        // value, null included, opens tab 1. Only "wel" also runs the update check, so a launch
        // with "wel" compares versions and then shows the home tab.
        String activity = getIntent().getStringExtra("activity");
        if ("m".equals(activity)) {
            resView(5);
        } else if ("store".equals(activity)) {
            resView(4);
        } else {
            if ("wel".equals(activity)) {
                updata();
            }
            resView(1);
        }
        // Starts a location lookup whose callback saves city and coordinates into the "city"
        // preferences for later use.
        local();
        // The login preferences file name comes from a string resource; autoLogin, th_Login and
        // the logout reset all read or write this same file.
        SharedPreferences share = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE);
        Boolean isLogin = share.getBoolean("islogin", false);
        // A third_type of "-1", which is also the default when the key is absent, means a password
        // login; any other stored value is passed to th_Login as the third-party type.
        String third_type = share.getString("third_type", "-1");
        LogUtils.d("third_type", third_type);
        if (isLogin) {
            // Called for its side effect of filling vName, which autoLogin sends as
            // client_version; the returned string is ignored.
            getVName();
            if ("-1".equals(third_type)) {
                autoLogin();
            } else {
                th_Login(third_type);
            }
        }
    }

    /*
     * 退出登录
     */
    private void loadOutLogin() {
        // Posts the logout request and ignores the response; the caller resets the local login
        // preferences itself.
        xutilsHttp.xpostToData(this, "user/logout", null, "login---out",
                new CusCallback() {
                    @Override
                    public void result(String data) {

                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag decides only the keytype "1" branch below: message list when logged in, login
        // screen otherwise.
        SharedPreferences sp2 = getSharedPreferences("login_config", 0);
        isLogin = sp2.getBoolean("islogin", false);
        // "newstatus" holds a pending action written outside this class; keytype picks the branch
        // and the other keys supply the data it needs.
        SharedPreferences share = getSharedPreferences("newstatus", Context.MODE_PRIVATE);
        String newinvite = share.getString("newinvite", "");
        String status1 = share.getString("status1", "");
        String keytype = share.getString("keytype", "");
        String message = share.getString("message", "");
        String title = share.getString("title", "");
        String gain_info = share.getString("gain_info", "");

        String allAmount = share.getString("allAmount", "");
        String allName = share.getString("allName", "");
        String allMsg = share.getString("allMsg", "");
        String couponName = share.getString("couponName", "");
        String couponAmount = share.getString("couponAmount", "");
        String couponMsg = share.getString("couponMsg", "");
        String couponLimitM = share.getString("couponLimitM", "");
        String couponLimitT = share.getString("couponLimitT", "");

        // Every branch that acts removes "keytype" afterwards so the next onResume does not repeat
        // the action. Calling finish() first does not stop this method, so the removal still runs.
        if ("1".equals(keytype)) {
            if (isLogin) {
                Intent intentmsg = new Intent(MainActivity.this, MessageListAc.class);
                startActivity(intentmsg);
                this.finish();
                SharedPreferences.Editor editor3 = getSharedPreferences("newstatus", 0).edit();
                editor3.remove("keytype");
                editor3.commit();
            } else {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(MainActivity.this, "请登录", 0).show();
                Intent in3 = new Intent(MainActivity.this, LoginForActivity.class);
                // Passes "act" = "other" to the login screen. This branch does not finish this
                // activity, unlike the other branches.
                in3.putExtra("act", "other");
                startActivity(in3);
                SharedPreferences.Editor editor5 = getSharedPreferences("newstatus", 0).edit();
                editor5.remove("keytype");
                editor5.commit();
            }
        } else if ("2".equals(keytype)) {
            // keytype "2" shows the pushed title and message in JPushDialog, then finishes this
            // activity.
            Intent in4 = new Intent(MainActivity.this, JPushDialog.class);
            in4.putExtra("message", message);
            in4.putExtra("title", title);
            startActivity(in4);
            this.finish();
            SharedPreferences.Editor editor4 = getSharedPreferences("newstatus", 0).edit();
            editor4.remove("keytype");
            editor4.commit();
        } else if ("3".equals(keytype)) {
            // 类型3不做处理
        } else if ("4".equals(keytype)) {
            // keytype "4" forwards the gift amounts, messages and coupon limits to OldUserDialog;
            // allName and couponName are read above but are not put into this intent.
            Intent in6 = new Intent(MainActivity.this, OldUserDialog.class);
            in6.putExtra("allAmount", allAmount);
            in6.putExtra("allMsg", allMsg);
            in6.putExtra("couponAmount", couponAmount);
            in6.putExtra("couponMsg", couponMsg);
            in6.putExtra("couponLimitM", couponLimitM);
            in6.putExtra("couponLimitT", couponLimitT);
            startActivity(in6);
            this.finish();
            SharedPreferences.Editor editor6 = getSharedPreferences("newstatus", 0).edit();
            editor6.remove("keytype");
            editor6.commit();
        } else if ("5".equals(keytype)) {
            // keytype "5" opens NewInviteDialog with no extras and finishes this activity.
            Intent in7 = new Intent(MainActivity.this, NewInviteDialog.class);
            startActivity(in7);
            this.finish();
            SharedPreferences.Editor editor7 = getSharedPreferences("newstatus", 0).edit();
            editor7.remove("keytype");
            editor7.commit();
        }
    }

    /**
     * Sends this app's version name to the "modal/activity" endpoint. It saves the first returned
     * invite entry into the share_invite preferences and then opens NewInviteDialog.
     */
    private void loadNewInviteDiaog() {
        PackageManager manager;
        PackageInfo info = null;
        manager = this.getPackageManager();
        try {
            // The activity asks for its own package, so the lookup names an installed package; a
            // NameNotFoundException would leave info null for the next line.
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        System.out.println("版本号===================" + version);

        Map<String, String> map_params = new HashMap<String, String>();
        // device_type is "1" for this call, while the login and push-registration calls send "2".
        map_params.put("device_type", "1");
        map_params.put("last_version", version);
        xutilsHttp.xpostToData(this, "modal/activity", map_params, "",
                new CusCallback() {

                    @Override
                    public void result(String data) {
                        Gson gson = new Gson();
                        // The response is parsed as a JSON array, and only element 0 is read;
                        // there is no length check, so an empty array would throw on get(0).
                        List<NewInviteBean> appList = gson.fromJson(data,
                                new TypeToken<List<NewInviteBean>>() {
                                }.getType());
                        System.out.println("NewInviteBean    data ======================="
                                + data);
                        String id = appList.get(0).getId();
                        String share_title = appList.get(0).getShare_title();
                        String bg_img_url = appList.get(0).getBg_img();
                        String share_link = appList.get(0).getShare_link();
                        String share_msg = appList.get(0).getShare_msg();
                        String share_logo = appList.get(0).getShare_logo();
                        String keytype = appList.get(0).getKeytype();
                        String keyid = appList.get(0).getKeyid();
                        String jump_link = appList.get(0).getJump_link();
                        String link_title = appList.get(0).getLink_title();

                        // The editor is committed before NewInviteDialog is started, so the ten
                        // values are on disk when that activity launches.
                        SharedPreferences.Editor editor3 = getSharedPreferences(getResources().getString(R.string.share_invite), MODE_PRIVATE).edit();
                        editor3.putString("shareId", id);
                        editor3.putString("share_title", share_title);
                        editor3.putString("bg_img_url", bg_img_url);
                        editor3.putString("share_link", share_link);
                        editor3.putString("share_msg", share_msg);
                        editor3.putString("share_logo", share_logo);
                        editor3.putString("keytype", keytype);
                        editor3.putString("keyid", keyid);
                        editor3.putString("jump_link", jump_link);
                        editor3.putString("link_title", link_title);
                        editor3.commit();

                        Intent intent = new Intent(MainActivity.this, NewInviteDialog.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * 新用户礼
     */
    private void loadNewDialog() {
        // Fetches the new-user gift data from "modal/modalInfo" and opens NewUserDialog with the
        // first entry.
        xutilsHttp.xpostToData(this, "modal/modalInfo", null, "",
                new CusCallback() {

                    @Override
                    public void result(String data) {
                        // An empty JSON array "[]" has length 2, so this check skips the dialog
                        // when the server returns no entries; "[{...}]" passes.
                        if (data.length() > 2) {
                            Gson gson = new Gson();
                            List<NewMyselfBean> appList = gson.fromJson(data,
                                    new TypeToken<List<NewMyselfBean>>() {
                                    }.getType());
                            // id, type and status arrive as ints and are put as int extras; the
                            // nested red_or_score and coupon objects supply the string extras.
                            int newUserId = appList.get(0).getId();
                            int newUserType = appList.get(0).getType();
                            int newUserStatus = appList.get(0).getStatus();
                            NewMyselfBean.RedOrScoreBean allList = appList.get(
                                    0).getRed_or_score();
                            NewMyselfBean.CouponBean couponList = appList
                                    .get(0).getCoupon();

                            String allAmount = allList.getAmount();
                            String allName = allList.getName();
                            String allMsg = allList.getMsg();

                            String couponName = couponList.getName();
                            String couponAmount = couponList.getAmount();
                            String couponMsg = couponList.getMsg();
                            String couponLimitM = couponList.getLimit_msg();
                            String couponLimitT = couponList.getLimit_time();

                            Intent intent2 = new Intent(MainActivity.this,
                                    NewUserDialog.class);

                            intent2.putExtra("newUserStatus", newUserStatus);
                            intent2.putExtra("newUserType", newUserType);
                            intent2.putExtra("newUserId", newUserId);

                            intent2.putExtra("allAmount", allAmount);
                            intent2.putExtra("allMsg", allMsg);
                            intent2.putExtra("couponAmount", couponAmount);
                            intent2.putExtra("couponMsg", couponMsg);
                            intent2.putExtra("couponLimitM", couponLimitM);
                            intent2.putExtra("couponLimitT", couponLimitT);
                            startActivity(intent2);
                        }

                    }
                });
    }

    /**
     * Compares the version saved under "android_latest_version" in the "init" preferences with the
     * installed version name. It prompts only when the saved one is greater. Both strings are
     * reduced by StringIncision.arrayString and parsed as long, and any failure on the way ends in
     * the empty catch without a prompt.
     */
    private void updata() {
        try {
            SharedPreferences sp_init = getSharedPreferences("init", 0);
            String get_verson = sp_init.getString(
                    "android_latest_version", "");
            String down_url = sp_init.getString(
                    "android_download_url", "");
            String pkName = this.getPackageName();
            String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            LogUtils.d("version", "getVers" + get_verson + "--Vers" + versionName);
            String serversVersion = StringIncision.arrayString(get_verson);
            String localVersion = StringIncision.arrayString(versionName);
            long serversVersionL = Long.parseLong(serversVersion);
            long localVersionL = Long.parseLong(localVersion);
            // Strictly greater: equal versions, or an installed version newer than the saved one,
            // show nothing.
            if (serversVersionL > localVersionL) {
                upda(down_url, versionName, get_verson);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Builds a two-button dialog. The positive button hands the download URL to whatever app
     * handles ACTION_VIEW, and the negative button only dismisses the dialog.
     */
    private void upda(final String url, String localVersion, String serverVersion) {
        AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this);
        b.setTitle("提示");
        b.setMessage("您现在的版本为" + localVersion + ",最新版本为" + serverVersion + ",是否下载更新?");
        b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        b.create().show();
    }

    /**
     * Reports the push channel id saved in the "channelId" preferences to "user/savePushInfo" with
     * device_type "2", ignoring the response. Both login callbacks call it first, so it runs once
     * per successful background login.
     */
    private void post_changId() {
        SharedPreferences sp_channelId = getSharedPreferences("channelId", 0);
        String channelId = sp_channelId.getString("channelId", "");
        Map<String, String> m = new HashMap<String, String>();
        m.put("channel_id", channelId);
        m.put("device_type", "2");
        xutilsHttp.xpostToData(MainActivity.this, "user/savePushInfo", m, "推送id",
                new CusCallback() {

                    @Override
                    public void result(String data) {
                    }
                });
    }

    /**
     * Stores each location result from Local.lo into the "city" preferences and commits them
     * together.
     */
    private void local() {
        Local.lo(this, new LocalCallBack() {

            @Override
            public void result(String res, String xiangxi_loca,
                               Double Latitude, Double Longitude) {
                LogUtils.d("dingwei", res);
                LogUtils.d("xiangxi_dingwei", xiangxi_loca);
                SharedPreferences.Editor editor = getSharedPreferences("city", 0).edit();
                String loca = getSharedPreferences("city", 0).getString("cityName", "");
                // cityName is written only when empty, so the first fix fills it and later fixes
                // leave an existing value alone; loc_city and loc_address are overwritten every
                // time, both with the same res.
                if ("".equals(loca)) {
                    editor.putString("cityName", res);
                }
                editor.putString("loc_city", res);
                editor.putString("loc_address", res);
                // String concatenation turns the Double into text, for example 31.2 becomes
                // "31.2", and a null Double would be stored as "null".
                editor.putString("Latitude", "" + Latitude);
                editor.putString("Longitude", "" + Longitude);
                editor.commit();
            }
        });
    }

    /**
     * 切换底部标签页
     */
    private void resView(int tab) {
        try {
            FragmentManager manager = this.getFragmentManager(); // 获取碎片管理器
            FragmentTransaction transaction = manager.beginTransaction();
            HomeFragment home = new HomeFragment();
            ForumFragment form = new ForumFragment();
            MySelfFragment myself = new MySelfFragment();
            ShopFragment shopping = new ShopFragment();
            StoreFragment store = new StoreFragment();
            switch (tab) {
                case 1:
                    transaction.replace(R.id.frame, home);
                    common();
                    bt_home.setBackgroundResource(R.mipmap.tab_pre_home_icon);
                    tv_home.setTextColor(getResources().getColor(
                            R.color.kongjian_s));
                    break;
                case 2:
                    // Choosing the shopping tab first clears all of the "category" preferences, so
                    // the shopping fragment starts with none of them set.
                    SharedPreferences sp = getSharedPreferences("category", 0);
                    SharedPreferences.Editor sharedPreferences = sp.edit();
                    sharedPreferences.clear();
                    sharedPreferences.commit();
                    transaction.replace(R.id.frame, shopping);
                    common();
                    bt_shopping.setBackgroundResource(R.mipmap.tab_pre_mark_icon);
                    tv_shopping.setTextColor(getResources().getColor(R.color.kongjian_s));
                    break;
                case 3:
                    transaction.replace(R.id.frame, form);
                    common();
                    bt_forum.setBackgroundResource(R.mipmap.tab_pre_talk_icon);
                    tv_forum.setTextColor(getResources().getColor(
                            R.color.kongjian_s));
                    break;
                case 4:
                    transaction.replace(R.id.frame, store);
                    common();
                    bt_store.setBackgroundResource(R.mipmap.tab_pre_store_icon);
                    tv_store.setTextColor(getResources().getColor(
                            R.color.kongjian_s));
                    break;
                case 5:
                    transaction.replace(R.id.frame, myself);
                    common();
                    bt_ourself.setBackgroundResource(R.mipmap.tab_pre_my_icon);
                    tv_ourself.setTextColor(getResources().getColor(
                            R.color.kongjian_s));
                    break;
            }
            // commit() schedules the replacement; the fragment is attached on a later pass of the
            // main thread, not inside this call.
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * xUtils binds this method as the click handler for the listed tab containers; each container
     * id maps to the tab number used by resView.
     */
    @Event(value = {R.id.ll_home, R.id.ll_shopping, R.id.ll_shopping,
            R.id.ll_forum, R.id.ll_store, R.id.ll_ourself})
    private void onClickView(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                resView(1);
                break;
            case R.id.ll_shopping:
                resView(2);
                break;
            case R.id.ll_forum:
                resView(3);
                break;
            case R.id.ll_store:
                // Clears the stored store id before the store tab is shown.
                Sid = "";
                resView(4);
                break;
            case R.id.ll_ourself:
                resView(5);
                break;
        }
    }

    /**
     * Puts all five icons and labels into their normal state; resView calls this before
     * highlighting, so exactly one tab looks selected.
     */
    private void common() {
        bt_home.setBackgroundResource(R.mipmap.tab_nor_home_icon);
        tv_home.setTextColor(getResources().getColor(R.color.kongjian_c));
        bt_shopping.setBackgroundResource(R.mipmap.tab_nor_mark_icon);
        tv_shopping.setTextColor(getResources().getColor(R.color.kongjian_c));
        bt_forum.setBackgroundResource(R.mipmap.tab_nor_talk_icon);
        tv_forum.setTextColor(getResources().getColor(R.color.kongjian_c));
        bt_store.setBackgroundResource(R.mipmap.tab_nor_store_icon);
        tv_store.setTextColor(getResources().getColor(R.color.kongjian_c));
        bt_ourself.setBackgroundResource(R.mipmap.tab_nor_my_icon);
        tv_ourself.setTextColor(getResources().getColor(R.color.kongjian_c));
    }

    /**
     * A back key press runs the double-press exit; the method returns false for every key and
     * never calls super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByDoubleClick();
        }
        return false;
    }

    /**
     * The first press sets isExit, shows a toast and schedules a one-shot Timer that clears the
     * flag after 2000 ms and cancels itself. A second press while the flag is set calls finishAll.
     * For example, presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s only show the toast
     * again.
     */
    private void exitByDoubleClick() {
        Timer tExit = null;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer timer = new Timer();
            tExit = timer;
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    timer.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            finishAll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Public entry points that switch to the shopping tab (2) or the store tab (4) without a click
     * on the bar.
     */
    public void toShopping() {
        resView(2);
    }

    public void toMendian() {
        resView(4);
    }

    /**
     * Only delegates to BaseActivity.finishAll.
     */
    @Override
    public void finishAll() {
        super.finishAll();
    }

    /*
     * 获取当前程序的版本号
     */
    private String getVName() {
        try {
            String pkName = this.getPackageName();
            vName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            int versionCode = this.getPackageManager().getPackageInfo(
                    pkName, 0).versionCode;
            return pkName + "   " + vName + "  " + versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        SharedPreferences share = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE);
        String pho = share.getString("username", "");
        final String pws = share.getString("password", "");
        LogUtils.d("----pho---", "-------username----" + pho);
        // Only a fixed label is logged here; the password value itself is not in the message.
        LogUtils.d("----pws---", "-------password----");
        Map<String, String> m = new HashMap<String, String>();
        m.put("username", pho);
        m.put("password", pws);
        m.put("client_version", vName);
        m.put("device_type", "2");
        xutilsHttp.xpostToData(MainActivity.this, "user/login", m,
                "login", new CusCallback() {

                    @Override
                    public void result(String data) {
                        post_changId();
                        List<String> mList = new ArrayList<String>();
                        Gson gson = new Gson();
                        // The response is read as a JSON array of LoginJB, and only element 0 is
                        // used.
                        List<LoginJB> appList = gson.fromJson(data,
                                new TypeToken<List<LoginJB>>() {
                                }.getType());
                        String userId = appList.get(0).getId();
                        String userName = appList.get(0).getUsername();
                        String userAvatar = appList.get(0).getAvatar();
                        String userNickname = appList.get(0).getNickname();
                        String userGender = appList.get(0).getGender();
                        String userScore = appList.get(0).getScore();
                        String userLevel_name = appList.get(0).getLevel_name();
                        String userInvite_code = appList.get(0).getInvite_code();
                        String invite_users_url = appList.get(0)
                                .getInvite_users_url();
                        String sign_url = appList.get(0).getSign_url();
                        String invite_qrcode = appList.get(0).getInvite_qrcode();
                        String notice_url = appList.get(0).getNotice_url();
                        String invite_reg_url = appList.get(0).getInvite_reg_url();
                        String redbag_url = appList.get(0).getRedbag_url();
                        String card_count = appList.get(0).getCard_count();
                        String share_title = appList.get(0).getShare_title();
                        String balance = appList.get(0).getBalance();
                        String recharge_record_url = appList.get(0).getRecharge_record_url();
                        token = appList.get(0).getToken();

                        SharedPreferences.Editor editor1 = getSharedPreferences(getResources().getString(R.string.login_share), MODE_PRIVATE).edit();
                        editor1.putString("id", userId);
                        editor1.putString("username", userName);
                        editor1.putString("avatar", userAvatar);
                        editor1.putString("nickname", userNickname);
                        editor1.putString("gender", userGender);
                        editor1.putString("score", userScore);
                        editor1.putString("level_name", userLevel_name);
                        editor1.putString("invite_code", userInvite_code);
                        editor1.putBoolean("islogin", true);
                        // The password read before the request is written back unchanged, while
                        // username and the other profile fields take the server's values.
                        editor1.putString("password", pws);
                        editor1.putString("invite_users_url", invite_users_url);
                        editor1.putString("sign_url", sign_url);
                        editor1.putString("invite_qrcode", invite_qrcode);
                        editor1.putString("notice_url", notice_url);
                        editor1.putString("invite_reg_url", invite_reg_url);
                        editor1.putString("redbag_url", redbag_url);
                        editor1.putString("card_count", card_count);
                        editor1.putString("share_title1", share_title);
                        editor1.putString("balance", balance);
                        editor1.putString("recharge_record_url", recharge_record_url);
                        // The token is kept both in the field and in the login preferences.
                        editor1.putString("token", token);
                        editor1.commit();
                        LogUtils.d("----auto---", "-------autoLogin----");
                        System.out.println("自动手机登录接口内的token=========");
                        // Runs after commit(), so the saved profile is in place before the dialog
                        // requests start.
                        finishAuthAllIn();

                    }
                });
    }

    /**
     * 登录成功后弹出的彩蛋
     */
    private void finishAuthAllIn() {
        // 首页弹出新人彩蛋
        if ("newInviteDialog".equals(newInviteDialog)) {
            loadNewInviteDiaog();
        }
        loadNewDialog();
    }

    /**
     * 自动第三方登录
     */

    private void th_Login(final String third_type) {
        // Re-sends the third-party identity saved in the login preferences (openid, nickname,
        // avatar, gender) with the given type. It stores the returned profile, including
        // third_type, and requests the promotional dialogs. If the profile ends up with an empty
        // username, it logs out and resets the login preferences.
        final SharedPreferences sp = getSharedPreferences(
                getResources().getString(R.string.login_share),
                Context.MODE_PRIVATE);
        final Map<String, String> s = new HashMap<String, String>();
        LogUtils.d("nickname", sp.getString("nickname", ""));
        s.put("third_type", third_type);
        s.put("openid", sp.getString("openid", ""));
        s.put("nickname", sp.getString("nickname", ""));
        s.put("avatar", sp.getString("avatar", ""));
        s.put("gender", sp.getString("gender", ""));
        xutilsHttp.xpostToData(MainActivity.this, "user/thirdPartyLogin", s,
                "otherlogin", new CusCallback() {

                    @Override
                    public void result(String data) {
                        post_changId();
                        List<String> mList = new ArrayList<String>();
                        Gson gson = new Gson();
                        List<LoginJB> appList = gson.fromJson(data,
                                new TypeToken<List<LoginJB>>() {
                                }.getType());
                        String userId = appList.get(0).getId();
                        String userName = appList.get(0).getUsername();
                        String userAvatar = appList.get(0).getAvatar();
                        String userNickname = appList.get(0).getNickname();
                        String userGender = appList.get(0).getGender();
                        String userScore = appList.get(0).getScore();
                        String userLevel_name = appList.get(0).getLevel_name();
                        String userInvite_code = appList.get(0).getInvite_code();
                        String sign_url = appList.get(0).getSign_url();
                        String invite_qrcode = appList.get(0).getInvite_qrcode();
                        String notice_url = appList.get(0).getNotice_url();
                        String invite_reg_url = appList.get(0).getInvite_reg_url();
                        String redbag_url = appList.get(0).getRedbag_url();
                        String card_count = appList.get(0).getCard_count();
                        String share_title = appList.get(0).getShare_title();
                        String balance = appList.get(0).getBalance();
                        String recharge_record_url = appList.get(0).getRecharge_record_url();
                        token = appList.get(0).getToken();
                        System.out
                                .println("自动三方登录接口内的token=========");
                        SharedPreferences.Editor editor1 = getSharedPreferences(getResources().getString(R.string.login_share), MODE_PRIVATE).edit();
                        editor1.putString("id", userId);
                        editor1.putString("username", userName);
                        editor1.putString("avatar", userAvatar);
                        editor1.putString("nickname", userNickname);
                        editor1.putString("gender", userGender);
                        editor1.putString("score", userScore);
                        editor1.putString("level_name", userLevel_name);
                        editor1.putString("invite_code", userInvite_code);
                        editor1.putBoolean("islogin", true);
                        editor1.putString("third_type", third_type);
                        editor1.putString("sign_url", sign_url);
                        editor1.putString("invite_qrcode", invite_qrcode);
                        editor1.putString("notice_url", notice_url);
                        editor1.putString("invite_reg_url", invite_reg_url);
                        editor1.putString("redbag_url", redbag_url);
                        editor1.putString("card_count", card_count);
                        editor1.putString("share_title1", share_title);
                        editor1.putString("balance", balance);
                        editor1.putString("recharge_record_url",
                                recharge_record_url);
                        editor1.putString("token", token);
                        editor1.commit();
                        System.out
                                .println("自动三方登录接口内的token=========");
                        finishAuthAllIn();
                        // sp names the same preferences file just committed, and
                        // getSharedPreferences returns one shared instance per name within the
                        // process, so this reads the username the server has just returned.
                        String username = sp.getString("username", "");
                        if ("".equals(username)
                                || username == null) {
                            loadOutLogin();
                            SharedPreferences.Editor editor11 = getSharedPreferences(
                                    getResources().getString(
                                            R.string.login_share),
                                    Context.MODE_PRIVATE).edit();
                            // In a SharedPreferences editor, clear() is applied before the puts no
                            // matter where it appears, so the file ends up holding only these
                            // keys; third_type is removed, so the next onCreate takes the password
                            // path only if islogin is true again.
                            editor11.clear();
                            editor11.putString("id", "");
                            editor11.putString("username", "");
                            editor11.putString("avatar", "");
                            editor11.putString("nickname", "");
                            editor11.putString("gender", "");
                            editor11.putString("score", "");
                            editor11.putString("level_name", "");
                            editor11.putString("invite_code", "");
                            editor11.putBoolean("islogin", false);
                            editor11.putString("password", "");
                            editor11.putBoolean("islogin", false);
                            editor11.commit();
                        }
                    }
                });
    }

    /**
     * 调用二维码
     */
    public void toErweima() {
        // Opens the scanner for a result; FLAG_ACTIVITY_CLEAR_TOP clears activities above an
        // existing scanner instance in the task, if one exists.
        Intent intent = new Intent();
        intent.setClass(this, MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    // 二维码返回内容结果

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String result = data.getExtras().getString("result");
                    // String.split drops trailing empty strings, so "abc#sid=" yields ["abc"] and
                    // is treated as a plain link rather than a store id.
                    String[] s = result.split("#sid=");
                    System.out.println("result===========" + result);
                    System.out.println("s.length===========" + s.length);
                    if (s.length > 1) {
                        for (int i = 0; i < s.length; i++) {
                            // Every pass assigns the same last element, so storeId is always the
                            // final piece of the split.
                            storeId = s[s.length - 1];
                            System.out.println("s[i]===========" + s[i]);
                            System.out.println("storeId===========" + storeId);
                        }
                        Intent intent = new Intent(MainActivity.this, StoreDetailsForActivity.class);
                        intent.putExtra("id", storeId);
                        startActivity(intent);
                        System.out.println("走if这个方法了");
                    } else {
                        // 非店铺二维码，交给浏览器打开
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(result);
                        intent.setData(content_url);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Thrown when no installed app handles ACTION_VIEW for the scanned
                            // text; the text is then shown instead.
                            Toast.makeText(MainActivity.this, result, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 扫店铺二维码
     */
    private void ErwmId(String url) {
        // Sends a GET to the given URL behind a loading dialog that does not close on outside
        // touches. If the JSON "msg" matches the success text, it parses "data" as a list and
        // opens PayForXianJinActivity with the first store_id. Any other message is shown as a
        // toast.
        LogUtils.d("url", url);
        RequestParams param = new RequestParams(url);
        // 加载对话框
        final ShapeLoadingDialog shapeLoadingDialog = new ShapeLoadingDialog(
                this);
        shapeLoadingDialog.setLoadingText("加载中...");
        shapeLoadingDialog.show();
        shapeLoadingDialog.setCanceledOnTouchOutside(false);
        param.addHeader("qrflag", "QR_FLAG_PLACEHOLDER");
        x.http().get(param, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.d("二维码请求", result.toString());
                // A missing "msg" or "data" key, a parse failure or an empty list all end in this
                // empty catch, so nothing is shown in those cases.
                try {
                    String msg = result.getString("msg");
                    String data = result.getString("data");
                    if ("操作成功".equals(msg)) {
                        Gson gson = new Gson();
                        List<ErweimaBean> appList = gson.fromJson(data,
                                new TypeToken<List<ErweimaBean>>() {
                                }.getType());
                        Intent intent = new Intent(MainActivity.this,
                                PayForXianJinActivity.class);
                        intent.putExtra("id", appList.get(0).getStore_id());
                        startActivity(intent);
                    } else {
                        Toast.makeText(MainActivity.this, msg, 0).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation, so the loading dialog is
                // dismissed in every outcome.
                shapeLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Plain accessors for the Sid field, which tapping the store tab also resets.
     */
    public String getSid() {
        return Sid;
    }

    public void setSid(String sid) {
        Sid = sid;
    }
}
