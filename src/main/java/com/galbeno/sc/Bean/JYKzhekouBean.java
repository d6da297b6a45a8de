package com.galbeno.sc.Bean;

/**
 * A fuel-card recharge plan (fuelcard/fuelCardProducts): its picture, the discount paid in percent, the months the
 * recharge is spread over, the grid's two lines, the units of the amount and of the months, and the least monthly
 * amount.
 */
public class JYKzhekouBean {
    private String id;
    private String image;
    private String discount;
    private String month;
    private String discount_desc;
    private String desc;
    private String unit;
    private String time;
    private String min_price;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getDiscount() {
        return discount;
    }

    public String getMonth() {
        return month;
    }

    public String getDiscount_desc() {
        return discount_desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getUnit() {
        return unit;
    }

    public String getTime() {
        return time;
    }

    public String getMin_price() {
        return min_price;
    }
}
