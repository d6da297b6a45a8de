package com.galbeno.sc.Bean;

/**
 * Coupon counts of the user: unused, used and expired, and (coupon/isoldcoupon) those about to expire.
 */
public class YHQNumBean {
    private int un_used_count;
    private int used_count;
    private int expired_count;
    private int count;

    public int getUn_used_count() {
        return un_used_count;
    }

    public int getUsed_count() {
        return used_count;
    }

    public int getExpired_count() {
        return expired_count;
    }

    public int getCount() {
        return count;
    }
}
