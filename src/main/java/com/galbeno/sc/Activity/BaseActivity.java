/*
 * Base activity for the app's screens. Its onCreate locks the screen to portrait, removes the
 * title bar, makes the status bar translucent on KitKat and later, and registers the activity with
 * ActivityCollector. It also runs xUtils view injection and starts the push service. onDestroy
 * removes the activity from the collector, so finishAll and finishNotThis act only on live
 * activities. call() and onRequestPermissionsResult share callNumber to place a call after the
 * CALL_PHONE permission is granted at runtime.
 */
package com.galbeno.sc.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.android.pushservice.PushManager;
import com.galbeno.sc.Utils.ActivityCollector;
import com.galbeno.sc.Utils.LogUtils;

import org.xutils.x;

public class BaseActivity extends AppCompatActivity{
    /**
     * Request code that onRequestPermissionsResult matches to recognise the CALL_PHONE request.
     */
    private static final int REQUEST_CALL_PHONE = 1;
    /**
     * Filled only by setA; finishA needs setA to have been called first.
     */
    AddressForActivity a;
    /**
     * Keeps the number while the permission request is pending.
     */
    private String callNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // requestFeature must run before any content is set, so subclasses call super.onCreate
        // before setContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        Window window = getWindow();
        // 透明状态栏
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }



        // Registering here lets finishAll and finishNotThis reach every screen built on this
        // class.
        LogUtils.d("ActivityName>>", this.getClass().getSimpleName());
        //加入集合
        ActivityCollector.addActivity(this);
        //xutils绑定
        x.view().inject(this);
        //百度推送
        PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal the collector would keep finished activities.
        ActivityCollector.removeActivity(this);
    }

    /**
     * 关闭除了自己以外的所有页面
     */
    public  void finishNotThis(){
        ActivityCollector.finishAllNotThis(this);
    }

    /**
     * 存储地址界面
     */
    public  void setA(AddressForActivity address){
        a=address;
    }

    public void finishA(){
        a.finish();
    }


    /**
     * 关闭所有页面
     */
    public  void finishAll(){
        ActivityCollector.finishAll();
    }

    /**
     * Calls the number. ACTION_CALL needs CALL_PHONE at runtime: without it the permission is
     * requested, and the call is placed once it is granted.
     */
    public void call(String number) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        } else {
            callNumber = number;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because only one permission is requested; if it is
        // denied, no call is made.
        if (requestCode == REQUEST_CALL_PHONE && callNumber != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The second call() finds the permission granted and starts ACTION_CALL.
            call(callNumber);
        }
    }
}
