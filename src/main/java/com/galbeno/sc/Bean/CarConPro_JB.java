package com.galbeno.sc.Bean;

import java.util.List;

/**
 * One page of a store's products and services (store/productList), with the count of all.
 */
public class CarConPro_JB {
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One product: its price, the store's own price and how many were sold.
     */
    public static class ListBean {
        private String id;
        private String name;
        private String price;
        private String store_price;
        private String sold_number;
        private String img_url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getStore_price() {
            return store_price;
        }

        public String getSold_number() {
            return sold_number;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
