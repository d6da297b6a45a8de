package com.galbeno.sc.Bean;

/**
 * The order a member-card payment at a store made (store/payByCard).
 */
public class PayForHYKJB {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
