/*
 * Runs the checkout screen for a fuel-card recharge. It reads card and buyer details from the
 * launching Intent and lets the user apply a coupon, use points and pick one of three payment
 * channels. It then creates the order on the server and hands the signed reply to the matching
 * payment SDK. The coupon choice arrives as a sticky EventBus MessageEvent, and an EventBean opens
 * a success dialog that offers sharing. Server calls go through xutilsHttp.xpostToData, whose
 * callbacks parse a JSON array with Gson and read its first element; the order call must store
 * order_id before the signing call reads it.
 */
package com.galbeno.sc.Activity;

import android.app.Activity;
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
import com.galbeno.sc.Bean.JYKBuyBean;
import com.galbeno.sc.Bean.JYKSignBean;
import com.galbeno.sc.Bean.JisuanBean;
import com.galbeno.sc.Bean.UsableYHQ;
import com.galbeno.sc.Bean.WxBean;
import com.galbeno.sc.Bean.YHQNumBean;
import com.galbeno.sc.Bean.YinlianBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.SharePopWin;
import com.galbeno.sc.Custom.TitleLayout;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.EventBus.MessageEvent;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ConvertUtil;
import com.galbeno.sc.Utils.LogUtils;
import com.galbeno.sc.zhifubao.ZhifubaoPay;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ka_zhifu)
public class JYKZhifuActivity extends BaseActivity {

    @ViewInject(R.id.tv_summoney)
    TextView tv_summoney;
    @ViewInject(R.id.tv_total)
    TextView tv_total;
    @ViewInject(R.id.tv_jf)
    TextView tv_jf;
    @ViewInject(R.id.pay_z)
    TextView tv_m;
    @ViewInject(R.id.checkbox)
    CheckBox checkbox;
    @ViewInject(R.id.tv_pay_yhq)
    TextView tv_pay_yhq;
    @ViewInject(R.id.zfb)
    ImageView iv_zfb;
    @ViewInject(R.id.yl)
    ImageView iv_yl;
    @ViewInject(R.id.weixin)
    ImageView iv_weixin;
    @ViewInject(R.id.title)
    TitleLayout title;
    /**
     * product_id through id_card are copied from the launching Intent's extras in onCreate and
     * sent unchanged as order fields in getJYKIndent.
     */
    private String product_id;
    private String cardNum;
    private String price;
    private String phoneNum;
    private String Name;
    private String card_type;
    private String id_card;
    /**
     * Coupon id from the last MessageEvent. It stays 0 until one arrives, so an order placed
     * without a coupon event sends "0" as user_coupon_id.
     */
    private int yhqID;
    /**
     * A null or empty value means no coupon amount was chosen; both the event handler and
     * loadnumData test for this before touching the coupon label.
     */
    private String yhqMoney;
    /**
     * Written by the coupon count reply in loadnumData and read by the "yhqsuccess" branch of the
     * event handler, so that branch shows the count from the latest reply.
     */
    private int un_used_count;
    /**
     * Base amount shown in three labels and used as the value the coupon amount is subtracted
     * from. It is copied from pay only once, in initView.
     */
    String pay_z="";
    private String pay;
    private String order_id;
    String id;
    /**
     * Payment channel code: 1 goes to the ZhifubaoPay helper, 2 to the UnionPay plugin, 3 to the
     * WeChat API, matching pay_type in getOrderAndPay. It starts at 1, so paying without tapping a
     * channel uses code 1.
     */
    int pay_way=1;
    /**
     * Coupon id as a string, sent to the amount calculation in js_m; empty means no coupon. It is
     * set from the event or by a tap in the coupon list.
     */
    String yhq_id="";
    @ViewInject(R.id.youhui_lv)
    ListView lv;
    /**
     * "1" or "0" from the points checkbox, sent as use_score both to js_m and with the order.
     */
    String jf_m="0";
    String shareName;
    String shareImg;
    SharePopWin sharePopWin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before initView, lets a sticky MessageEvent already posted be
        // delivered during registration, so pay can hold its message when initView copies it.
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        SharedPreferences preferences = getSharedPreferences(
                getResources().getString(R.string.login_share),
                Context.MODE_PRIVATE);
        boolean islogin = preferences.getBoolean("islogin", false);
        // Starts the login screen without finishing this one, so the rest of onCreate still runs
        // and this activity stays underneath.
        if (!islogin) {
            Intent i = new Intent(this, LoginForActivity.class);
            i.putExtra("act", "other");
            startActivity(i);
        }

