package com.galbeno.sc.Bean;

import java.util.List;

/**
 * One page of a store's reviews (store/getCommentList): the reviews of the page and the count of all.
 */
public class StoreDetailsPJJB {
    private String count;
    private List<ListBean> list;

    public String getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One review: who wrote it, the stars (good_rate 1 to 5), the picked tags (content), the text and the date.
     */
    public static class ListBean {
        private String id;
        private String nickname;
        private String avatar;
        private String good_rate;
        private String content;
        private String comment;
        private String add_time;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGood_rate() {
            return good_rate;
        }

        public String getContent() {
            return content;
        }

        public String getComment() {
            return comment;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
