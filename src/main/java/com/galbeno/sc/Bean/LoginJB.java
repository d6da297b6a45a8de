/*
 * Carries the signed-in user's profile, invite and sharing data, balance and session token as
 * plain strings with getters only. Nothing here checks or converts a value, and any key the answer
 * leaves out stays null.
 */
package com.galbeno.sc.Bean;

/**
 * The user a login, a third-party login or a registration answers (user/login, user/thirdPartyLogin,
 * user/register); the screens keep these values in the login_share preferences.
 */
public class LoginJB {
    private String id;
    private String username;
    private String avatar;
    private String nickname;
    /**
     * gender is text, not a number or enum, so any check on it compares strings.
     */
    private String gender;
    /**
     * score, card_count and balance look numeric but are strings; parse them before any
     * arithmetic, and expect null when absent.
     */
    private String score;
    private String level_name;
    private String invite_code;
    /**
     * These url fields and invite_qrcode are handed on as given; the class builds no link from
     * invite_code.
     */
    private String invite_users_url;
    private String sign_url;
    private String invite_qrcode;
    private String notice_url;
    private String invite_reg_url;
    private String redbag_url;
    private String card_count;
    private String share_title;
    private String balance;
    private String recharge_record_url;
    /**
     * token is stored beside id with no expiry or refresh logic in this class.
     */
    private String token;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getScore() {
        return score;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getInvite_users_url() {
        return invite_users_url;
    }

    public String getSign_url() {
        return sign_url;
    }

    public String getInvite_qrcode() {
        return invite_qrcode;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public String getInvite_reg_url() {
        return invite_reg_url;
    }

    public String getRedbag_url() {
        return redbag_url;
    }

    public String getCard_count() {
        return card_count;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getBalance() {
        return balance;
    }

    public String getRecharge_record_url() {
        return recharge_record_url;
    }

    public String getToken() {
        return token;
    }
}
