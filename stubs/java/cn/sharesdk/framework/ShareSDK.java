// Stand-in for ShareSDK (not served): sign-in and share go through other apps and servers outside this machine,
// so the platforms it hands out can sign no one in; they tell the user so on the screen the SDK was started from.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    static Context context;

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
