/*
 * Holds one page of the user's appointments; each row carries the school, the time, a phone and
 * notes, all as text from the reply.
 */
package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A page of the user's driving-school appointments (UserSecond/my_school_appointment).
 */
public class WDYYForJB {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * An appointment.
     */
    public static class ListBean {
        private String school_name;
        /**
         * date_time is kept as the server's string and is not parsed here.
         */
        private String date_time;
        private String phone;
        private String notes;

        public String getSchool_name() {
            return school_name;
        }

        public String getDate_time() {
            return date_time;
        }

        public String getPhone() {
            return phone;
        }

        public String getNotes() {
            return notes;
        }
    }
}
