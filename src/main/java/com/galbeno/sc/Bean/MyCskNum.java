/*
 * Three card counts held as Strings, so each must be parsed before adding or comparing. A null
 * means the value was never set, not zero.
 */
package com.galbeno.sc.Bean;

/**
 *  我的 优惠券 页面  里面卡券 个数
 *
 wash_card
 */
public class MyCskNum {
    private String wash_card;

    private String upkeep_card;

    private String common_card;

    public String getWash_card() {
        return wash_card;
    }

    public void setWash_card(String wash_card) {
        this.wash_card = wash_card;
    }

    public String getUpkeep_card() {
        return upkeep_card;
    }

    public void setUpkeep_card(String upkeep_card) {
        this.upkeep_card = upkeep_card;
    }

    public String getCommon_card() {
        return common_card;
    }

    public void setCommon_card(String common_card) {
        this.common_card = common_card;
    }
}
