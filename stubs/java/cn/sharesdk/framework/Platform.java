// Stand-in for ShareSDK's Platform (not served): no QQ, WeChat or Weibo client can sign a user in here, so
// authorize() and showUser() end in the listener's onError, after a toast with the error (the SDK's own sign-in page
// would tell the user), and no account is ever held.
package cn.sharesdk.framework;

import android.widget.Toast;

public class Platform {
    private static final int AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return false;
    }

    public void removeAccount() {
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void authorize() {
        fail(AUTHORIZING);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    private void fail(int action) {
        IllegalStateException error = new IllegalStateException(name + " 授权无法在此进行");
        if (ShareSDK.context != null) {
            Toast.makeText(ShareSDK.context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            listener.onError(this, action, error);
        }
    }
}
