package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A page of rescue and towing providers (dschool/trailer), the nearest first.
 */
public class JiuYuanTuoCheForJB {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A provider and its distance (km) from the position sent.
     */
    public static class ListBean {
        private String name;
        private String img_url;
        private String phone;
        private String address;
        private String distance;

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }
    }
}
