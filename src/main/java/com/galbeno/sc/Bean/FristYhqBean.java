/*
 * Holds one coupon-like record of twenty-two fields covering ownership, status, validity window,
 * value, scope and a link. Each field has a setter and a getter, and there is no other logic.
 */
package com.galbeno.sc.Bean;

public class FristYhqBean {
    /**
     * id, coupon_id and parent_coupon_id are three separate text fields; nothing here checks how
     * they relate.
     */
    private String id;
    private String user_id;
    private String coupon_id;
    private String create_time;
    private String merchant_id;
    /**
     * status and is_allow_use are Strings, so they are matched as text. not_allow_reason is a
     * separate field that no method here derives from is_allow_use.
     */
    private String status;
    private String is_allow_use;
    private String not_allow_reason;
    /**
     * start_time, expired_time and create_time are unparsed text. Any validity check must parse
     * them first, since this class does no date handling.
     */
    private String expired_time;
    private String start_time;
    /**
     * amount is the only int field and is 0 when unset, while limit_amount stays a String.
     * Comparing the two needs limit_amount parsed first, e.g. Integer.parseInt("100"), before
     * testing amount against it.
     */
    private int amount;
    private String limit_amount;
    private String content;
    /**
     * If this class is filled by Gson, as CityBean is in this app, each field name is the JSON key
     * it binds to. Renaming bussiness_module or catoryid would then stop its key from being read.
     */
    private String bussiness_module;
    private String parent_coupon_id;
    private String use_scope;
    /**
     * link and link_title are independent; a title without a link, or a link without a title, is
     * not prevented here.
     */
    private String link;
    private String link_title;
    private String catoryid;
    private String time_limit;
    private String limit_info;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIs_allow_use(String is_allow_use) {
        this.is_allow_use = is_allow_use;
    }

    public void setNot_allow_reason(String not_allow_reason) {
        this.not_allow_reason = not_allow_reason;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setLimit_amount(String limit_amount) {
        this.limit_amount = limit_amount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBussiness_module(String bussiness_module) {
        this.bussiness_module = bussiness_module;
    }

    public void setParent_coupon_id(String parent_coupon_id) {
        this.parent_coupon_id = parent_coupon_id;
    }

    public void setUse_scope(String use_scope) {
        this.use_scope = use_scope;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLink_title(String link_title) {
        this.link_title = link_title;
    }

    public void setCatoryid(String catoryid) {
        this.catoryid = catoryid;
    }

    public void setTime_limit(String time_limit) {
        this.time_limit = time_limit;
    }

    public void setLimit_info(String limit_info) {
        this.limit_info = limit_info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_allow_use() {
        return is_allow_use;
    }

    public String getNot_allow_reason() {
        return not_allow_reason;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getAmount() {
        return amount;
    }

    public String getLimit_amount() {
        return limit_amount;
    }

    public String getContent() {
        return content;
    }

    public String getBussiness_module() {
        return bussiness_module;
    }

    public String getParent_coupon_id() {
        return parent_coupon_id;
    }

    public String getUse_scope() {
        return use_scope;
    }

    public String getLink() {
        return link;
    }

    public String getLink_title() {
        return link_title;
    }

    public String getCatoryid() {
        return catoryid;
    }

    public String getTime_limit() {
        return time_limit;
    }

    public String getLimit_info() {
        return limit_info;
    }

    public String getName() {
        return name;
    }
}
