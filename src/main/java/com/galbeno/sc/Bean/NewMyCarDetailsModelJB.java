package com.galbeno.sc.Bean;

/**
 * One engine or model year of a series (Car/displacement).
 */
public class NewMyCarDetailsModelJB {
    private String name;

    public String getName() {
        return name;
    }
}
