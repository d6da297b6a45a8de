package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A spec group of a goods (mall/getGoodsSpecification), such as 颜色 with its items.
 */
public class ProductModels {
    private String name;
    private List<ItemsBean> items;

    public String getName() {
        return name;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * A spec item: its id goes into the spec key; is_selected is 1 for the item a flash sale sells.
     */
    public static class ItemsBean {
        private String id;
        private String item;
        private int is_selected;

        public String getId() {
            return id;
        }

        public String getItem() {
            return item;
        }

        public int getIs_selected() {
            return is_selected;
        }
    }
}
