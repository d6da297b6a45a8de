package com.galbeno.sc.Bean;

/**
 * One province, city or district of index/getDistrictList.
 */
public class CityBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
