/*
 * Holds one page of repair job ads, each with a title, company, salary and phone, all strings read
 * back unchanged.
 */
package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A page of repair job ads (cschool/recruitment).
 */
public class QiXiuSchoolQXZPForJB {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A job ad.
     */
    public static class ListBean {
        private String title;
        private String company;
        /**
         * salary is kept as text, so sorting or comparing by it needs parsing first.
         */
        private String salary;
        private String phone;

        public String getTitle() {
            return title;
        }

        public String getCompany() {
            return company;
        }

        public String getSalary() {
            return salary;
        }

        public String getPhone() {
            return phone;
        }
    }
}
