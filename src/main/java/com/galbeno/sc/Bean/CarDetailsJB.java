package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A page of the cards and coupons given to the user (user/getCardCoupon).
 */
public class CarDetailsJB {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One gift: its name, number, validity and status ("1" used).
     */
    public static class ListBean {
        private String name;
        private String card_coupon_no;
        private String start_date;
        private String end_date;
        private String status;

        public String getName() {
            return name;
        }

        public String getCard_coupon_no() {
            return card_coupon_no;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getStatus() {
            return status;
        }
    }
}
