package com.galbeno.sc.Bean;

/**
 * A member card's details (store/getCardDetail): as in the card list, with the page's title.
 */
public class HuiYuanNewDetailsBean extends HuiyuankaBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
