/*
 * Pays for a membership card order and then offers to share it. Intent extras supply the amount,
 * the card id and the share name and image. The user picks a payment way, and ticking the score
 * box sends the card id, jf_m and yhq_id to the server to recompute the total. Pressing pay
 * creates the order and then fetches a payment signature in a second chained request. It then
 * hands off to ZhifubaoPay, the UnionPay plugin or the WeChat SDK according to pay_way. A posted
 * EventBean raises the share prompt, which leads to OnekeyShare.
 */
package com.galbeno.sc.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.galbeno.sc.Adapter.GetYhqAp;
import com.galbeno.sc.Bean.JisuanBean;
import com.galbeno.sc.Bean.OrderBean;
import com.galbeno.sc.Bean.OrderSignBean;
import com.galbeno.sc.Bean.UsableYHQ;
import com.galbeno.sc.Bean.WxBean;
import com.galbeno.sc.Bean.YinlianBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.SharePopWin;
import com.galbeno.sc.Custom.TitleLayout;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ActivityTaskManager;
import com.galbeno.sc.Utils.LogUtils;
import com.galbeno.sc.zhifubao.ZhifubaoPay;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description 会员卡支付订单
 */
@ContentView(R.layout.activity_ka_zhifu)
public class KaZhifuActivity extends BaseActivity {

    /**
     * initView writes the same ￥ amount into tv_m, tv_summoney and tv_total. Of these three
     * labels, only tv_total is later overwritten, by js_m.
     */
    @ViewInject(R.id.pay_z)
    TextView tv_m;

    /**
     * Toggling this box flips jf_m between "1" and "0" and triggers a new server computation of
     * the total.
     */
    @ViewInject(R.id.checkbox)
    CheckBox checkbox;

    @ViewInject(R.id.tv_jf)
    TextView tv_jf;

    @ViewInject(R.id.tv_summoney)
    TextView tv_summoney;

    @ViewInject(R.id.tv_total)
    TextView tv_total;

    @ViewInject(R.id.weixin)
    ImageView iv_weixin;

    @ViewInject(R.id.zfb)
    ImageView iv_zfb;

    @ViewInject(R.id.yl)
    ImageView iv_yl;

    @ViewInject(R.id.youhui_lv)
    ListView lv;

    /**
     * Raw amount string from the "pay_z" extra, displayed unchanged; a missing extra would show as
     * "￥null" through string concatenation.
     */
    String pay_z = "";

    /**
     * Payment way code: 1 for re_zfb (the default), 2 for re_yl, 3 for re_weixin. It is sent as
     * "type" to order/pay and also selects how the response is parsed.
     */
    int pay_way = 1;

    /**
     * A new SharePopWin is built each time the share button is pressed, and itemClick dismisses it
     * before sharing.
     */
    SharePopWin sharePopWin;

    //分享需要的图一 字符
    String shareName;
    /**
     * shareImg goes to OnekeyShare.setImageUrl, and shareName is used as the share title.
     */
    String shareImg;

    @ViewInject(R.id.title)
    TitleLayout title;

    //传递过来的商品id
    String id;

    //选中的优惠券id
    String yhq_id = "";

    //是否用了积分
    String jf_m = "0";

