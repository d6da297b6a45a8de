// Stand-in for the UnionPay payment plugin (com.unionpay, not served by any registry): a billing service can't be
// had here; the plugin's screen (uppay.PayActivity) answers at once that the payment was cancelled.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    /** The request code the plugin's result comes back under. */
    private static final int REQUEST_PAY = 10;

    /** Opens the plugin's screen for the transaction tn; its result comes back to activity.onActivityResult. */
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                     String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }
}
