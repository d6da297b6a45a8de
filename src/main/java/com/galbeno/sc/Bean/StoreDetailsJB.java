package com.galbeno.sc.Bean;

/**
 * One picture of a store's detail header (store/getImgs).
 */
public class StoreDetailsJB {
    private String id;
    private String img_url;

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }
}
