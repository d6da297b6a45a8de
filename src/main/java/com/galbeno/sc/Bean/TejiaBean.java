/*
 * Holds one page of goods as ListBean rows. ShopingBean reuses the whole page type and ShopDetail
 * extends ListBean, so renaming or removing a field here changes what those two read as well.
 */
package com.galbeno.sc.Bean;

import java.util.List;

/**
 * One page of goods (mall/ShopList: daily specials, a brand's goods): each with its prices, stock, sales and
 * merchant.
 */
public class TejiaBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String name;
        private String img_url;
        /**
         * price and original_price are both kept as text, so comparing them or summing them needs
         * parsing first.
         */
        private String price;
        private String original_price;
        private String goods_number;
        private String sold_count;
        private String good_count;
        /**
         * none_postage is kept as the raw string from the reply; its values are not interpreted in
         * this class.
         */
        private String none_postage;
        /**
         * merchant_id ties the goods to a merchant, the same kind of id as ShopCar's id and
         * UsableYHQ's merchant_id.
         */
        private String merchant_id;
        private String content;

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

        public String getOriginal_price() {
            return original_price;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getSold_count() {
            return sold_count;
        }

        public String getGood_count() {
            return good_count;
        }

        public String getNone_postage() {
            return none_postage;
        }

        public String getMerchant_id() {
            return merchant_id;
        }

        public String getContent() {
            return content;
        }
    }
}
