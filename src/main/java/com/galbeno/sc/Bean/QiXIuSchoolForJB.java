/*
 * Holds one page of repair schools, each with a name, picture, address and phone. The getters
 * return the values as given, and a key absent from the answer leaves its field null.
 */
package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A page of repair schools (cschool/school).
 */
public class QiXIuSchoolForJB {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A repair school.
     */
    public static class ListBean {
        private String name;
        private String img_url;
        private String address;
        /**
         * phone is plain text, neither checked nor formatted here.
         */
        private String phone;

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }
    }
}
