package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A shop's page (mall/getMerchantDetails): name, logo, background, details, whether the user keeps it among the
 * favourites, and the coupons it gives.
 */
public class DianPuDetail {
    private String name;
    private String logo;
    private String bg_img;
    private String content;
    private boolean is_collection;
    private List<CouponsBean> coupons;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getBg_img() {
        return bg_img;
    }

    public String getContent() {
        return content;
    }

    public boolean isIs_collection() {
        return is_collection;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    /**
     * A coupon of the shop, with the fields of a usable coupon.
     */
    public static class CouponsBean extends UsableYHQ {
    }
}
