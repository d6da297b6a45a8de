package com.galbeno.sc.CallBack;

/**
 * Receives the "data" part of a successful reply from xutilsHttp.
 */
public interface CusCallback {
    void result(String data);
}
