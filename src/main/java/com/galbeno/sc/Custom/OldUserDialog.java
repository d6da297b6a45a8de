/*
 * Reward popup for existing users that fills six labels from intent extras and makes no network
 * calls. The confirm button shows a success toast and closes, and the close button just closes.
 * onCreate must call initView before initData, because initData writes into the views that
 * initView looks up.
 */
package com.galbeno.sc.Custom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galbeno.sc.R;

/**
 * ClassName  优惠券
 *
 */
public class OldUserDialog extends Activity {

    private Button positiveButton;

    private TextView newuser_jfqx_tv, newuser_yhq_tv, newuser_yhqqx_tv, newuser_userqx_tv, tv_redmoney,
            newuser_time_tv;
    /**
     * Shares the "newuser" view ids with the new-user layout, but the views are looked up in
     * dialog_olduser.
     */
    private ImageButton imb_newuser_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_olduser);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(OldUserDialog.this, "您已领取成功!");
                finish();
            }
        });
        imb_newuser_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initData() {

        // Here the "allAmount" extra fills tv_redmoney, not a points label.
        String redmoney = getIntent().getStringExtra("allAmount");
        String newuser_jfqx = getIntent().getStringExtra("allMsg");
        String newuser_yhq = getIntent().getStringExtra("couponAmount");
        String newuser_yhqqx = getIntent().getStringExtra("couponMsg");
        String newuser_userqx = getIntent().getStringExtra("couponLimitM");
        String newuser_time = getIntent().getStringExtra("couponLimitT");

        // Any missing extra arrives as null and shows as empty text.
        tv_redmoney.setText(redmoney);
        newuser_jfqx_tv.setText(newuser_jfqx);
        newuser_yhq_tv.setText(newuser_yhq);
        newuser_yhqqx_tv.setText(newuser_yhqqx);
        newuser_userqx_tv.setText(newuser_userqx);
        newuser_time_tv.setText(newuser_time);

    }

    /**
     * tv_redmoney is looked up here in addition to the five offer labels and the two buttons.
     */
    private void initView() {
        tv_redmoney = (TextView) findViewById(R.id.tv_redmoney);
        newuser_jfqx_tv = (TextView) findViewById(R.id.newuser_jfqx_tv);
        newuser_yhq_tv = (TextView) findViewById(R.id.newuser_yhq_tv);
        newuser_yhqqx_tv = (TextView) findViewById(R.id.newuser_yhqqx_tv);
        newuser_userqx_tv = (TextView) findViewById(R.id.newuser_userqx_tv);
        newuser_time_tv = (TextView) findViewById(R.id.newuser_time_tv);
        positiveButton = (Button) findViewById(R.id.positiveButton);
        imb_newuser_close = (ImageButton) findViewById(R.id.imb_newuser_close);
    }

}
