/*
 * Shown after a card payment succeeds, with buttons to view the order list, go back to the home
 * screen, or share an invitation to four social platforms. The share title, text, link and logo
 * come from the share_invite SharedPreferences read in initData, while three invitation rule texts
 * are fetched from invite/tips and shown in the three text views. When the "exclusive" extra
 * equals "exclusive", the activity registers itself with ActivityTaskManager, and both the back
 * arrow and the Back key then call closeAllActivity instead of only finishing.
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
import com.galbeno.sc.Utils.ActivityTaskManager;

import java.util.List;

public class CardPaySuccessActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton imb_checkorder,imb_backhome;
    private LinearLayout ll_weixin,ll_friend,ll_qq,ll_zone;
    private TextView tv_card_c1,tv_card_c2,tv_card_c3;
    private ImageView pay_back;
    /**
     * Share fields fall back to empty strings when the preferences hold no value; exclusive is
     * null when the Intent lacks the extra, which the constant-first equals checks tolerate.
     */
    private String share_link,share_msg,share_logo,share_title,exclusive;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardpaysuccess);
        initView();
    }

    private void initView(){
        exclusive = getIntent().getStringExtra("exclusive");
        if ("exclusive".equals(exclusive)){
            //把当前Activity放入任务栈中
            ActivityTaskManager.getInstance().putActivity("exclusiveC", this);
        }
        imb_checkorder = (ImageButton) findViewById(R.id.imb_checkorder);
        imb_backhome = (ImageButton) findViewById(R.id.imb_backhome);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_friend = (LinearLayout) findViewById(R.id.ll_friend);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_zone = (LinearLayout) findViewById(R.id.ll_zone);
        tv_card_c1 = (TextView) findViewById(R.id.tv_card_c1);
        tv_card_c2 = (TextView) findViewById(R.id.tv_card_c2);
        tv_card_c3 = (TextView) findViewById(R.id.tv_card_c3);
        pay_back = (ImageView) findViewById(R.id.pay_back);
        initListener();
        // initData runs synchronously inside onCreate, so the share fields are filled before any
        // share tap can reach showShare.
        initData();
        loadInvateContent();
    }
    private void initData(){
        SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.share_invite), Context.MODE_PRIVATE);
        share_link = sp.getString("share_link","");
        share_msg = sp.getString("share_msg","");
        share_logo = sp.getString("share_logo","");
        share_title = sp.getString("share_title","");
    }
    private void initListener(){
        imb_checkorder.setOnClickListener(this);
        imb_backhome.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_friend.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_zone.setOnClickListener(this);
        pay_back.setOnClickListener(this);
    }
    //加载邀请规则
    private void loadInvateContent(){
        xutilsHttp.xpostToData(this,"invite/tips",null,"",new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // The response must be a JSON array with at least three entries; their contents go
                // in order to tv_card_c1, tv_card_c2 and tv_card_c3, and fewer entries throw at
                // get.
                List<InviteTipBean> appList = (List<InviteTipBean>) gson.fromJson(data, new TypeToken<List<InviteTipBean>>() {}.getType());
                String content0 = appList.get(0).getContent();
                String content1 = appList.get(1).getContent();
                String content2 = appList.get(2).getContent();
                tv_card_c1.setText(content0);
                tv_card_c2.setText(content1);
                tv_card_c3.setText(content2);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pay_back://返回
                // In exclusive mode closeAllActivity is called on ActivityTaskManager instead of
                // finishing only this screen.
                if ("exclusive".equals(exclusive)){
                    ActivityTaskManager.getInstance().closeAllActivity();
                }else{
                    finish();
                }
                break;
            case R.id.imb_checkorder://查看订单
                System.out.println("点击查看订单了=======================");
                // 回到主界面，
                Intent intent2 = new Intent(this,MainActivity.class);
                finishNotThis();//销毁其他实例
                intent2.putExtra("activity","m");
                startActivity(intent2);
                //启动新的Activity
                Intent intent1 = new Intent(this,MyCarsForActivity.class);
                startActivity(intent1);
                finish();//关闭当前Activity
                break;
            case R.id.imb_backhome://返回首页
                // Same pattern as viewing orders, but MainActivity receives activity=h and nothing
                // is started above it.
                finishNotThis();//销毁其他实例
                Intent intent = new Intent(this,MainActivity.class);
                intent.putExtra("activity","h");
                startActivity(intent);
                finish();
                break;
            // Each share item passes its ShareSDK platform name, so OnekeyShare targets that
            // platform directly.
            case R.id.ll_weixin://微信分享
                showShare(this, Wechat.NAME, false);
                break;
            case R.id.ll_friend://朋友圈分享
                showShare(this, WechatMoments.NAME, false);
                break;
            case R.id.ll_qq://qq分享
                showShare(this, QQ.NAME, false);
                break;
            case R.id.ll_zone://qq空间
                showShare(this, QZone.NAME, false);
                break;
            default:
                break;
        }
    }

    //退出监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key event unconsumed, so the default Back handling still runs
        // after the finish or closeAllActivity call.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("exclusive".equals(exclusive)){
                ActivityTaskManager.getInstance().closeAllActivity();
            }else{
                finish();
            }
        }
        return false;
    }

    //分享
    public void showShare(Context context, String platformToShare, boolean showContentEdit) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!showContentEdit);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }

        // Disables single sign-on through installed client apps when authorizing.
        oks.disableSSOWhenAuthorize();
        oks.setTitle(share_title);
        oks.setText(share_msg);
        oks.setUrl(share_link);
        // 启动分享所要分享的内容的链接
        oks.setTitleUrl(share_link);
        oks.setImageUrl(share_logo);
        oks.setSite("ShareSDK");
        oks.setSiteUrl("");
        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");
        new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }

        };
        oks.show(context);
    }
}
