/*
 * Models a page of stores as a list of ListBean rows. Every value, numbers and coordinates
 * included, stays a string, so callers parse distance, rating or position themselves before any
 * arithmetic. StoreDetailsForCollectJB extends ListBean, so a field added here also appears in a
 * store's details.
 */
package com.galbeno.sc.Bean;

import java.util.List;

/**
 * One page of stores (store/getStoreList, store/getNowRecommend): each store with its address, phone, distance in
 * metres, rating, opening hours and description.
 */
public class StoreJB {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String name;
        private String address;
        private String phone;
        private String distance;
        private String good_rate;
        /**
         * Opening and closing times come as two separate strings; nothing here checks their format
         * or order, so a display joins them as given.
         */
        private String start_hours;
        private String end_hours;
        private String content;
        private String img_url;
        private String order_count;
        /**
         * Latitude and longitude arrive as text and have to be parsed before a map or distance
         * calculation can use them.
         */
        private String lat;
        private String lng;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getDistance() {
            return distance;
        }

        public String getGood_rate() {
            return good_rate;
        }

        public String getStart_hours() {
            return start_hours;
        }

        public String getEnd_hours() {
            return end_hours;
        }

        public String getContent() {
            return content;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getOrder_count() {
            return order_count;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
