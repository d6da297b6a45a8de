package com.galbeno.sc.Bean;

import java.util.List;

/**
 * One page of forum articles (forum/forum_index): the rows of the choice, expert and novice tabs.
 */
public class ForumForJingXuanJB {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * An article: its id opens ChoiceDetailActivity.
     */
    public static class ListBean {
        private String id;
        private String title;
        private String img_url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
