// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served under that package). WeChat Pay is a billing
// service that can't be had, and no WeChat app is on this machine: the API registers nothing and sends no request
// (both answer false), so an order paid this way stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
