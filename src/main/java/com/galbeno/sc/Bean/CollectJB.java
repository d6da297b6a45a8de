package com.galbeno.sc.Bean;

import java.util.List;

/**
 * One page of the user's favourites of one type (user/collectionList): shops, goods or articles.
 */
public class CollectJB {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A favourite: id is the shop, goods or article id, opened when the row is tapped.
     */
    public static class ListBean {
        private String id;
        private String name;
        private String img_url;
        private String price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getPrice() {
            return price;
        }
    }
}
