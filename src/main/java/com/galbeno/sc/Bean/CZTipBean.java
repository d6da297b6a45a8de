package com.galbeno.sc.Bean;

/**
 * The fuel-card recharge tips (fuelcard/statement): the limits of the amount and a remark.
 */
public class CZTipBean {
    private String description;
    private String remark;

    public String getDescription() {
        return description;
    }

    public String getRemark() {
        return remark;
    }
}
