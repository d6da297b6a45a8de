package com.galbeno.sc.Bean;

/**
 * Alipay's signed order string of pay/sign.
 */
public class NewOrderSingBean {
    private String signature;

    public String getSignature() {
        return signature;
    }
}
