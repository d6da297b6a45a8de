/*
 * New-user offer popup. onCreate finds the views, fills them from intent extras, then wires the
 * buttons, and that order is needed because each step uses the fields the previous one set. The
 * confirm button, the close button and onDestroy each post the offer id to
 * "modal/updateModalStatus". Pressing a button therefore sends the request twice: once from the
 * click and once when finish() reaches onDestroy. Only the confirm button shows the success toast
 * first.
 */
package com.galbeno.sc.Custom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 新用户优惠Dialog
 *
 */
public class NewUserDialog extends Activity {

    private Button positiveButton;

    private TextView newuser_jf_tv, newuser_jfqx_tv, newuser_yhq_tv, newuser_yhqqx_tv, newuser_userqx_tv, newuser_time_tv;
    /**
     * Taken from the "newUserId" extra; it is 0 when the extra is absent, and 0 is still sent.
     */
    private int newUserId;
    private ImageButton imb_newuser_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_newuser);
        initView();
        // Must follow initView, because it writes into the TextView fields that initView assigns.
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroy()走了!=====================");
        Map<String, String> s = new HashMap<>();
        // The int is sent as decimal text; for example, 42 becomes "42".
        s.put("id",newUserId+"");
        xutilsHttp.xpostToData(NewUserDialog.this, "modal/updateModalStatus", s, "", new CusCallback() {
            @Override
            public void result(String data) {
                System.out.println("onDestroy 传递成功了!=====================");
            }
        });
    }

    private void initEvent() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(NewUserDialog.this, "您已领取成功!");
                Map<String, String> s = new HashMap<>();
                s.put("id",newUserId+"");
                // The reply is only logged, and finish() below does not wait for it.
                xutilsHttp.xpostToData(NewUserDialog.this, "modal/updateModalStatus", s, "", new CusCallback() {
                    @Override
                    public void result(String data) {
                        System.out.println("您已领取成功   传递成功了!=====================");
                    }
                });
                finish();
            }
        });

        imb_newuser_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> s = new HashMap<>();
                s.put("id",newUserId+"");
                xutilsHttp.xpostToData(NewUserDialog.this, "modal/updateModalStatus", s, "", new CusCallback() {
                    @Override
                    public void result(String data) {
                        System.out.println("xxxx传递成功了!=====================");
                    }
                });

                finish();
            }
        });
    }

    private void initData() {
        // getStringExtra returns null for a missing key, and TextView shows null as empty text.
        String newuser_jf = getIntent().getStringExtra("allAmount");
        String newuser_jfqx = getIntent().getStringExtra("allMsg");
        String newuser_yhq = getIntent().getStringExtra("couponAmount");
        String newuser_yhqqx = getIntent().getStringExtra("couponMsg");
        String newuser_userqx = getIntent().getStringExtra("couponLimitM");
        String newuser_time = getIntent().getStringExtra("couponLimitT");
        newUserId = getIntent().getIntExtra("newUserId", 0);
        getIntent().getIntExtra("newUserType", 0);
        getIntent().getIntExtra("newUserStatus", 0);

        newuser_jf_tv.setText(newuser_jf);
        newuser_jfqx_tv.setText(newuser_jfqx);
        newuser_yhq_tv.setText(newuser_yhq);
        newuser_yhqqx_tv.setText(newuser_yhqqx);
        newuser_userqx_tv.setText(newuser_userqx);
        newuser_time_tv.setText(newuser_time);
        System.out.println("newdialog界面内的   newUserId======================"+newUserId);
    }

    private void initView() {

        newuser_jf_tv = (TextView) findViewById(R.id.newuser_jf_tv);
        newuser_jfqx_tv = (TextView) findViewById(R.id.newuser_jfqx_tv);
        newuser_yhq_tv = (TextView) findViewById(R.id.newuser_yhq_tv);
        newuser_yhqqx_tv = (TextView) findViewById(R.id.newuser_yhqqx_tv);
        newuser_userqx_tv = (TextView) findViewById(R.id.newuser_userqx_tv);
        newuser_time_tv = (TextView) findViewById(R.id.newuser_time_tv);

        positiveButton = (Button) findViewById(R.id.positiveButton);
        imb_newuser_close = (ImageButton) findViewById(R.id.imb_newuser_close);
    }

}
