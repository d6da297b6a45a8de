/*
 * Groups the user's cards into three lists by kind. Each list's element type inherits the same
 * fields, so code written against WashCardBean handles all three.
 */
package com.galbeno.sc.Bean;

import java.util.List;

/**
 * The user's cards by kind: wash cards, upkeep cards and all-in-one cards.
 */
public class MyCarsJB {
    private List<WashCardBean> wash_card;
    private List<UpkeepCardBean> upkeep_card;
    private List<AllCardBean> all_card;

    public List<WashCardBean> getWash_card() {
        return wash_card;
    }

    public List<UpkeepCardBean> getUpkeep_card() {
        return upkeep_card;
    }

    public List<AllCardBean> getAll_card() {
        return all_card;
    }

    /**
     * One card: its number, amount, the times left, picture and tip.
     */
    public static class WashCardBean {
        private String id;
        private String card_no;
        private String amount;
        /**
         * amount and remain_times are strings; a money value or count must be parsed before any
         * comparison.
         */
        private String remain_times;
        private String img_url;
        private String tips;

        public String getId() {
            return id;
        }

        public String getCard_no() {
            return card_no;
        }

        public String getAmount() {
            return amount;
        }

        public String getRemain_times() {
            return remain_times;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getTips() {
            return tips;
        }
    }

    /**
     * Adds no fields: upkeep and all-in-one cards share WashCardBean's shape and are separate
     * types only to name each list.
     */
    public static class UpkeepCardBean extends WashCardBean {
    }

    public static class AllCardBean extends WashCardBean {
    }
}
