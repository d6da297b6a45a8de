package com.galbeno.sc.Bean;

import java.util.List;

/**
 * One page of the user's coupons in one state (coupon/getCouponsByUser).
 */
public class NewYHQListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A coupon of the user: id is the user's coupon, handed back to a checkout; full is the least order amount;
     * start_time and end_time are unix seconds;
     * status is the state of the list: 1 unused, 2 used, 3 expired.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String amount;
        private String full;
        private String use_note;
        private String start_time;
        private String end_time;
        private String status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getFull() {
            return full;
        }

        public String getUse_note() {
            return use_note;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getStatus() {
            return status;
        }
    }
}
