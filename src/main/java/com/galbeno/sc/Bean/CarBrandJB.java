package com.galbeno.sc.Bean;

/**
 * One car brand of the brand picker (Car/carBrand).
 */
public class CarBrandJB {
    private String id;
    private String name;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
