/*
 * Carries one page of reviews for a goods: list holds each review's avatar, nickname, text and
 * creation time, all kept as the strings the reply gives.
 */
package com.galbeno.sc.Bean;

import java.util.List;

/**
 * One page of a goods' reviews (mall/getCommentList).
 */
public class ShopPingjia {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String avatar;
        private String nickname;
        private String content;
        private String create_time;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
