package com.galbeno.sc.Bean;

/**
 * A picture of a goods' banner (mall/getGoodsImg).
 */
public class ShopBaner {
    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
