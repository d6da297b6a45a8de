// Stand-in for ShareSDK (not served): sign-in and share go through other apps and servers outside this machine,
// so the platforms it hands out can sign no one in.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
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
