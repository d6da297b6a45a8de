package com.galbeno.sc.Bean;

/**
 * The order a create-order path made: its id, handed to the payment screen.
 */
public class OrderBean {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
