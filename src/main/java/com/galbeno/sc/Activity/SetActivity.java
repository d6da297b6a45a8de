/*
 * Settings screen: it shows the contact phone stored in the "init" preferences and opens the
 * about, change-password and WYJMForActivity screens. It also handles cache clearing, a call to
 * the contact number and logout. init reads values before views because initViews uses phone and
 * isLo, and it sets listeners last because they need the views. Logout sends a logout request,
 * wipes the login preferences and returns to MainActivity.
 */
package com.galbeno.sc.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.CleanUtils;
import com.galbeno.sc.Utils.Delect;
import com.galbeno.sc.Utils.LogUtils;

public class SetActivity extends BaseActivity {
    private Context context;
    private RelativeLayout cache_all;
    private RelativeLayout lxwm_all;
    private TextView cache_text;
    private Button exit_bt;
    private RelativeLayout wyjm_all;
    private RelativeLayout pw_all;
    private RelativeLayout versions_all;
    private RelativeLayout re_about_our;
    /**
     * Contact number from the "init" preferences; empty when it is not stored.
     */
    private String phone = "";
    /**
     * Login flag from the login_share preferences; it decides whether the logout button is made
     * visible.
     */
    private Boolean isLo = false;
    private TextView phones;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_list);
        init();
    }

    private void init() {
        initValues();
        initViews();
        initListener();
    }

    private void initValues() {
        context = this;

        // Mode 0 is MODE_PRIVATE.
        SharedPreferences share = getSharedPreferences("init", 0);
        SharedPreferences s = getSharedPreferences(getResources().getString(R.string.login_share), 0);
        phone = share.getString("contact_us", "");
        isLo = s.getBoolean("islogin", false);
        LogUtils.d("phone----", "----phone:" + phone + "-----isLo:" + isLo);
    }

    private void initViews() {
        pw_all = (RelativeLayout) findViewById(R.id.pw_all);
        cache_all = (RelativeLayout) findViewById(R.id.cache_all);
        versions_all = (RelativeLayout) findViewById(R.id.versions_all);
        lxwm_all = (RelativeLayout) findViewById(R.id.lxwm_all);
        cache_text = (TextView) findViewById(R.id.cache_text);
        exit_bt = (Button) findViewById(R.id.exit_bt);
        wyjm_all = (RelativeLayout) findViewById(R.id.wyjm_all);
        re_about_our = (RelativeLayout) findViewById(R.id.re_about_our);
        // The button is only ever made visible here; when not logged in it keeps the visibility
        // set in the layout.
        if (isLo) {
            exit_bt.setVisibility(View.VISIBLE);
        }
        LogUtils.d("isLo----", "----isLo:" + isLo);
        phones = (TextView) findViewById(R.id.phones);
        phones.setText(phone);
    }

    private void initListener() {
        re_about_our.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SetActivity.this.context, AboutOurActivity.class);
                startActivity(intent);
            }
        });
        //修改密码
        pw_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChangePWForActivity.class);
                startActivity(intent);
            }
        });
        //清理缓存
        cache_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });
        lxwm_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before dialing. The number is phone as read at start, so
                // an empty value dials just "tel:".
                new AlertDialog.Builder(context).setTitle("呼叫").setMessage("确定要呼叫吗?").setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + phone));
                                // If CALL_PHONE has not been granted, the permission is requested
                                // and the call is not placed this time.
                                if (ActivityCompat.checkSelfPermission(SetActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(SetActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                                    return;
                                }
                                startActivity(intent);
                            }
                        }).create().show();
            }
        });
        wyjm_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SetActivity.this, WYJMForActivity.class);
                startActivity(intent);
            }
        });

        exit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout request goes out first, and the local logout below proceeds without
                // waiting for its reply.
                loadOutLogin();
                SharedPreferences share = getSharedPreferences(getResources().getString(R.string.login_share), 0);
                SharedPreferences.Editor editor = share.edit();
                // clear() wipes every login value, and then islogin is written back as false so
                // readers find an explicit flag. commit writes synchronously before the screen
                // changes.
                editor.clear();
                editor.putBoolean("islogin", false);
                editor.commit();
                finishNotThis();
                Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
                // Uses the same "activity" = "m" extra that SelectChexian uses to return to
                // MainActivity.
                Intent intent = new Intent(SetActivity.this, MainActivity.class);
                intent.putExtra("activity", "m");
                startActivity(intent);
                SetActivity.this.finish();
            }
        });
    }

    /**
     * Sent with no parameters, and the result callback is empty, so success and failure look the
     * same here.
     */
    private void loadOutLogin() {
        xutilsHttp.xpostToData(context, "user/logout", null, "login---out", new CusCallback() {
            @Override
            public void result(String data) {

            }
        });
    }

    /**
     * Only delegates to BaseActivity.
     */
    @Override
    public void finishNotThis() {
        super.finishNotThis();
    }

    private void clearCache() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("清理缓存");
        builder.setMessage("确认删除本地缓存文件吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes the cache through Delect, then updates the label.
                Delect.clearAllCache(SetActivity.this);
                Toast.makeText(SetActivity.this, "清理成功", Toast.LENGTH_SHORT).show();
                try {
                    // The size is computed and shown, then replaced by an empty string, so the
                    // label ends blank; any exception from the size lookup is swallowed.
                    cache_text.setText(CleanUtils.getCacheSize(getCacheDir()) + "");
                    cache_text.setText("");
                } catch (Exception e) {
                }
            }
        });
        // Cancel does nothing beyond the dialog's own dismissal.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }
}
