/*
 * Holds one page of driving schools as a list of rows. The class has only getters, so the list and
 * every row field stay null until something outside the class fills them.
 */
package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A page of driving schools (dschool/schools).
 */
public class JiaXiaoJB {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A driving school in the list.
     */
    public static class ListBean {
        private String id;
        private String name;
        private String price;
        private String img_url;
        private String address;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * price is kept as text, so any sum or comparison needs parsing first.
         */
        public String getPrice() {
            return price;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getAddress() {
            return address;
        }
    }
}
