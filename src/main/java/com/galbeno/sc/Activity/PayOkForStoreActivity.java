/*
 * Payment-success screen for a store order. It shows today's date with a success message, fetches
 * three tip texts from invite/tips, and offers four share buttons. The share buttons use a title,
 * text, link and logo read from SharedPreferences in initValues. Other buttons open
 * PJOderForStoreActivity to rate the order identified by the "id" extra, or leave for
 * MainActivity, either returning home or opening the order screen. initValues runs before
 * initViews, so the id and share fields are set before any listener can use them.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.InviteTipBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PayOkForStoreActivity extends BaseActivity implements View.OnClickListener {

    private TextView pay_ok_desc;
    private Context context;
    private Button pj_bt;
    private String id;
    private LinearLayout ll_weixin, ll_friend, ll_qq, ll_zone;
    private String share_link, share_logo, share_msg, share_title;
    private TextView tv_pay_c1,tv_pay_c2,tv_pay_c3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_pay_ok_store);
        init();
    }

    private void init(){
        initValues();
        initViews();
        initListener();
    }

    private void initViews(){
        pay_ok_desc = (TextView) findViewById(R.id.pay_ok_desc);
        // Formats the current day in the device's default time zone as yyyy-MM-dd and puts it in
        // front of the success message.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dt = sdf.format(new Date());
        pay_ok_desc.setText(dt+",您的订单已支付成功");
        pj_bt = (Button) findViewById(R.id.pj_bt);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_friend = (LinearLayout) findViewById(R.id.ll_friend);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_zone = (LinearLayout) findViewById(R.id.ll_zone);
        tv_pay_c1 = (TextView) findViewById(R.id.tv_pay_c1);
        tv_pay_c2 = (TextView) findViewById(R.id.tv_pay_c2);
        tv_pay_c3 = (TextView) findViewById(R.id.tv_pay_c3);
        loadInvateContent();
    }

    private void initValues(){
        // The preferences file name comes from a string resource. Any missing key reads as "", so
        // sharing then goes ahead with an empty title, text, link or logo.
        SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.share_invite),Context.MODE_PRIVATE);
        share_link = sp.getString("share_link", "");
        share_msg = sp.getString("share_msg", "");
        share_logo = sp.getString("share_logo", "");
        share_title = sp.getString("share_title", "");
        context = this;
        id = getIntent().getStringExtra("id");
    }

    private void initListener(){
        ll_weixin.setOnClickListener(this);
        ll_friend.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_zone.setOnClickListener(this);
        findViewById(R.id.imb_checkorder).setOnClickListener(this);
        findViewById(R.id.imb_backhome).setOnClickListener(this);
        pj_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PJOderForStoreActivity.class);
                LogUtils.d("---payOk----store--id----:", "-------id:" + id);
                // The id received under "id" is handed on under "order_id".
                intent.putExtra("order_id", id);
                intent.putExtra("payOk", "payOk");
                startActivity(intent);
            }
        });
    }

    private void loadInvateContent(){
        xutilsHttp.xpostToData(this, "invite/tips", null,"", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<InviteTipBean> appList = gson.fromJson(data, new TypeToken<List<InviteTipBean>>() {
                }.getType());
                // The callback reads exactly the first three tips; if fewer come back, get throws
                // IndexOutOfBoundsException.
                String content0 = appList.get(0).getContent();
                String content1 = appList.get(1).getContent();
                String content2 = appList.get(2).getContent();
                tv_pay_c1.setText(content0);
                tv_pay_c2.setText(content1);
                tv_pay_c3.setText(content2);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imb_checkorder:
                System.out.println("点击查看订单了=======================");
                // MainActivity is started before MyCarsForActivity, so the order screen opens on
                // top with MainActivity beneath it. The "m" extra goes to MainActivity, and finish
                // removes this screen.
                Intent intent2 = new Intent(this, MainActivity.class);
                finishNotThis();
                intent2.putExtra("activity", "m");
                startActivity(intent2);
                Intent intent1 = new Intent(this, MyCarsForActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.imb_backhome:
                System.out.println("点击返回首页了=======================");
                finishNotThis();
                // Same exit as above, but with the "h" extra and only MainActivity started.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("activity", "h");
                startActivity(intent);
                finish();
                break;

            case R.id.ll_weixin:
                // Each share button passes its platform's NAME and false, so showShare turns
                // silent mode on for that one platform.
                showShare(this, Wechat.NAME, false);
                break;
            case R.id.ll_friend:
                showShare(this, WechatMoments.NAME, false);
                break;
            case R.id.ll_qq:
                showShare(this, QQ.NAME, false);
                break;
            case R.id.ll_zone:
                showShare(this, QZone.NAME, false);
                break;
        }
    }

    /**
     * Builds a one-key share of the saved title, text, link and logo. A null platform leaves the
     * platform unset, though every caller here passes one. The saved link serves as both the page
     * URL and the title URL.
     */
    public void showShare(Context context, String platformToShare, boolean showContentEdit) {
        OnekeyShare oks = new OnekeyShare();

        oks.setSilent(!showContentEdit);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        oks.disableSSOWhenAuthorize();
        oks.setTitle(share_title);
        oks.setText(share_msg);
        oks.setUrl(share_link);
        oks.setTitleUrl(share_link);
        oks.setImageUrl(share_logo);
        oks.setSite("ShareSDK");
        oks.setSiteUrl("");

        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");

        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
            }
        };

        oks.show(context);

    }
}
