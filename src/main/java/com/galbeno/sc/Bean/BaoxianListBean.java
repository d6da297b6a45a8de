package com.galbeno.sc.Bean;

/**
 * An insurer of insurance/companyList: its name and logo, and the url of its own web page ("" when the quote is
 * asked in the app).
 */
public class BaoxianListBean {
    private String id;
    private String name;
    private String logo;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }
}
