/*
 * Takes an order id and price from the launching intent and lets the user pick one of three
 * payment channels. It then posts the order to the "order/pay" endpoint and hands the first
 * element of the returned JSON list to the matching SDK: WeChat's PayReq, the ZhifubaoPay helper
 * or the UnionPay plugin. The pay_type field carries the pick from the selector clicks to the
 * submit click. The activity stays registered on the default EventBus from onCreate to onDestroy,
 * and any EventBean delivered in that span opens a success dialog that can lead to a ShareSDK
 * share of the app's download URL. UnionPay results come back separately through onActivityResult
 * and are shown as toasts.
 */
package com.galbeno.sc.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.galbeno.sc.Bean.OrderSignBean;
import com.galbeno.sc.Bean.WxBean;
import com.galbeno.sc.Bean.YinlianBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.SharePopWin;
import com.galbeno.sc.Custom.TitleLayout;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;
import com.galbeno.sc.zhifubao.ZhifubaoPay;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_zhifu)
public class ShopZhifuActivity extends BaseActivity{

    /**
     * Read from the intent in initValues and sent as order_id with every pay request.
     */
    private String orderid;
    private String price;
    private Context context;
    /**
     * Channel code sent as "type"; it starts at "1", so submitting without a pick takes the
     * ZhifubaoPay branch.
     */
    private String pay_type="1";

    @ViewInject(R.id.zf_money)
    private TextView totalMoney;

    @ViewInject(R.id.zfb)
    private ImageView zfb;
    @ViewInject(R.id.wechat)
    private ImageView wexin;
    @ViewInject(R.id.yl)
    private ImageView yl;
    @ViewInject(R.id.title)
    TitleLayout title;

