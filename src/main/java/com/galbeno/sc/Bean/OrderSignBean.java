/*
 * Carries one sign string, readable through a getter only.
 */
package com.galbeno.sc.Bean;

/**
 * 创建订单 签名
 */
public class OrderSignBean {
    String sign;

    public String getSign() {
        return sign;
    }
}
