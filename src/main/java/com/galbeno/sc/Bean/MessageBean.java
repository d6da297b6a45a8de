package com.galbeno.sc.Bean;

import java.util.List;

/**
 * The user's messages of one type (user/message): system notices or logistics news.
 */
public class MessageBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A message; a logistics one carries the picture of its goods.
     */
    public static class ListBean {
        private String title;
        private String content;
        private String img_url;
        private String create_time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
