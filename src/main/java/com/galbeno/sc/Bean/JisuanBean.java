/*
 * Holds two int amounts, both 0 until set; the class only stores them and does no arithmetic
 * between them.
 */
package com.galbeno.sc.Bean;

/**
 *
 *  结算
 */


public class JisuanBean {
    private int amount;//交易金额

    private int substract;//减免金额

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getSubstract() {
        return substract;
    }

    public void setSubstract(int substract) {
        this.substract = substract;
    }
}
