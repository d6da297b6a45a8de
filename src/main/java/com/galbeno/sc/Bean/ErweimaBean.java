package com.galbeno.sc.Bean;

/**
 * 店铺二维码 (the store a scanned code names): its store id.
 */
public class ErweimaBean {
    private String store_id;

    public String getStore_id() {
        return store_id;
    }
}
