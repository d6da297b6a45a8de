package com.galbeno.sc.Bean;

/**
 * A brand of the goods filters (Mall/brand): its id is sent as the lists' brand.
 */
public class PingPaiBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
