package com.galbeno.sc.CallBack;

/**
 * Receives the located city, the address and the position from Utils.Local.
 */
public interface LocalCallBack {
    void result(String city, String addr, Double latitude, Double longitude);
}
