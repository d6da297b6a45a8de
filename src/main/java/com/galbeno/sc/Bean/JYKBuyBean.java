package com.galbeno.sc.Bean;

/**
 * The fuel-card recharge order just made (fuelcard/createRechargeOrder3).
 */
public class JYKBuyBean {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
