package com.galbeno.sc.Bean;

/**
 * A driving school's details (dschool/schoolDetail), one entry per picture: the introduction (HTML), phone and
 * position.
 */
public class JiaXiaoDetailsJB {
    private String img_url;
    private String introduction;
    private String phone;
    private String lat;
    private String lng;

    public String getImg_url() {
        return img_url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getPhone() {
        return phone;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
