package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A page of the user's member cards of one kind (card/getCardsByUser).
 */
public class CSKBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One card of the user: its number, picture, amount and the times left.
     */
    public static class ListBean {
        private String id;
        private String card_no;
        private String img_url;
        private String amount;
        private String remain_times;

        public String getId() {
            return id;
        }

        public String getCard_no() {
            return card_no;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getAmount() {
            return amount;
        }

        public String getRemain_times() {
            return remain_times;
        }
    }
}
