package com.galbeno.sc.Bean;

/**
 * A balance recharge product (recharge/products): the money paid and what it gives besides.
 */
public class RechargeDetailsBean {
    private String id;
    private String money;
    private String extra_desc;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getExtra_desc() {
        return extra_desc;
    }
}