    //来源标记，"exclusive" 表示专属入口
    private String exclusive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onEventMainThread to receive EventBean posts; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.login_share), MODE_PRIVATE);
        boolean islogin = preferences.getBoolean("islogin", false);
        // The same exclusive value is forwarded to CardPaySuccessActivity by PaySuccessActivity.
        exclusive= getIntent().getStringExtra("exclusive");

        if("exclusive".equals(exclusive)){
            // Only the "exclusive" entry path stores this activity in ActivityTaskManager under
            // the key "exclusiveB".
            ActivityTaskManager.getInstance().putActivity("exclusiveB", this);
        }
        // The login screen is started on top without finishing this one, so initView still runs
        // and this screen stays underneath.
        if (!islogin) {
            Intent intent_login = new Intent(KaZhifuActivity.this, LoginForActivity.class);
            intent_login.putExtra("act", "other");
            startActivity(intent_login);
        }

        initView();
    }

    private void initView() {
        // All intent extras are read here before the labels are set; id later becomes card_id for
        // the order and goods_id for the computation.
        pay_z = getIntent().getStringExtra("pay_z");
        id = getIntent().getStringExtra("id");
        shareName = getIntent().getStringExtra("name");
        shareImg = getIntent().getStringExtra("img");
        tv_m.setText("￥" + pay_z);
        tv_summoney.setText("￥" + pay_z);
        tv_total.setText("￥" + pay_z);
        final SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.login_share), MODE_PRIVATE);
        String score = preferences.getString("score", "0");
        // The score is display text only; nothing here disables the checkbox based on its value.
        tv_jf.setText("可用积分" + score + "，满100可用");
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    jf_m = "1";
                } else {
                    jf_m = "0";
                }
                // Each toggle sends a fresh request, and tv_total updates only when that response
                // arrives.
                js_m();
            }
        });
    }

    /**
     * For the three payment rows, comm() must run before the chosen icon is set, otherwise the
     * reset would clear the new selection too.
     */
    @Event({R.id.bt_pay, R.id.jf_iv, R.id.re_weixin, R.id.re_zfb, R.id.re_yl, R.id.re_quan})
    private void onClickView(View view) {
        tv_m.getText().toString();

        switch (view.getId()) {
            case R.id.jf_iv:
                Intent intent = new Intent(KaZhifuActivity.this, JFRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.re_zfb:
                pay_way = 1;
                comm();
                iv_zfb.setBackgroundResource(R.mipmap.order_pre_select);
                break;
            case R.id.re_weixin:
                pay_way = 3;
                comm();
                iv_weixin.setBackgroundResource(R.mipmap.order_pre_select);
                break;
            case R.id.re_quan:
                // This row only shows a toast. yhq_id stays "" unless the list click handler in
                // getUsableCoupon sets it.
                Toast.makeText(this, "您暂时没有符合的优惠券", Toast.LENGTH_LONG).show();
                break;
            case R.id.re_yl:
                pay_way = 2;
                comm();
                iv_yl.setBackgroundResource(R.mipmap.order_pre_select);
                break;
            case R.id.bt_pay:
                // pay_way is passed on as the same digit in string form. For example, pay_way 3
                // becomes getOrderAndPay("3").
                switch (pay_way) {
                    case 1:
                        getOrderAndPay("1");
                        break;
                    case 2:
                        getOrderAndPay("2");
                        break;
                    case 3:
                        getOrderAndPay("3");
                        // The order request is asynchronous, so this synchronous commit of
                        // "exclusive" into the "pop" preferences finishes before any order
                        // response is handled.
                        SharedPreferences.Editor edit = KaZhifuActivity.this.getSharedPreferences("pop", Activity.MODE_PRIVATE).edit();
                        edit.putString("exclusive", "exclusive");
                        edit.commit();
                        break;
                }
                break;
        }
    }

    /**
     * Puts all three payment icons back to the unselected image so that exactly one is highlighted
     * afterwards.
     */
    private void comm() {
        iv_zfb.setBackgroundResource(R.mipmap.order_nor_select);
        iv_yl.setBackgroundResource(R.mipmap.order_nor_select);
        iv_weixin.setBackgroundResource(R.mipmap.order_nor_select);
    }

    /**
     * Chains two POSTs: store/createOrderByCard returns the order, and only inside its callback is
     * order/pay called with that order id and the same type. Each response must be a non-empty
     * list, because the code reads element 0.
     */
    private void getOrderAndPay(final String type) {
        Map<String, String> params = new HashMap<>();
        params.put("card_id", id);
        params.put("user_coupon_id", yhq_id);
        params.put("use_score", jf_m);
        params.put("is_new_pay_account", "1");//0:走旧的接口，1走新的接口
        xutilsHttp.xpostToData(KaZhifuActivity.this, "store/createOrderByCard", params, "得到订单", new CusCallback() {
            @Override
            public void result(String data) {

                Gson gson = new Gson();
                String order;
                List<OrderBean> order_b = gson.fromJson(data, new TypeToken<List<OrderBean>>() {
                }.getType());
                // Only the first order's id is used. Example: a response list of one order with
                // order_id "A" leads to order/pay with order_id "A".
                order = order_b.get(0).getOrder_id();

                Map<String, String> map = new HashMap<String, String>();
                map.put("order_id", order);
                map.put("type", type);
                map.put("is_new_pay_account", "1");//0:走旧的接口，1走新的接口
                xutilsHttp.xpostToData(KaZhifuActivity.this, "order/pay", map, "得到签名", new CusCallback() {
                    @Override
                    public void result(String data) {

                        Gson gson = new Gson();
                        switch (type) {
                            // Type "1" expects a list of OrderSignBean and passes the first sign
                            // to ZhifubaoPay.pay2 together with the constant 2.
                            case "1":
                                List<OrderSignBean> appList = gson.fromJson(data, new TypeToken<List<OrderSignBean>>() {
                                }.getType());
                                String sign = appList.get(0).getSign();

                                ZhifubaoPay pay = new ZhifubaoPay();
                                pay.pay2(KaZhifuActivity.this, sign, 2);
                                break;
                            case "2":
                                List<YinlianBean> yl = gson.fromJson(data, new TypeToken<List<YinlianBean>>() {
                                }.getType());
                                String tn = yl.get(0).getTn();
                                // The UnionPay plugin is started with the transaction number tn,
                                // and its outcome comes back through onActivityResult.
                                doStartUnionPayPlugin(KaZhifuActivity.this, tn, "01");
                                break;
                            case "3":
                                // Any exception during parsing or the SDK calls is logged and
                                // shown as the 支付失败 toast instead of crashing the callback.
                                try {
                                    IWXAPI msgApi = WXAPIFactory.createWXAPI(KaZhifuActivity.this, null);
                                    msgApi.registerApp("YOUR_WECHAT_APP_ID");
                                    List<WxBean> l2 = gson.fromJson(data, new TypeToken<List<WxBean>>() {
                                    }.getType());

                                    PayReq request = new PayReq();
                                    request.appId = l2.get(0).getAppid();
                                    request.partnerId = l2.get(0).getPartnerid();
                                    request.prepayId = l2.get(0).getPrepayid();
                                    request.packageValue = l2.get(0).getPackageX();
                                    request.nonceStr = l2.get(0).getNoncestr();
                                    // The timestamp is turned into a string by concatenation,
                                    // because PayReq.timeStamp is a String field.
                                    request.timeStamp = l2.get(0).getTimestamp() + "";
                                    request.sign = l2.get(0).getSign();
                                    // sendReq only hands the request to WeChat, and no result is
                                    // read here. The success prompt appears only when an EventBean
                                    // is posted.
                                    msgApi.sendReq(request);
                                } catch (Exception e) {
                                    LogUtils.d("wxpay", e.toString());
                                    Toast.makeText(KaZhifuActivity.this, "支付失败！", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * 提示对话框
     *
     * @param msg 提示内容
     */
    private void sucessDia(String msg) {
        // Both buttons have empty listeners, so either one just closes the dialog, and touching
        // outside it does not close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        Dialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void getUsableCoupon() {
        // A one-element array lets the anonymous click listener flip this flag, since captured
        // locals must be effectively final.
        final Boolean[] if_yhq = {false};
        HashMap<String, String> map = new HashMap<>();

        // Posts an empty parameter map and binds the returned coupons to lv through GetYhqAp.
        xutilsHttp.xpostToData(KaZhifuActivity.this, "user/getUsableCoupon", map, "", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                final List<UsableYHQ> shopingBeans = gson.fromJson(data, new TypeToken<List<UsableYHQ>>() {
                }.getType());
                final GetYhqAp usableYHQAp = new GetYhqAp(KaZhifuActivity.this.getApplicationContext(), shopingBeans);
                lv.setAdapter(usableYHQAp);
                usableYHQAp.notifyDataSetChanged();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The handler alternates on each click. The first click selects that
                        // position and stores its user_coupon_id. The next click on any row passes
                        // 666 to setLastPosition and empties yhq_id. Example: tapping row 2
                        // selects it, and tapping row 4 then clears the selection rather than
                        // switching to row 4.
                        if (!if_yhq[0]) {
                            usableYHQAp.setLastPosition(position);
                            usableYHQAp.notifyDataSetChanged();
                            yhq_id = shopingBeans.get(position).getUser_coupon_id();
                            if_yhq[0] = true;
                        } else {
                            usableYHQAp.setLastPosition(666);
                            usableYHQAp.notifyDataSetChanged();
                            yhq_id = "";
                            if_yhq[0] = false;
                        }
                        // Every coupon change recomputes the total with the current jf_m and
                        // yhq_id.
                        js_m();

                    }
                });
            }
        });
    }

    /**
     * Sends type "2" and goods_number "1" with the card id, the score flag and the coupon id. It
     * puts the first returned amount into tv_total without the ￥ prefix that initView used.
     */
    private void js_m() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("use_score", jf_m);
        map.put("goods_number", "1");
        map.put("goods_id", id);
        map.put("user_coupon_id", yhq_id);
        LogUtils.d("yhq_id",yhq_id);
        xutilsHttp.xpostToData(this, "user/computeAmountUseCouponOrScore", map, "计算优惠", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<JisuanBean> shopingBeans = gson.fromJson(data, new TypeToken<List<JisuanBean>>() {
                }.getType());
                LogUtils.d("", shopingBeans.get(0).getAmount() + "");
                tv_total.setText(shopingBeans.get(0).getAmount() + "");
            }
        });
    }

    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        // Both null arguments and the mode string are passed straight to
        // UPPayAssistEx.startPayByJAR.
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent returns early, and requestCode and resultCode are never checked.
        if (data == null) {
            return;
        }
        String msg = "";
		 /*
		  * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		  */
        String str = data.getExtras().getString("pay_result");
        LogUtils.v("zftphone", "2 " + data.getExtras().getString("merchantOrderId"));
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    //支付成功提示分享UI
    @Subscribe
    public void onEventMainThread(EventBean msg) {
        PaySuccess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }


    /**
     * Opens CardPaySuccessActivity and passes on the entry-path marker.
     */
    public void PaySuccessActivity() {
        Intent intent = new Intent(KaZhifuActivity.this, CardPaySuccessActivity.class);
        intent.putExtra("exclusive",exclusive);
        startActivity(intent);

    }

    //分享 dialog
    public void PaySuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付成功!");
        builder.setMessage("是否分享？");
        builder.setPositiveButton("分享", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The window is built with the application context and anchored at the bottom
                // centre of the title view.
                sharePopWin = new SharePopWin(KaZhifuActivity.this.getApplicationContext(), itemClick);
                if (sharePopWin.isShowing()) {
                    sharePopWin.dismiss();
                }
                // 显示窗口
                sharePopWin.showAtLocation(title, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        Dialog alertDialog = builder.create();
        alertDialog.show();
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemClick = new View.OnClickListener() {
        // Each platform icon closes the window first and then shares silently, because
        // showContentEdit is false and becomes setSilent(true).
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wx_image:
                    sharePopWin.dismiss();
                    showShare(KaZhifuActivity.this, Wechat.NAME, false);
                    break;
                case R.id.wx_f_image:
                    sharePopWin.dismiss();
                    showShare(KaZhifuActivity.this, WechatMoments.NAME, false);
                    break;
                case R.id.qq_image:
                    sharePopWin.dismiss();
                    showShare(KaZhifuActivity.this, QQ.NAME, false);
                    break;
                case R.id.qzone_image:
                    sharePopWin.dismiss();
                    showShare(KaZhifuActivity.this, QZone.NAME, false);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The download URL comes from the "init" preferences, with "" as the default, and is reused as
     * the title URL, the link and the site URL. A null platformToShare leaves the platform unset.
     */
    public void showShare(Context context, String platformToShare, boolean showContentEdit) {

        SharedPreferences mySharedPreferences = getSharedPreferences("init", Activity.MODE_PRIVATE);
        String android_download_url = mySharedPreferences.getString("android_download_url", "");
        OnekeyShare oks = new OnekeyShare();
        // 不显示编辑页面时直接分享
        oks.setSilent(!showContentEdit);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
        oks.setTitle(shareName);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(android_download_url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("");
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl(shareImg);
        // url在微信、Facebook等平台中使用
        oks.setUrl(android_download_url);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(android_download_url);
        // venueName是一个地址的景点名称，仅在Foursquare使用
        oks.setVenueName(getString(R.string.app_name));
        // venueDescription是此地址的简单描述，仅在Foursquare使用
        oks.setVenueDescription("This is a beautiful place!");
        // 启动分享GUI
        oks.show(context);
    }
}
