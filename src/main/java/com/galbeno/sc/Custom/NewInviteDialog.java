/*
 * Invitation popup activity. The confirm button opens GetYhjActivity for a logged-in user, or
 * shows a toast and the login screen otherwise. The confirm button, the close button and onDestroy
 * each post the stored share id to "modal/updateActivity" and ignore the reply. Destruction also
 * deletes the "newInviteDialog" key from the "init" preferences.
 */
package com.galbeno.sc.Custom;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galbeno.sc.Activity.GetYhjActivity;
import com.galbeno.sc.Activity.LoginForActivity;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassName  邀请有礼Dialog
 *
 */
public class NewInviteDialog extends Activity {

    /**
     * Refreshed in each onResume, so a user who logs in from this popup is seen as logged in when
     * they come back.
     */
    private Boolean isLogin = false;
    private Button positiveButton;
    private LinearLayout ll_dialog;
    private String id;
    private ImageButton imb_newuser_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_newinvite1);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //登录状态
        SharedPreferences sp = getSharedPreferences("login_config", 0);
        isLogin = sp.getBoolean("islogin", false);

    }

    private void initEvent() {
        SharedPreferences sp1 = getSharedPreferences(getResources().getString(R.string.share_invite), 0);
        // The id defaults to an empty string when no share id has been stored, and that empty
        // value is still posted.
        id = sp1.getString("shareId", "");
        sp1.getString("bg_img_url", "");

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin){
                    Intent in = new Intent(NewInviteDialog.this,GetYhjActivity.class);
                    startActivity(in);
                    finish();
                }else{
                    Toast.makeText(NewInviteDialog.this, "请登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(NewInviteDialog.this, LoginForActivity.class);
                    intent.putExtra("act","other");
                    startActivity(intent);
                }

                // Posted on both branches, whether or not the user is logged in.
                Map<String, String> m = new HashMap<>();
                m.put("id", id);
                xutilsHttp.xpostToData(NewInviteDialog.this, "modal/updateActivity", m, "", new CusCallback() {
                    @Override
                    public void result(String data) {
                    }
                });

            }
        });

        imb_newuser_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() leads to onDestroy, which posts the same request again.
                finish();
                Map<String, String> m = new HashMap<>();
                m.put("id", id);
                xutilsHttp.xpostToData(NewInviteDialog.this, "modal/updateActivity", m, "", new CusCallback() {
                    @Override
                    public void result(String data) {
                    }
                });
            }
        });

    }

    private void initView() {
        ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);
        positiveButton = (Button) findViewById(R.id.positiveButton);
        imb_newuser_close = (ImageButton) findViewById(R.id.imb_newuser_close);
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // commit() writes the removal synchronously before the request below is sent.
        SharedPreferences sp = getSharedPreferences("init", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("newInviteDialog");
        editor.commit();

        Map<String, String> m = new HashMap<>();
        m.put("id", id);
        xutilsHttp.xpostToData(this, "modal/updateActivity", m, "", new CusCallback() {
            @Override
            public void result(String data) {
            }
        });

    }

}
