/*
 * Invite screen: shows the user's invite code and QR image, three tip texts from the server, and
 * buttons that share an invite link to WeChat, WeChat Moments, QQ or QZone through OnekeyShare.
 * Share content comes from two SharedPreferences files read in initValues. The NewInviteDialog
 * intent extra decides which of the two sets showShare uses. initViews binds the views, then reads
 * the values and starts the tip request, and initListener attaches the handlers after that.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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
import com.galbeno.sc.Utils.PopWinForShare;

import it.sephiroth.android.library.picasso.MemoryPolicy;
import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class InvitationForActivity extends BaseActivity{
	private Context context;
	private LinearLayout ll_invitation;//邀请开通
	private LinearLayout ll_weixin;//邀请好友
	private LinearLayout ll_friend;//邀请朋友
	private LinearLayout ll_qq;//qq
	private LinearLayout ll_zone;//qq空间
	private ImageView erweima;
	private TextView code_text;
	private TextView tv_cont1;
	private TextView tv_cont2;
	private TextView tv_cont3;
	/**
	 * Static, so the last values read stay on the class and are shared by every instance of this
	 * screen.
	 */
	static String codes = "";
	static String headImage =  "";
	private String invite_qrcode;
	private String invite_reg_url; //邀请注册链接
	private String share_logo;
	private String share_link;
	private String share_msg;
	private String share_title1;
	private String share_title;
	private String newinvite;
	private String id;
	PopWinForShare takePhotoPopWin;
	// 分享弹窗中各平台按钮的点击处理
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each branch dismisses the popup before opening the share dialog. It passes false, so
			// the share is sent silently, without an edit screen.
			switch (v.getId()) {
				case R.id.wx_image:
					takePhotoPopWin.dismiss();
					showShare(context, Wechat.NAME, false);
					break;
				case R.id.wx_f_image:
					takePhotoPopWin.dismiss();
					showShare(context, WechatMoments.NAME, false);
					break;
				case R.id.qq_image:
					takePhotoPopWin.dismiss();
					showShare(context, QQ.NAME, false);
					break;
				case R.id.qzone_image:
					takePhotoPopWin.dismiss();
					showShare(context, QZone.NAME, false);
					break;
				default:
					break;
			}
		}
	};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.invitation_list);
    	init();
    }
    
    private void init() {
		initViews();
		initListener();
	}
    /**
     * Posts invite/tips with no parameters and parses data as a list of InviteTipBean. Indices 0
     * to 2 fill the three tip views, so a list with fewer than three items throws inside the
     * callback.
     */
    private void loadInvateContent() {
		xutilsHttp.xpostToData(this,"invite/tips",null,"", new CusCallback() {
			@Override
			public void result(String data) {
				Gson gson = new Gson();
				List<InviteTipBean> appList = gson.fromJson(data, new TypeToken<List<InviteTipBean>>() {
				}.getType());

				String content0 = appList.get(0).getContent();
				String content1 = appList.get(1).getContent();
				String content2 = appList.get(2).getContent();

				tv_cont1.setText(content0);
				tv_cont2.setText(content1);
				tv_cont3.setText(content2);
			}
		});
    }

	private void initValues() {
		//获取传过来的邀请类型标识
		Intent intent =getIntent();
		// Null when the extra is absent, which makes showShare take its default branch.
		newinvite = intent.getStringExtra("NewInviteDialog");
		// The share_invite file holds the alternate share set and the logo, which both branches
		// use.
		SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.share_invite), Context.MODE_PRIVATE);
		id = sp.getString("shareId", "");
		share_link = sp.getString("share_link", "");
		share_msg = sp.getString("share_msg", "");
		share_logo = sp.getString("share_logo", "");
		share_title = sp.getString("share_title", "");

		context = this;
		SharedPreferences share = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE);
		codes = share.getString("invite_code", "");
		headImage = share.getString("avatar", "");
	    share_title1 = share.getString("share_title1", "");
		invite_reg_url = share.getString("invite_reg_url", "");
		invite_qrcode = share.getString("invite_qrcode", "");
		// code_text must already be bound, which holds because initViews calls this only after its
		// findViewById calls.
		code_text.setText(codes);
		System.out.println("二维码链接地址==========="+invite_qrcode);
		// NO_STORE keeps the QR bitmap out of the memory cache, so each visit loads the URL again.
		// The same placeholder is shown while loading and on error.
		Picasso.with(this)
				.load(invite_qrcode)
				.memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_STORE)
				.fit()
				.placeholder(R.mipmap.zhanwei)
				.error(R.mipmap.zhanwei)
				.into(erweima);
	}
  private void initViews() {
	  code_text = (TextView) findViewById(R.id.code_text);
	  ll_invitation = (LinearLayout)findViewById(R.id.ll_invitation);
	  erweima = (ImageView) findViewById(R.id.iv_ya_erweima);
	  ll_weixin = (LinearLayout)findViewById(R.id.ll_weixin);
	  ll_friend = (LinearLayout)findViewById(R.id.ll_friend);
	  ll_qq = (LinearLayout)findViewById(R.id.ll_qq);
	  ll_zone = (LinearLayout)findViewById(R.id.ll_zone);
	  tv_cont1 = (TextView) findViewById(R.id.tv_cont1);
	  tv_cont2 = (TextView) findViewById(R.id.tv_cont2);
	  tv_cont3 = (TextView) findViewById(R.id.tv_cont3);
	  // Values are read here rather than in init because initValues writes into code_text and
	  // erweima.
	  initValues();
	  loadInvateContent();
	}
  private void initListener(){
	  ll_invitation.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(InvitationForActivity.this, InvitationFriendActivity.class);
			startActivity(intent);
		}
	});
	  ll_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The row buttons call showShare directly, without the popup.
				showShare(InvitationForActivity.this, Wechat.NAME, false);
			}
		});
	  ll_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showShare(InvitationForActivity.this, WechatMoments.NAME, false);
			}
		});
	  ll_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showShare(InvitationForActivity.this, QQ.NAME, false);
			}
		});
	  ll_zone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showShare(InvitationForActivity.this, QZone.NAME, false);
			}
		});
	  
  }
    
  
  //分享界面
  public void showShare(Context context, String platformToShare, boolean showContentEdit) {
		 final OnekeyShare oks = new OnekeyShare();
		 // Silent mode is the inverse of showContentEdit. Every caller passes false, so shares go
		 // out without an edit screen.
		 oks.setSilent(!showContentEdit);
		// A null platform leaves the platform unset on the share dialog.
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
	    //关闭sso授权
	    oks.disableSSOWhenAuthorize();

		 // The literal match selects the content stored in share_invite. Any other value,
		 // including null, uses the login-prefs title and the registration link.
		 if("NewInviteDialog".equals(newinvite)){
		   oks.setTitle(share_title);
		   oks.setText(share_msg);
		   oks.setUrl(share_link);
		   oks.setTitleUrl(share_link);
		   oks.setImageUrl(share_logo);
		 }else {
		   oks.setTitle(share_title1);
		   System.out.println("wode yafan knkfllk============"+share_title1);
		   // The default branch sends empty text, with invite_reg_url as both the URL and the
		   // title URL.
		   oks.setText("");
		   oks.setUrl(invite_reg_url);
		   oks.setTitleUrl(invite_reg_url);
		   oks.setImageUrl(share_logo);
		}

		 // Fixed site and venue fields are set the same way for every platform.
		 oks.setSite("ShareSDK");
		 oks.setSiteUrl("");
		 oks.setVenueName("ShareSDK");
		 oks.setVenueDescription("This is a beautiful place!");
		 View.OnClickListener paramOnClickListener = new View.OnClickListener() {
			 public void onClick(View paramView) {
			 }

		 };

		 // 启动分享GUI
		 oks.show(context);
	}
}
