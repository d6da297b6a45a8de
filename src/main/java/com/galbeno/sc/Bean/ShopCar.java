/*
 * Holds one merchant's part of the shopping cart as read from the reply: the merchant's id and
 * name, and its cart rows as GoodsBean. Only goods_number and the choice flag can change after
 * reading, so the screen keeps its counts and ticks in these objects themselves.
 */
package com.galbeno.sc.Bean;

import java.util.List;

/**
 * The goods of one merchant in the cart (user/shoppingCart): id is the merchant's id.
 */
public class ShopCar {
    private String id;
    private String merchant_name;
    /**
     * Each row belongs to this merchant; callers walk this list to total or send the chosen rows
     * of one merchant.
     */
    private List<GoodsBean> goods;

    public String getId() {
        return id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * A cart row: id is the row's id, goods_id the goods'; isChoosed is the screen's own choice.
     */
    public static class GoodsBean {
        private String id;
        private String goods_id;
        private String goods_name;
        private String goods_price;
        private String goods_number;
        private String goods_spec;
        private String goods_spec_name;
        private String img_url;
        /**
         * Starts false unless the parsed data carries it; setIsChoosed is the only way the code
         * changes it.
         */
        private boolean isChoosed;

        public String getId() {
            return id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_number() {
            return goods_number;
        }

        /**
         * The count stays a string like the other fields, so callers turn their own number into
         * text before setting it.
         */
        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getGoods_spec() {
            return goods_spec;
        }

        public String getGoods_spec_name() {
            return goods_spec_name;
        }

        public String getImg_url() {
            return img_url;
        }

        public boolean isChoosed() {
            return isChoosed;
        }

        public void setIsChoosed(boolean isChoosed) {
            this.isChoosed = isChoosed;
        }
    }
}
