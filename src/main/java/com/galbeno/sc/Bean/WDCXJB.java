/*
 * Holds one page of insurance requests with a count kept as a string; each row names the car
 * owner, the phone, owner_id, the creation time and the status, all as text.
 */
package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A page of the user's insurance requests (user/insuranceList): status "0" while no quote is in.
 */
public class WDCXJB {
    private String count;
    private List<ListBean> list;

    public String getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String car_owner_name;
        private String owner_phone;
        private String owner_id;
        private String create_time;
        /**
         * status is compared as text, never as a number.
         */
        private String status;

        public String getId() {
            return id;
        }

        public String getCar_owner_name() {
            return car_owner_name;
        }

        public String getOwner_phone() {
            return owner_phone;
        }

        public String getOwner_id() {
            return owner_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStatus() {
            return status;
        }
    }
}
