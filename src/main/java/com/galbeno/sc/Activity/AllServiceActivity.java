/*
 * Offers two contact buttons, a chat link and a phone call, that work only when the login flag
 * stored under islogin is true; otherwise each tap shows a login toast. The flag, the phone number
 * and the chat number are read once from SharedPreferences in initView, which runs from onCreate.
 * Changes made elsewhere while this screen stays open are not seen until it is created again.
 */
package com.galbeno.sc.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.galbeno.sc.R;

/**
 * 全部服务
 */
public class AllServiceActivity extends BaseActivity {

    private ImageButton qq_bt, phone_bt;// 按钮
    private SharedPreferences sp;
    /**
     * This is a boxed Boolean, but it is set from getBoolean, which returns a primitive, so the if
     * checks never unbox null.
     */
    private Boolean isLogin = false;
    private String phones;
    private String qq_num = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allservice);

        initView();
        initListener();
    }

    private void initListener() {

        qq_bt.setOnClickListener(new View.OnClickListener() {
            // 点击按钮，跳转到qq
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    // The stored number is appended as stored; when contact_us_qq is absent the
                    // uin part is empty.
                    String url11 = "mqqwpa://im/chat?chat_type=wpa&uin="
                            + qq_num;
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url11)));

                } else {
                    Toast.makeText(AllServiceActivity.this, "请登录",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        phone_bt.setOnClickListener(new View.OnClickListener() {
            // 客服电话，确认后直接拨打
            @Override
            public void onClick(View v) {// 拨打客服电话
                if (isLogin) {

                    // The number is shown in the confirmation message and dialed only after the
                    // positive button; cancel has no listener and just dismisses.
                    new AlertDialog.Builder(AllServiceActivity.this).setTitle("呼叫")
                            .setMessage("确定要呼叫" + AllServiceActivity.this.phones + "吗?")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Without CALL_PHONE, call requests it and calls once granted.
                                    call(AllServiceActivity.this.phones);
                                }
                            }).create().show();
                } else {
                    Toast.makeText(AllServiceActivity.this, "请登录",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initView() {
        sp = getSharedPreferences(
                getResources().getString(R.string.login_share),
                Context.MODE_PRIVATE);
        isLogin = sp.getBoolean("islogin", false);

        // Contact details come from a file named "init", separate from the login file, and both
        // default to "" when missing.
        SharedPreferences share = getSharedPreferences("init", Context.MODE_PRIVATE);
        phones = share.getString("contact_us", "");
        qq_num = share.getString("contact_us_qq", "");// 本地保存的qq号码

        qq_bt = (ImageButton) findViewById(R.id.qq_bt);
        phone_bt = (ImageButton) findViewById(R.id.phone_bt);
    }

}
