package com.galbeno.sc.Bean;

import java.util.List;

/**
 * The user's fuel cards (fuelcard/getUserCards): how many, and a page of them.
 */
public class MyJYKBean {
    private String count;
    private List<ListBean> list;

    public String getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** A card: its picture, the discounted amount paid for its recharges, the plan's discount and its page. */
    public static class ListBean {
        private String image;
        private String discounted_total_price;
        private String discount;
        private String url;

        public String getImage() {
            return image;
        }

        public String getDiscounted_total_price() {
            return discounted_total_price;
        }

        public String getDiscount() {
            return discount;
        }

        public String getUrl() {
            return url;
        }
    }
}
