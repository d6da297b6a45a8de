/*
 * Gson fills the list from the page's JSON. Every value of a car, numbers included, is kept as the
 * string the JSON gives, so the bean does no number parsing.
 */
package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A page of used cars (dschool/usedCar).
 */
public class ErShouCarForJB {
    /**
     * Stays null when the JSON has no list key, since Gson leaves absent fields unset.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A used car: its age (years), mileage (km), price (10,000 yuan) and freight.
     */
    public static class ListBean {
        private String id;
        private String name;
        private String img_url;
        private String age;
        private String mileage;
        private String price;
        private String used_car_freight;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getAge() {
            return age;
        }

        public String getMileage() {
            return mileage;
        }

        public String getPrice() {
            return price;
        }

        public String getUsed_car_freight() {
            return used_car_freight;
        }
    }
}
