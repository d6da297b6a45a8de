package com.galbeno.sc.Bean;

/**
 * UnionPay payment data of an order (order/pay, type 2): the transaction number handed to the UnionPay plugin.
 */
public class YinlianBean {
    private String tn;

    public String getTn() {
        return tn;
    }
}
