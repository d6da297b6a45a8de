// Stand-in for Alipay's payment SDK (com.alipay.sdk, not served by any registry): a billing service can't be had
// here, so no payment happens and every order is answered as not paid ("6001", the user left the payment).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Pays a signed order: answers resultStatus, result and memo, here always unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
