package com.galbeno.sc.Bean;

/**
 * A brand of the mall: its id, name and logo.
 */
public class PinpaiBean {
    private String brand_id;
    private String brand_name;
    private String logo;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getLogo() {
        return logo;
    }
}
