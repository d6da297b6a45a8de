/*
 * Holds a store's cash-discount activity as four strings. full_amount and substract_amount must be
 * parsed before any threshold check, and the class computes no discount itself.
 */
package com.galbeno.sc.Bean;

/**
 * A store's cash-discount activity (store/getStoreActivity): spend full_amount, get substract_amount off.
 */
public class PayXJJB {
    private String name;
    private String notes;
    private String full_amount;
    private String substract_amount;

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public String getFull_amount() {
        return full_amount;
    }

    public String getSubstract_amount() {
        return substract_amount;
    }
}
