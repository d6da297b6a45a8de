package com.galbeno.sc.Bean;

import java.util.List;

/**
 * One page of the user's points records (user/getScoreRecord), the latest first.
 */
public class JFJB {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A change of the points: score is signed ("+10", "-20"), demo tells what it was for.
     */
    public static class ListBean {
        private String score;
        private String demo;
        private String create_time;

        public String getScore() {
            return score;
        }

        public String getDemo() {
            return demo;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
