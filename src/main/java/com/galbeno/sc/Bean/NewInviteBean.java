/*
 * Holds the active popup's background, share content and tap target. The class chooses nothing
 * itself: the reader picks keyid or jump_link by keytype, so both getters can return values at
 * once.
 */
package com.galbeno.sc.Bean;

/**
 * 当前的活动弹框 (modal/activity): 背景图、分享内容, 以及点击后的去处 (keytype 3 为网页 jump_link, 其他为卡 keyid)
 */
public class NewInviteBean {
    private String id;
    private String share_title;
    private String bg_img;
    private String share_link;
    private String share_msg;
    private String share_logo;
    /**
     * keytype is a string, so "3" must be compared as text.
     */
    private String keytype;
    private String keyid;
    private String jump_link;
    private String link_title;

    public String getId() {
        return id;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getBg_img() {
        return bg_img;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getShare_msg() {
        return share_msg;
    }

    public String getShare_logo() {
        return share_logo;
    }

    public String getKeytype() {
        return keytype;
    }

    public String getKeyid() {
        return keyid;
    }

    public String getJump_link() {
        return jump_link;
    }

    public String getLink_title() {
        return link_title;
    }
}