        // initView runs before the fields below are filled; it reads its own extras ("id", "name",
        // "img") straight from the Intent.
        initView();
        Intent intent = getIntent();
        // Precondition: the launching Intent must carry extras, since getExtras returns null
        // otherwise and the getString calls below would throw.
        Bundle bundle = intent.getExtras();
        product_id = bundle.getString("product_id");
        cardNum = bundle.getString("cardNum");
        price = bundle.getString("price");
        phoneNum =bundle.getString("phone");
        Name = bundle.getString("name");
        card_type = bundle.getString("card_type");
        id_card = bundle.getString("id_card");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the coupon count on every resume, so coming back from the coupon screen
        // refreshes the label.
        loadnumData();
    }

    private void initView() {
        pay_z=pay;
        id=getIntent().getStringExtra("id");
        shareName=getIntent().getStringExtra("name");
        shareImg=getIntent().getStringExtra("img");
        tv_m.setText("￥" + pay_z);
        tv_summoney.setText("￥" + pay_z);
        tv_total.setText("￥" + pay_z);
        SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE);
        // Score is stored as a string with default "0" and is only shown here; whether points
        // apply is decided on the server from use_score.
        String score=sharedPreferences.getString("score","0");
        tv_jf.setText("可用积分"+score+"，满100可用");
        // Each toggle flips jf_m and asks the server to recompute the total through js_m.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    jf_m="1";
                else
                    jf_m="0";
                js_m();
            }
        });

    }








    /**
     * eventbus标签
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEventMainThread(MessageEvent messageEvent) {
        // pay, yhqID and yhqMoney are overwritten by every MessageEvent, including the sticky one
        // replayed at registration.
        pay=messageEvent.message;
        System.out.println("绑定界面获得的信息  ======================="+messageEvent.message);
        yhqID = messageEvent.messageInt;
        System.out.println("绑定界面eventbus获得的信息yhqID  ======================="+yhqID);
        yhqMoney = messageEvent.yhq_money;

        /**
         * 一类是点击了可用优惠券
         */

        if (!"".equals(yhqMoney) && yhqMoney != null) {
            yhq_id = yhqID + "";
            tv_pay_yhq.setText("－" + "" + yhqMoney);
            tv_pay_yhq.setTextSize(15);
            tv_pay_yhq.setTextColor(getResources().getColor(R.color.font_orange));
            // Both strings are converted with 0 as the fallback argument. For example, pay_z "100"
            // and yhqMoney "20" give 100.0 and 20.0, and the label reads "￥80.0".
            float iPay = ConvertUtil.convertToFloat(pay_z, 0);
            float iyhqMoney = ConvertUtil.convertToFloat(yhqMoney, 0);
            // The floats are turned back into decimal strings before the subtraction, so the
            // result is exact. For example, 0.3f minus 0.1f gives 0.2, not a binary remainder.
            tv_summoney.setText("￥" + new BigDecimal(String.valueOf(iPay)).subtract(new BigDecimal(String.valueOf(iyhqMoney))).doubleValue());
            tv_summoney.setTextSize(15);
        }
        /**
         * 一类是未点击，返回
         */
        if ("yhqsuccess".equals(pay)) {
            if (un_used_count > 0) {
                tv_pay_yhq.setText("您有" + un_used_count + "张优惠券可使用");
                tv_pay_yhq.setTextColor(getResources().getColor(R.color.font_a));
                tv_summoney.setText("");

            } else {
                tv_pay_yhq.setText("请选择优惠券");
                tv_pay_yhq.setTextColor(getResources().getColor(R.color.font_c));
                tv_summoney.setText("");

            }
        }

    }



    @Event({R.id.jf_iv,R.id.re_zfb, R.id.re_weixin, R.id.re_quan, R.id.re_yl,R.id.bt_pay})
    private void onClickView(View v) {
        String money = tv_m.getText().toString();
        System.out.println("绑定界面eventbus获得的信息yhqID 点击支付按钮后  ======================="+yhqID);
        switch (v.getId()) {
            case R.id.jf_iv:
                Intent intent = new Intent(JYKZhifuActivity.this, JFRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.re_zfb:
                // comm first resets all three channel icons, then the tapped one is marked. The
                // same order is used in the other channel cases, so only one icon ever shows as
                // selected.
                pay_way=1;
                comm();
                iv_zfb.setBackgroundResource(R.mipmap.order_pre_select);
                break;
            case R.id.re_weixin:
                pay_way=3;
                comm();
                iv_weixin.setBackgroundResource(R.mipmap.order_pre_select);
                break;
            case R.id.re_quan:
                // Opens the coupon screen with the same bussiness_module "1" that loadnumData uses
                // for the count.
                Intent intent1 = new Intent(JYKZhifuActivity.this,YHQForActivity.class);
                intent1.putExtra("bussiness_module", "1");
                intent1.putExtra("wherefrom", "jyk");
                startActivity(intent1);
                break;
            case R.id.re_yl:
                pay_way=2;
                comm();
                iv_yl.setBackgroundResource(R.mipmap.order_pre_select);
                break;
            case R.id.bt_pay:
                // Turns the numeric channel into the string code the order and signing calls
                // expect. A value outside 1 to 3 does nothing.
                switch (pay_way){
                    case 1:
                        getJYKIndent("1");
                        break;
                    case 2:
                        getJYKIndent("2");
                        break;
                    case 3:
                        getJYKIndent("3");
                        break;
                }

                break;

        }
    }
    //下单
    private void getJYKIndent(final String type) {

        // Order fields come from the Intent extras plus the current coupon and points choices.
        Map m = new HashMap<String, String>();
        m.put("product_id", product_id);//产品id
        m.put("fuel_card_no", cardNum);//加油卡号
        m.put("price", price);//加油金额面值
        m.put("phone", phoneNum);  //手机号
        m.put("name", Name);//姓名
        m.put("card_type", card_type);//卡类型
        // user_coupon_id here comes from yhqID, the id delivered by MessageEvent, and not from
        // yhq_id, which js_m sends.
        m.put("user_coupon_id", yhqID + "");
        m.put("id_card", id_card);//身份证号码
        m.put("use_score", jf_m);//是否使用积分(1：是 0:否)
        System.out.println("获取加油卡订单中的hashmap==========" + m.toString());
        System.out.println("提交给后台的yhqID  ======================="+yhqID);

        xutilsHttp.xpostToData(JYKZhifuActivity.this, "fuelcard/createRechargeOrder3", m, "加油卡充值", new CusCallback() {
            public void result(String data) {
                Gson gson = new Gson();
                // The reply is parsed as a JSON array, and only its first element's order_id is
                // used.
                List<JYKBuyBean> orderList = gson.fromJson(data, new TypeToken<List<JYKBuyBean>>() {
                }.getType());

                // Kept in a field because getOrderAndPay reads order_id from the field rather than
                // from a parameter.
                order_id = orderList.get(0).getOrder_id();
                System.out.println("order_id_buyj==============" + order_id);
                // With a null or empty order_id, no signing request is made and the user only sees
                // a retry toast.
                if (!"".equals(order_id) && order_id != null) {
                    getOrderAndPay(type);
                } else {
                    Toast.makeText(JYKZhifuActivity.this, "网络异常请重试!", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    //优惠券
    private void loadnumData() {
        // Counts the user's coupons for business module "1"; only the unused count is kept.
        Map map = new HashMap<String, String>();
        map.put("bussiness_module", "1");
        xutilsHttp.xpostToData(JYKZhifuActivity.this, "coupon/getCountByUser", map, "优惠券统计", new CusCallback() {
            public void result(String data) {
                Gson gson = new Gson();
                System.out.println("优惠券统计==========" + data);
                List<YHQNumBean> appList = gson.fromJson(data, new TypeToken<List<YHQNumBean>>() {
                }.getType());
                int expired_count = appList.get(0).getExpired_count();
                un_used_count = appList.get(0).getUn_used_count();
                int used_count = appList.get(0).getUsed_count();

                // The label is only replaced while no coupon amount is chosen, so a discount
                // already shown by the event handler is not overwritten.
                if (un_used_count > 0 && ("".equals(yhqMoney) || yhqMoney == null)) {
                    tv_pay_yhq.setText("您有" + un_used_count + "张优惠券可使用");
                    tv_pay_yhq.setTextColor(getResources().getColor(R.color.font_a));
                }
            }
        });
    }

    private void comm(){
        iv_zfb.setBackgroundResource(R.mipmap.order_nor_select);
        iv_yl.setBackgroundResource(R.mipmap.order_nor_select);
        iv_weixin.setBackgroundResource(R.mipmap.order_nor_select);
    }
    //签名
    private void getOrderAndPay(final String type){
        // Signs the stored order for the chosen channel; type is passed both as pay_type and into
        // the callback to choose how the reply is parsed.
        Map<String,String> m2= new HashMap<>();
        m2.put("order_id",order_id);
        m2.put("func_type","1");//业务类型
        m2.put("pay_type",type);//支付方式(1：支付宝支付，2：银联支付，3：微信支付)
        m2.put("is_new_pay_account","1");
        xutilsHttp.xpostToData(JYKZhifuActivity.this, "pay/sign", m2, "得到签名", new CusCallback() {
            public void result(String data) {
                Gson gson = new Gson();
                // The reply's shape depends on the channel: a signature string for code 1, a tn
                // for code 2, and the fields of a PayReq for code 3.
                switch (type){

                    case "1":
                        List<JYKSignBean> appList1 = gson.fromJson(data, new TypeToken<List<JYKSignBean>>() {
                        }.getType());
                        String signature = appList1.get(0).getSignature();
                        ZhifubaoPay pay= new ZhifubaoPay();
                        // The signature is passed to the ZhifubaoPay helper along with this
                        // activity and the number 3.
                        pay.pay2(JYKZhifuActivity.this, signature,3);
                        break;
                    case "2":
                        List<YinlianBean> yl = gson.fromJson(data, new TypeToken<List<YinlianBean>>() {
                        }.getType());
                        String tn = yl.get(0).getTn();
                        // The tn starts the UnionPay plugin; its outcome comes back to this
                        // activity in onActivityResult.
                        doStartUnionPayPlugin(JYKZhifuActivity.this, tn, "01");
                        break;
                    case "3":
                        // Only the WeChat branch is wrapped. Any exception from creating the API,
                        // parsing the reply or sending the request ends in the retry toast.
                        try {
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(JYKZhifuActivity.this, null);
                            msgApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
                            List<WxBean> l2 = gson.fromJson(data, new TypeToken<List<WxBean>>() {
                            }.getType());
                            PayReq request = new PayReq();
                            request.appId = l2.get(0).getAppid();
                            request.partnerId = l2.get(0).getPartnerid();
                            request.prepayId = l2.get(0).getPrepayid();
                            request.packageValue = l2.get(0).getPackageX();
                            request.nonceStr = l2.get(0).getNoncestr();
                            // PayReq takes the timestamp as a string, so the bean's value is
                            // converted by concatenation.
                            request.timeStamp = l2.get(0).getTimestamp()+"";
                            request.sign = l2.get(0).getSign();
                            msgApi.sendReq(request);
                        }catch (Exception e){
                            Toast.makeText(JYKZhifuActivity.this, "网络异常请重试!", Toast.LENGTH_SHORT).show();
                        }

                        break;

                }

            }
        });

    }

    /**
     * Both buttons have empty listeners, so either one just closes the dialog. Touching outside
     * does not close it.
     */
    private void sucessDia(String msg){
        android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(this);
        b.setTitle("提示");
        b.setMessage(msg);
        b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        Dialog dia = b.create();
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }


    /**
     * Loads usable coupons with no parameters and binds them to the list. Tapping a row selects or
     * clears a coupon and then recomputes the total.
     */
    private void getUsableCoupon() {
        // A one-element array lets the anonymous listener change the flag. There is one flag for
        // the whole list, so after a selection the next tap on any row clears the choice instead
        // of moving it.
        final Boolean[] if_yhq={false};
        HashMap<String, String> map = new HashMap<>();
        xutilsHttp.xpostToData(JYKZhifuActivity.this, "user/getUsableCoupon", map, "", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                final List<UsableYHQ> shopingBeans = gson.fromJson(data, new TypeToken<List<UsableYHQ>>() {
                }.getType());
                final GetYhqAp usableYHQAp = new GetYhqAp(JYKZhifuActivity.this.getApplicationContext(), shopingBeans);
                lv.setAdapter(usableYHQAp);
                usableYHQAp.notifyDataSetChanged();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (!if_yhq[0]) {
                            usableYHQAp.setLastPosition(position);
                            usableYHQAp.notifyDataSetChanged();
                            // Takes the coupon id from the tapped row of the list captured from
                            // this reply.
                            yhq_id=shopingBeans.get(position).getUser_coupon_id();
                            if_yhq[0]=true;
                        }else {
                            // The clearing tap empties yhq_id, so the js_m call below recomputes
                            // the total without a coupon.
                            usableYHQAp.setLastPosition(666);
                            usableYHQAp.notifyDataSetChanged();
                            yhq_id="";
                            if_yhq[0]=false;
                        }
                        js_m();
                    }
                });
            }
        });
    }
    /**
     * Asks the server for the payable amount, using goods_id from the "id" extra, quantity 1, and
     * the current points flag and coupon id. It runs after the points checkbox changes or a coupon
     * row is tapped.
     */
    private void js_m() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type","2");
        map.put("use_score",jf_m);//是否使用积分(1：是 0:否)
        map.put("goods_number","1");//商品数量
        map.put("goods_id",id);//商品id
        map.put("user_coupon_id",yhq_id);//用户优惠券id
        LogUtils.d("yhq_id",yhq_id);
        xutilsHttp.xpostToData(JYKZhifuActivity.this, "user/computeAmountUseCouponOrScore", map, "计算优惠", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<JisuanBean> shopingBeans = gson.fromJson(data, new TypeToken<List<JisuanBean>>() {
                }.getType());
                LogUtils.d("",shopingBeans.get(0).getAmount()+"");
                // The server amount replaces the total label as plain text, without the ￥ prefix
                // that initView used.
                tv_total.setText(shopingBeans.get(0).getAmount()+"");
            }
        });
    }

    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {

        // Two null arguments are passed before the tn and the mode string; the plugin's result is
        // read in onActivityResult.
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Returning with no Intent, for example by backing out, shows nothing.
        if (data == null) {
            return;
        }

        String msg = "";
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        // Logs the merchantOrderId extra from the same result Intent.
        LogUtils.v("zftphone", "2 " + data.getExtras().getString("merchantOrderId"));
        // Matching is case-insensitive. Any other value leaves msg empty, so an empty toast is
        // shown.
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";

        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onEventMainThread(EventBean event) {
        // Every EventBean delivered to this activity opens the success dialog, whatever the event
        // contains.
        PaySuccess();
    }
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity and
        // its views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
    /**
     * Asks whether to share after payment. Choosing share opens a bottom popup whose icons lead to
     * showShare.
     */
    public void PaySuccess() {
        android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(this);
        b.setTitle("支付成功!");
        b.setMessage("是否分享？");
        b.setPositiveButton("分享", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // A new popup is built on each tap, so the isShowing check tests that fresh
                // instance.
                sharePopWin = new SharePopWin(getApplicationContext(),itemClick);
                if (sharePopWin.isShowing()) {
                    sharePopWin.dismiss();
                }
                // The popup is anchored to the title view and placed at the bottom center of the
                // window.
                sharePopWin.showAtLocation(title,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

        });
        b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        b.create().show();
    }
    /**
     * Maps each share icon to a ShareSDK platform name. The popup is dismissed before the share
     * starts, and all four cases pass false for content editing.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wx_image:
                    sharePopWin.dismiss();
                    showShare(JYKZhifuActivity.this, Wechat.NAME, false);
                    break;
                case R.id.wx_f_image:
                    sharePopWin.dismiss();
                    showShare(JYKZhifuActivity.this, WechatMoments.NAME, false);
                    break;
                case R.id.qq_image:
                    sharePopWin.dismiss();
                    showShare(JYKZhifuActivity.this, QQ.NAME, false);
                    break;
                case R.id.qzone_image:
                    sharePopWin.dismiss();
                    showShare(JYKZhifuActivity.this, QZone.NAME, false);
                    break;
            }
        }
    };
    public void showShare(Context context, String platformToShare, boolean showContentEdit) {

        // The download link comes from the "init" preferences, with an empty default. It is used
        // as the title link, the content link and the site link.
        SharedPreferences sharedPreferences = getSharedPreferences("init", Context.MODE_PRIVATE);
        String downloadurl = sharedPreferences.getString("android_download_url", "");
        OnekeyShare oks = new OnekeyShare();
        // The share is silent when editing is not requested, which is how every caller in this
        // class uses it.
        oks.setSilent(!showContentEdit);
        if (platformToShare != null) {
            // A null platform leaves the choice of target to OnekeyShare.
            oks.setPlatform(platformToShare);
        }
        oks.disableSSOWhenAuthorize();
        // The title and image come from the "name" and "img" extras. Name also reads the "name"
        // extra, so the share title matches the buyer name field.
        oks.setTitle(shareName);
        oks.setTitleUrl(downloadurl);
        oks.setText("");
        oks.setImageUrl(shareImg);
        oks.setUrl(downloadurl);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(downloadurl);
        oks.setVenueName(getString(R.string.app_name));
        oks.setVenueDescription("This is a beautiful place!");

        oks.show(context);
    }


}
