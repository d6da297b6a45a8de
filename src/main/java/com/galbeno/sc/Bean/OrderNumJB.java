/*
 * Holds four order counts as Strings with getters and setters. Being text, they can be shown as
 * they are but must be parsed before summing or comparing. Unset counts are null rather than 0.
 */
package com.galbeno.sc.Bean;

/**
 * 各种 状态 的订单个数
 *
 unpay_count
 unsend_count
 uncomment_count
 unrefund_count
 */
public class OrderNumJB {

    private String unpay_count;
    private String unsend_count;
    private String uncomment_count;
    /**
     * unrefund_count is stored like the other three; no method here derives one count from
     * another.
     */
    private String unrefund_count;

    public String getUnpay_count() {
        return unpay_count;
    }

    public void setUnpay_count(String unpay_count) {
        this.unpay_count = unpay_count;
    }

    public String getUnsend_count() {
        return unsend_count;
    }

    public void setUnsend_count(String unsend_count) {
        this.unsend_count = unsend_count;
    }

    public String getUncomment_count() {
        return uncomment_count;
    }

    public void setUncomment_count(String uncomment_count) {
        this.uncomment_count = uncomment_count;
    }

    public String getUnrefund_count() {
        return unrefund_count;
    }

    public void setUnrefund_count(String unrefund_count) {
        this.unrefund_count = unrefund_count;
    }
}
