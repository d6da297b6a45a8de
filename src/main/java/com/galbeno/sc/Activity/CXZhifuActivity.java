/*
 * Lets the user pick one of three payment channels for an existing order and starts that channel's
 * SDK. The layout and view fields come from xUtils annotations. initValue reads the order id and a
 * Parcelable "k", whose sum is shown as the amount. Tapping a channel row sets pay_type and moves
 * the selected icon; submit posts the order id and pay_type to "order/pay" and parses the reply in
 * the shape that channel needs. Results that come back through onActivityResult are turned into a
 * toast.
 */
package com.galbeno.sc.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.galbeno.sc.Bean.OrderSignBean;
import com.galbeno.sc.Bean.WDCXDetailsJB;
import com.galbeno.sc.Bean.WxBean;
import com.galbeno.sc.Bean.YinlianBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;
import com.galbeno.sc.zhifubao.ZhifubaoPay;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_cxzhifu)
public class CXZhifuActivity extends BaseActivity {

    @ViewInject(R.id.zfb)
    private ImageView zfb;
    @ViewInject(R.id.wechat)
    private ImageView wexin;
    @ViewInject(R.id.yl)
    private ImageView yl;
    @ViewInject(R.id.zf_money)
    private TextView totalMoney;
    /**
     * Defaults to "1", so submitting without choosing uses that branch. The click handler only
     * ever assigns "1", "2" or "3".
     */
    private String pay_type = "1";
    /**
     * Stays 0 when the "k" extra is absent.
     */
    int sum = 0;
    private Context context;
    private String orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the annotated fields being bound before this runs, since initValue writes to
        // totalMoney.
        initValue();
    }

    private void initValue() {
        context = this;
        orderid = getIntent().getStringExtra("orderid");
        Log.e("orderid", orderid);
        // getExtras returns null when the intent has no extras, and this line would then throw. A
        // missing "k" only skips showing the amount.
        WDCXDetailsJB k = getIntent().getExtras().getParcelable("k");
        if (k != null) {
            sum = k.getSum();
            // Shown as an integer with a "¥" prefix; for example, sum 300 shows "¥300".
            totalMoney.setText("¥" + sum);
        }
    }

    /**
     * These are the ids of the clickable rows, which differ from the icon ids (zfb, wechat, yl)
     * that show the selection.
     */
    @Event({R.id.zf_zfb, R.id.zf_wechat, R.id.zf_yl, R.id.zf_submit})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.zf_zfb:
                pay_type = "1";
                // comment() resets all three icons first, so only the chosen one shows as
                // selected.
                comment();
                zfb.setImageResource(R.mipmap.order_pre_select);
                break;
            case R.id.zf_wechat:
                pay_type = "3";
                comment();
                wexin.setImageResource(R.mipmap.order_pre_select);
                break;
            case R.id.zf_yl:
                pay_type = "2";
                comment();
                yl.setImageResource(R.mipmap.order_pre_select);
                break;
            case R.id.zf_submit:
                began_Pay(pay_type);
                break;
        }
    }

    /**
     * type is final, so the callback switches on the channel chosen at submit time even if the
     * user taps another row before the reply arrives.
     */
    private void began_Pay(final String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderid);
        map.put("type", type);
        // is_new_pay_account is always sent as "1".
        map.put("is_new_pay_account", "1");
        xutilsHttp.xpostToData(context, "order/pay", map, "", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                switch (type) {
                    case "1":
                        Toast.makeText(CXZhifuActivity.this, "支付宝", Toast.LENGTH_SHORT).show();
                        List<OrderSignBean> appList = gson.fromJson(data,
                                new TypeToken<List<OrderSignBean>>() {
                                }.getType());
                        // Only the first element's sign is used; an empty list makes get(0) throw.
                        String sign = appList.get(0).getSign();
                        ZhifubaoPay pay = new ZhifubaoPay();
                        pay.pay2(CXZhifuActivity.this, sign, 1);
                        break;
                    case "2":
                        List<YinlianBean> yl = gson.fromJson(data,
                                new TypeToken<List<YinlianBean>>() {
                                }.getType());
                        String tn = yl.get(0).getTn();

                        // The tn from the reply and the mode "01" are passed straight to the
                        // plugin.
                        doStartUnionPayPlugin(CXZhifuActivity.this, tn, "01");
                        Toast.makeText(CXZhifuActivity.this, "银联", Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(CXZhifuActivity.this, null);
                        msgApi.registerApp("YOUR_WECHAT_APP_ID");
                        List<WxBean> l2 = gson.fromJson(data,
                                new TypeToken<List<WxBean>>() {
                                }.getType());
                        PayReq request = new PayReq();
                        request.appId = l2.get(0).getAppid();
                        request.partnerId = l2.get(0).getPartnerid();
                        request.prepayId = l2.get(0).getPrepayid();
                        request.packageValue = l2.get(0).getPackageX();
                        request.nonceStr = l2.get(0).getNoncestr();
                        // timeStamp is a String in PayReq, so the number is appended to "".
                        request.timeStamp = l2.get(0).getTimestamp() + "";
                        request.sign = l2.get(0).getSign();
                        msgApi.sendReq(request);

                        break;
                }
            }
        });
    }
    private void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        // Passes the activity, PayActivity, tn and mode to the plugin; the two null arguments go
        // through as is.
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
    }

    public void comment() {
        zfb.setImageResource(R.mipmap.order_nor_select);
        wexin.setImageResource(R.mipmap.order_nor_select);
        yl.setImageResource(R.mipmap.order_nor_select);
    }

    /**
     * requestCode and resultCode are not checked, so any result that carries data lands here. A
     * pay_result other than the three handled values shows an empty toast, and a missing
     * pay_result makes equalsIgnoreCase throw.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {

            String msg = "";
            String str = data.getExtras().getString("pay_result");
            // Logs the merchantOrderId extra from the result.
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
    }
}
