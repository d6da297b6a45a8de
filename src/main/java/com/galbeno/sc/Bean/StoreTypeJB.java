package com.galbeno.sc.Bean;

/**
 * A store category: id and name.
 */
public class StoreTypeJB {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
