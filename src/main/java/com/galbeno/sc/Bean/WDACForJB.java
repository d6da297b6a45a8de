/*
 * Keeps one car of the user as the reply lists it, every field a string and read-only after
 * parsing.
 */
package com.galbeno.sc.Bean;

/**
 * One of the user's cars in the car list (Car/newGetUserCars).
 */
public class WDACForJB {
    private String id;
    private String car_brand_id;
    private String brand_name;
    private String model_name;
    private String engine;
    private String generated_year;
    /**
     * The plate comes in two parts, prefix and number, which a display joins itself.
     */
    private String plate_prefix;
    private String plate_nu;
    /**
     * is_default is a string flag rather than a boolean, so callers compare its text.
     */
    private String is_default;
    private String logo;

    public String getId() {
        return id;
    }

    public String getCar_brand_id() {
        return car_brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getEngine() {
        return engine;
    }

    public String getGenerated_year() {
        return generated_year;
    }

    public String getPlate_prefix() {
        return plate_prefix;
    }

    public String getPlate_nu() {
        return plate_nu;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getLogo() {
        return logo;
    }
}
