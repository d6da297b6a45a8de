/*
 * A read-only holder with one getter per JSON key, filled by Gson. score and old_price stay
 * strings, so any arithmetic must parse them first.
 */
package com.galbeno.sc.Bean;

/**
 * A points gift in detail (user/getScoreGoodsDetails).
 */
public class GiftDetailsJB {
    private String name;
    private String score;
    private String old_price;
    private String bg_img;
    private String exchange_flow;
    private String tips;

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getBg_img() {
        return bg_img;
    }

    public String getExchange_flow() {
        return exchange_flow;
    }

    public String getTips() {
        return tips;
    }
}
