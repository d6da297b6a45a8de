package com.galbeno.sc.Bean;

/**
 * The order a balance payment at a store made (wash/payByBalance).
 */
public class BalanceWashCar {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
