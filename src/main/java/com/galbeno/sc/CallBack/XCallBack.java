package com.galbeno.sc.CallBack;

/**
 * Receives the whole reply of an upload from xutilsHttp.upLoadFile, or why it failed.
 */
public interface XCallBack {
    void onResponse(String result);

    void onFail(String errorMsg, String whereRequest);
}
