package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A page of one card's usage records (user/getCardRecord).
 */
public class MyCarsDetailsJB {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One use of the card: the store's name and address, and when.
     */
    public static class ListBean {
        private String name;
        private String address;
        private String create_time;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
