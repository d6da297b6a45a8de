package com.galbeno.sc.Bean;

/**
 * A goods' details (mall/getGoodsDetails): its list row with the freight, whether the user keeps it among the
 * favourites, its kind (status "0" a goods, else a mobile-data goods) and the flash sale it is sold in, if any.
 */
public class ShopDetail extends TejiaBean.ListBean {
    private String freight;
    private boolean is_collection;
    private String is_card;
    private String status;
    private String member_card_id;
    private String seckill_product_id;

    public String getFreight() {
        return freight;
    }

    public boolean isIs_collection() {
        return is_collection;
    }

    public String getIs_card() {
        return is_card;
    }

    public String getStatus() {
        return status;
    }

    public String getMember_card_id() {
        return member_card_id;
    }

    public String getSeckill_product_id() {
        return seckill_product_id;
    }
}
