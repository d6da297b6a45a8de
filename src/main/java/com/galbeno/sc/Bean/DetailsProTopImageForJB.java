/*
 * One image entry tied to a store product through store_product_id, with its own id, separate
 * normal and large image URLs, and a sort value.
 */
package com.galbeno.sc.Bean;

/**
 *   详情页面   轮播图
 */
public class DetailsProTopImageForJB {
    private String   id;
    private String store_product_id;
    private String img_url;
    private String img_big_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStore_product_id() {
        return store_product_id;
    }

    public void setStore_product_id(String store_product_id) {
        this.store_product_id = store_product_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_big_url() {
        return img_big_url;
    }

    public void setImg_big_url(String img_big_url) {
        this.img_big_url = img_big_url;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * sort is a String; if images are ordered by comparing it as text, "10" comes before "9", so
     * numeric order needs it parsed first.
     */
    private String sort;
}
