// Stand-in for Baidu Cloud Push (not served): a push service is an outside server, so starting it does nothing here.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
