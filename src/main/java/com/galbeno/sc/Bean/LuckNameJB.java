package com.galbeno.sc.Bean;

/**
 * A prize of the lucky-draw wheel (user/getPrizeList), in the order of the wheel's slots.
 */
public class LuckNameJB {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
