package com.galbeno.sc.Bean;

/**
 * A store's details (store/getStoreDetail): a store as the lists give it (distance in metres from the position sent),
 * with the link of its detail page.
 */
public class StoreDetailsForCollectJB extends StoreJB.ListBean {
    private String detail_link;

    public String getDetail_link() {
        return detail_link;
    }
}
