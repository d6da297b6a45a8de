/*
 * Holds five text fields for one record, each with a setter and a getter. order_no is the fifth
 * field and is not among the four keys listed in the class comment.
 */
package com.galbeno.sc.Bean;

/**
 * create_time
 belong_id
 demo
 img_url
 */
public class RecordBean {
    private String create_time;

    /**
     * belong_id is stored as text and is not checked against any other record here.
     */
    private String belong_id;

    private String demo;

    private String img_url;
    private String order_no;

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setBelong_id(String belong_id) {
        this.belong_id = belong_id;
    }

    public void setDemo(String demo) {
        this.demo = demo;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getBelong_id() {
        return belong_id;
    }

    public String getDemo() {
        return demo;
    }

    public String getImg_url() {
        return img_url;
    }
}
