/*
 * Carries the single has_car value as a String, so callers compare its text rather than test a
 * boolean.
 */
package com.galbeno.sc.Bean;

/**
 * 是否添加我的车辆
 */
public class BooAddMyCar{

    private String has_car;

    public String getHas_car() {
        return has_car;
    }

    public void setHas_car(String has_car) {
        this.has_car = has_car;
    }
}
