package com.galbeno.sc.Bean;

import java.util.List;

/**
 * 首页头条 (forum/forum_index with is_recommend 1): the recommended articles, and whether the user has collected each.
 */
public class NewsForJB {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** An article of the forum's lists, and whether the signed-in user keeps it among the favourites. */
    public static class ListBean extends ForumForJingXuanJB.ListBean {
        private boolean is_collection;

        public boolean is_collection() {
            return is_collection;
        }
    }
}
