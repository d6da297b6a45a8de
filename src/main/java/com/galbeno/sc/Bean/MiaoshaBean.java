package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A flash-sale session (mall/getSeckillSessionList160) and its goods. The session's times are in seconds; its
 * status is "0" not started, "1" running. A goods row is a goods of the mall with its sale price (price), the
 * price before (old_price), the flash-sale row's id and its type ("4" a goods, else a card).
 */
public class MiaoshaBean {
    private SessionBean session;
    private List<ListBean> list;

    public SessionBean getSession() {
        return session;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class SessionBean {
        private String id;
        private String start_time;
        private String end_time;
        private String status;

        public String getId() {
            return id;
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

    public static class ListBean extends TejiaBean.ListBean {
        private String seckill_product_id;
        private String old_price;
        private String type;

        public String getSeckill_product_id() {
            return seckill_product_id;
        }

        public String getOld_price() {
            return old_price;
        }

        public String getType() {
            return type;
        }
    }
}
