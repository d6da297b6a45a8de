/*
 * Only id and name are read from each company object; Gson ignores any other keys.
 */
package com.galbeno.sc.Bean;

/**
 * One insurance company (s1/CarInsurance/index).
 */
public class CompanyJB {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
