package com.galbeno.sc.Bean;

/**
 * A banner: its picture, and what a tap opens (key_type, key_id, or the link with its title).
 */
public class BanerBean {
    private String img_url;
    private String key_type;
    private String key_id;
    private String link;
    private String link_title;

    public String getImg_url() {
        return img_url;
    }

    public String getKey_type() {
        return key_type;
    }

    public String getKey_id() {
        return key_id;
    }

    public String getLink() {
        return link;
    }

    public String getLink_title() {
        return link_title;
    }
}
