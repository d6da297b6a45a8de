/*
 * Carries one signature string, readable through a getter only.
 */
package com.galbeno.sc.Bean;

/**
 * 交易款 签名
 */
public class JYKSignBean {
    String signature;

    public String getSignature() {
        return signature;
    }
}