    /**
     * Holds the share popup created by the dialog's share button so that itemClick can dismiss it
     * before sharing.
     */
    SharePopWin sharePopWin;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before any EventBean is posted for onEventMainThread to receive
        // it; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initValues();
    }

    private void initValues() {
        context = this;
        orderid = getIntent().getStringExtra("orderid");

        Log.e("orderid",orderid);

        price = getIntent().getStringExtra("price");
        // The price is shown as received with only the yuan sign in front, e.g. "99.00" becomes
        // "¥99.00".
        totalMoney.setText("¥"+price);

    }

    @Event({R.id.zf_zfb,R.id.zf_wechat,R.id.zf_yl,R.id.zf_submit})
    private void onViewClick(View view){

        // Each selector click stores its code and swaps the three icons so that only the chosen
        // one shows the selected image; only the submit case sends anything.
        switch (view.getId()){

            case R.id.zf_zfb:
                pay_type="1";
                zfb.setBackgroundResource(R.mipmap.order_pre_select);
                wexin.setBackgroundResource(R.mipmap.order_nor_select);
                yl.setImageResource(R.mipmap.order_nor_select);
                break;
            case R.id.zf_wechat:
                pay_type="3";
                zfb.setBackgroundResource(R.mipmap.order_nor_select);
                wexin.setBackgroundResource(R.mipmap.order_pre_select);
                yl.setImageResource(R.mipmap.order_nor_select);
                break;
            case R.id.zf_yl:
                pay_type="2";
                zfb.setBackgroundResource(R.mipmap.order_nor_select);
                wexin.setBackgroundResource(R.mipmap.order_nor_select);
                yl.setImageResource(R.mipmap.order_pre_select);
                break;
            case R.id.zf_submit://3微信 2银联 1支付宝
                began_Pay(pay_type);
                break;
        }

    }

    private void began_Pay(final String type) {

        // The endpoint receives order_id, type and is_new_pay_account fixed at "1"; the shape of
        // the response then depends on type.
        HashMap<String,String> map=new HashMap<>();
        map.put("order_id",orderid);
        map.put("type",type);
        map.put("is_new_pay_account","1");

        xutilsHttp.xpostToData(context, "order/pay", map, "", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson=new Gson();
                // Switches on the captured type argument, not on pay_type, so a selector change
                // while the request is pending does not change how the response is parsed.
                switch (type){

                    case "3":

                        IWXAPI msgApi=WXAPIFactory.createWXAPI(ShopZhifuActivity.this, null);
                        msgApi.registerApp("YOUR_WECHAT_APP_ID");
                        // Only the first WxBean in the list is used; its fields are copied one by
                        // one into the PayReq that sendReq hands to WeChat.
                        List<WxBean> wxList=gson.fromJson(data,new TypeToken<List<WxBean>>(){}.getType());
                        PayReq request=new PayReq();
                        request.appId=wxList.get(0).getAppid();
                        request.partnerId=wxList.get(0).getPartnerid();
                        request.prepayId=wxList.get(0).getPrepayid();
                        request.packageValue=wxList.get(0).getPackageX();
                        request.nonceStr=wxList.get(0).getNoncestr();
                        // PayReq takes the timestamp as a string, so the bean's value is
                        // concatenated with an empty string.
                        request.timeStamp=wxList.get(0).getTimestamp()+"";
                        request.sign=wxList.get(0).getSign();
                        msgApi.sendReq(request);
                        break;
                    case "1":
                        Toast.makeText(ShopZhifuActivity.this,"支付宝",Toast.LENGTH_SHORT).show();
                        // The response is read as a list of OrderSignBean, and only the first sign
                        // string goes to ZhifubaoPay.pay2.
                        List<OrderSignBean> appList=gson.fromJson(data,new TypeToken<List<OrderSignBean>>(){}.getType());
                        String sign=appList.get(0).getSign();
                        ZhifubaoPay pay=new ZhifubaoPay();
                        pay.pay2(ShopZhifuActivity.this,sign,4);
                        break;
                    case "2":
                        List<YinlianBean> yinlianList=gson.fromJson(data,new TypeToken<List<YinlianBean>>(){}.getType());
                        // The first YinlianBean's tn starts the UnionPay plugin; a response
                        // holding one bean launches the plugin once with that tn and mode "01".
                        String tn=yinlianList.get(0).getTn();
                        doStartUnionPayPlugin(ShopZhifuActivity.this,tn,"01");
                        Toast.makeText(ShopZhifuActivity.this,"银联",Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        });


    }

    private void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        // Starts the UnionPay PayActivity from the JAR plugin; its outcome arrives later in
        // onActivityResult.
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn,mode);
    }
    /**
     * Resets all three channel icons to the unselected image through setImageResource.
     */
    public void comment(){
        zfb.setImageResource(R.mipmap.order_nor_select);
        wexin.setImageResource(R.mipmap.order_nor_select);
        yl.setImageResource(R.mipmap.order_nor_select);
    }

    //回调参数    success 交易成功的
    //    fail 交易失败
    //    cancel 用户点击取消按钮
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that comes back without an Intent carries no pay_result and is ignored.
        if (data == null) {
            return;
        }
        String msg = "";
        // The plugin's pay_result is compared case-insensitively against success, fail and cancel;
        // any other value leaves msg empty before the toast.
        String payResult = data.getExtras().getString("pay_result");
        LogUtils.v("zftphone", "2 "+data.getExtras().getString("merchantOrderId"));
        if(payResult.equalsIgnoreCase("success")){
            msg = "支付成功！";
        }else if(payResult.equalsIgnoreCase("fail")){
            msg = "支付失败！";

        }else if (payResult.equalsIgnoreCase("cancel")){
            msg = "用户取消了支付";
        }
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onEventMainThread(EventBean event){
        PaySuccess();
    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void PaySuccess(){

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("支付成功!");
        builder.setMessage("是否分享？");

        // Choosing share builds a new SharePopWin wired to itemClick and shows it at the bottom
        // centre of the window that holds the title bar.
        builder.setPositiveButton("分享", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sharePopWin = new SharePopWin(getApplicationContext(), itemClick);
                if (sharePopWin.isShowing()) {
                    sharePopWin.dismiss();
                }
                sharePopWin.showAtLocation(title, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });

        // The cancel button only closes the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();

    }

    /**
     * Each of the four share targets first dismisses the popup, then calls showShare with that
     * platform's name and editing turned off.
     */
    private View.OnClickListener itemClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wx_image:

                    sharePopWin.dismiss();

                    showShare(ShopZhifuActivity.this, Wechat.NAME, false);

                    break;
                case R.id.wx_f_image:


                    sharePopWin.dismiss();

                    showShare(ShopZhifuActivity.this, WechatMoments.NAME, false);

                    break;
                case R.id.qq_image:
                    sharePopWin.dismiss();

                    showShare(ShopZhifuActivity.this, QQ.NAME, false);

                    break;
                case R.id.qzone_image:

                    sharePopWin.dismiss();

                    showShare(ShopZhifuActivity.this, QZone.NAME, false);
                    break;
            }
        }
    };

    public void showShare(Context context, String platformToShare, boolean showContentEdit) {

        // The download URL comes from the "init" preferences and is an empty string when it was
        // never stored; it fills the title URL, the URL and the site URL.
        SharedPreferences init = getSharedPreferences("init", 0);

        String downloadurl = init.getString("android_download_url", "");

        OnekeyShare oks = new OnekeyShare();
        // Silent mode is the inverse of showContentEdit, so the false passed by itemClick skips
        // the edit screen.
        oks.setSilent(!showContentEdit);
        // A platform is set on the share only when a non-null name is passed.
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("示例应用");
        oks.setTitleUrl(downloadurl);
        oks.setText("");
        oks.setUrl(downloadurl);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(downloadurl);
        oks.setVenueName(getString(R.string.app_name));
        oks.setVenueDescription("This is a beautiful place!");
        oks.show(context);

    }
}
