/*
 * A read-only holder that Gson fills from either endpoint's JSON; keys missing from one answer
 * stay null. HuiYuanNewDetailsBean extends it and adds the title.
 */
package com.galbeno.sc.Bean;

/**
 * A member card for sale (store/getCard), or the card of an entity card's number (store/getCardWithEntity).
 */
public class HuiyuankaBean {
    private String id;
    private String name;
    private String img_url;
    /**
     * The text the card grid shows after the yuan sign.
     */
    private String pay_amount;
    private String notes;
    private String sold_count;
    private String content;
    private String detail_url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getNotes() {
        return notes;
    }

    public String getSold_count() {
        return sold_count;
    }

    public String getContent() {
        return content;
    }

    public String getDetail_url() {
        return detail_url;
    }
}
