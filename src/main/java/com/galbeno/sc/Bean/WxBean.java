/*
 * Carries the values a WeChat pay request needs, each read-only after parsing and passed on
 * unchanged.
 */
package com.galbeno.sc.Bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat Pay data of an order (order/pay, type 3): the fields of the WeChat PayReq.
 */
public class WxBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is package, a Java keyword, so the field takes another name and Gson's
     * SerializedName maps it back.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
