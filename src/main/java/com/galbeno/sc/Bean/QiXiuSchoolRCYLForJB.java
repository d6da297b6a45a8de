/*
 * Holds one page of mechanics looking for work, with name, picture, skill, years of work and
 * phone. Every field is a string returned unchanged, and an absent key leaves it null.
 */
package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A page of repair people (cschool/person).
 */
public class QiXiuSchoolRCYLForJB {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A mechanic looking for work.
     */
    public static class ListBean {
        private String name;
        private String img_url;
        private String skill;
        /**
         * work_years is text; any numeric filter must parse it and handle null.
         */
        private String work_years;
        private String phone;

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getSkill() {
            return skill;
        }

        public String getWork_years() {
            return work_years;
        }

        public String getPhone() {
            return phone;
        }
    }
}
