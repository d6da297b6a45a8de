package com.galbeno.sc.Bean;

/**
 * A coupon: id of the coupon (to claim it), user_coupon_id of the user's own copy (to use it), the merchant it
is for, its amount off, the least order amount (full), validity (start_time, end_time in seconds) and note.
 */
public class UsableYHQ {
    private String id;
    private String user_coupon_id;
    private String merchant_id;
    private String name;
    private String amount;
    private String full;
    private String start_time;
    private String end_time;
    private String use_note;

    public String getId() {
        return id;
    }

    public String getUser_coupon_id() {
        return user_coupon_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getFull() {
        return full;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getUse_note() {
        return use_note;
    }
}
