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
     * A coupon of the user; status is the state of the list: 1 unused, 2 used, 3 expired.
     */
    public static class DataBean extends UsableYHQ {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
