package com.galbeno.sc.Bean;

/**
 * How many usable coupons the user holds for the merchants of a checkout (user/getCouponCount).
 */
public class GouponCount {
    private String count;

    public String getCount() {
        return count;
    }
}
