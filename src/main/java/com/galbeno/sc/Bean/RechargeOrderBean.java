package com.galbeno.sc.Bean;

/**
 * A balance recharge order just made (recharge/createOrder).
 */
public class RechargeOrderBean {
    private String id;

    public String getId() {
        return id;
    }
}
