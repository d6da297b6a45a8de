package com.galbeno.sc.Bean;

/**
 * Flash-sale goods as ShopAdapter shows them: a picture, a name, the original and the flash-sale price.
 */
public class ShopBean {

    public static class ListBean {
        private String img_url;
        private String name;
        private String original_price;
        private String seckill_price;

        public String getImg_url() {
            return img_url;
        }

        public String getName() {
            return name;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getSeckill_price() {
            return seckill_price;
        }
    }
}
