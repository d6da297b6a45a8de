package com.galbeno.sc.zhifubao;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.galbeno.sc.Activity.GoRechargeActivity;
import com.galbeno.sc.Activity.KaZhifuActivity;
import com.galbeno.sc.EventBus.EventBean;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Pays a signed order with Alipay. The payment runs off the main thread; its result is shown on the main thread, and
 * a paid order is reported to the screen that waits for it, by from: 1 the recharge (its RechargeSuccessActivity),
 * 2 the card purchase (its PaySuccessActivity), any other an EventBean on the default bus (the shop and fuel-card
 * payment screens offer sharing on it).
 */
public class ZhifubaoPay {
    /** Alipay's resultStatus of a paid order. */
    private static final String PAID = "9000";
    /** Alipay's resultStatus when the user left the payment. */
    private static final String CANCELLED = "6001";
    public void pay2(final Activity activity, final String signedOrder, final int from) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(signedOrder, true);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        report(activity, result.get("resultStatus"), from);
                    }
                });
            }
        }).start();
    }

    private static void report(Activity activity, String status, int from) {
        if (!PAID.equals(status)) {
            Toast.makeText(activity, CANCELLED.equals(status) ? "支付已取消" : "支付失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
        if (from == 1 || from == 2) {
            // the other screens that pay with from 1 (insurance, driving school) have no success page: the toast is all
            if (activity instanceof GoRechargeActivity) {
                ((GoRechargeActivity) activity).RechargeSuccessActivity();
            } else if (activity instanceof KaZhifuActivity) {
                ((KaZhifuActivity) activity).PaySuccessActivity();
            }
        } else {
            EventBus.getDefault().post(new EventBean("支付成功"));
        }
    }
}
