package com.galbeno.sc.Bean;

/**
 * The limits of fuel cards and recharges (fuelcard/limitInfo): status "1" with msg when PetroChina cards are not
 * taken, top_status "1" with top_msg when recharges are limited.
 */
public class JYKLimitBean {
    private String status;
    private String msg;
    private String top_status;
    private String top_msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getTop_status() {
        return top_status;
    }

    public String getTop_msg() {
        return top_msg;
    }
}
