// Stand-in for ShareSDK's PlatformDb (not served): the stored account of a platform; none is ever stored here.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return "";
    }
}
