package com.galbeno.sc.Bean;

import java.util.List;

/**
 * The designated-driver price table (dschool/driveInfo): its city, notes and a page of its rows.
 */
public class DaiJiaDetailsForJB {
    private String city_name;
    private String info;
    private List<ListBean> list;

    public String getCity_name() {
        return city_name;
    }

    public String getInfo() {
        return info;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A row of the price table: a time of day and its price.
     */
    public static class ListBean {
        private String time;
        private String price;

        public String getTime() {
            return time;
        }

        public String getPrice() {
            return price;
        }
    }
}
