package com.galbeno.sc.Bean;

/**
 * The prize of a draw (user/drawPrize): id is the slot of the wheel it stands in.
 */
public class LuckJB {
    private String id;

    public String getId() {
        return id;
    }
}
