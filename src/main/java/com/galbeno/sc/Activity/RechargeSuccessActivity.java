/*
 * Success screen after a recharge, offering navigation back into the app and sharing to four
 * platforms. A "paypopwin" intent extra selects between two modes. With it, the screen registers
 * itself with ActivityTaskManager under "2", and the back icon, back key and check-order button
 * call closeAllActivity. Without it, those actions finish this screen, or start the main, wallet
 * and record screens in sequence. The share buttons send a title, text, link and logo read from
 * preferences to one fixed platform.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ActivityTaskManager;

public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton imb_backhome;
    private ImageButton imb_checkorder;
    private ImageView iv_recharge_back; //后退

    private LinearLayout ll_weixin;
    private LinearLayout ll_friend;
    private LinearLayout ll_qq;
    private LinearLayout ll_zone;

    /**
     * 分享平台所需内容
     */
    private String share_link;
    private String share_msg;
    private String share_logo;
    private String share_title;
    /**
     * Launch extra; only the exact value "paypopwin" selects the registered mode, and null or any
     * other value selects the plain mode.
     */
    private String paypopwin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargesuccess);
        initView();
        paypopwin = getIntent().getStringExtra("paypopwin");
        if ("paypopwin".equals(paypopwin)){
            // Registration happens only in the mode whose buttons later call closeAllActivity.
            ActivityTaskManager.getInstance().putActivity("2",this);
        }
    }

    //初始化
    private void initView() {
        iv_recharge_back = (ImageView) findViewById(R.id.iv_recharge_back);
        imb_checkorder = (ImageButton) findViewById(R.id.imb_checkorder);
        imb_backhome = (ImageButton) findViewById(R.id.imb_backhome);

        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_friend = (LinearLayout) findViewById(R.id.ll_friend);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_zone = (LinearLayout) findViewById(R.id.ll_zone);
        initListener();
        // The share fields are read only when a share button is clicked, so loading them after the
        // listeners are set is enough.
        initData();
    }

    /**
     * 从SharedPreferences读取分享平台所需内容
     */
    private void initData() {
        // The preference file name comes from a string resource; a missing key yields an empty
        // string, which is passed to the share call unchanged.
        SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.share_invite), Context.MODE_PRIVATE);

        share_link = sp.getString("share_link", "");
        share_msg = sp.getString("share_msg", "");
        share_logo = sp.getString("share_logo", "");
        share_title = sp.getString("share_title", "");
    }

    //监听器
    private void initListener() {
        imb_checkorder.setOnClickListener(this);
        imb_backhome.setOnClickListener(this);

        ll_weixin.setOnClickListener(this);
        ll_friend.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_zone.setOnClickListener(this);

        iv_recharge_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imb_checkorder://查看充值记录
                if ("paypopwin".equals(paypopwin)){
                    // In paypopwin mode the record screen is started before closeAllActivity runs.
                    Intent intent3 = new Intent(this, RechargeRecord.class);
                    startActivity(intent3);
                    ActivityTaskManager.getInstance().closeAllActivity();
                }else{
                    // Starts main (tab "m"), wallet and then record, so that Back from the record
                    // goes through the wallet to main. finishNotThis runs before these starts, and
                    // this screen finishes last.
                    Intent intent2 = new Intent(this, MainActivity.class);
                    finishNotThis();
                    intent2.putExtra("activity", "m");
                    startActivity(intent2);

                    Intent intent = new Intent(this, MyWalletActivity.class);
                    startActivity(intent);

                    Intent intent3 = new Intent(this, RechargeRecord.class);
                    startActivity(intent3);

                    finish();
                }


                break;
            case R.id.imb_backhome://返回首页
                finishNotThis();
                Intent intent1 = new Intent(this, MainActivity.class);
                // The "h" extra is the value main receives for the home destination, in place of
                // "m".
                intent1.putExtra("activity", "h");
                startActivity(intent1);
                finish();
                break;
            case R.id.ll_weixin: //微信好友
                showShare(this, Wechat.NAME, false);
                break;
            case R.id.ll_friend://微信朋友圈
                showShare(this, WechatMoments.NAME, false);
                break;
            case R.id.ll_qq://QQ好友
                showShare(this, QQ.NAME, false);
                break;
            case R.id.ll_zone://QQ空间
                showShare(this, QZone.NAME, false);
                break;
            case R.id.iv_recharge_back://返回
                if ("paypopwin".equals(paypopwin)){
                    ActivityTaskManager.getInstance().closeAllActivity();
                }else{
                    finish();
                }
                break;

        }
    }

    /**
     * 分享到指定平台
     */
    public void showShare(Context context, String platformToShare, boolean showContentEdit) {
        OnekeyShare oks = new OnekeyShare();

        // Every caller here passes false, so shares are silent and go straight to the given
        // platform with no edit screen.
        oks.setSilent(!showContentEdit);
        // With null, no platform is fixed on the share.
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }

        oks.disableSSOWhenAuthorize();

        oks.setTitle(share_title);

        oks.setText(share_msg);

        oks.setUrl(share_link);

        // The same link serves as both the content URL and the title URL.
        oks.setTitleUrl(share_link);

        oks.setImageUrl(share_logo);

        oks.setSite("ShareSDK");

        oks.setSiteUrl("");

        oks.setVenueName("ShareSDK");

        oks.setVenueDescription("This is a beautiful place!");

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        };

        oks.show(context);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The Back key follows the same two-mode rule as the back icon.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            if ("paypopwin".equals(paypopwin)){
                ActivityTaskManager.getInstance().closeAllActivity();
            }else{
                finish();
            }
        }

        return false;
    }


}
