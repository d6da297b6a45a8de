package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A first-level mall category with its second level (Mall/ShopClass).
 */
public class ShopClassify {
    private String id;
    private String name;
    private List<SecondBean> second;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SecondBean> getSecond() {
        return second;
    }

    /**
     * A second-level category: its id filters the goods lists.
     */
    public static class SecondBean {
        private String id;
        private String name;
        private String img_url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
