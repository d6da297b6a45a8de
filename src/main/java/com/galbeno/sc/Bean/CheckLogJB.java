package com.galbeno.sc.Bean;

/**
 * 物流 (order/getKuaidiInfo): the steps of a parcel's delivery.
 */
public class CheckLogJB {

    /**
     * One step: when it happened and what happened.
     */
    public static class ProcessBean {
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public String getContext() {
            return context;
        }
    }
}
