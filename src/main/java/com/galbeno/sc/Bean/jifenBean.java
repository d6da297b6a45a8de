package com.galbeno.sc.Bean;

/**
 * The newer points store (s1/Scoregoods/index): its goods come under "res".
 */
public class jifenBean {
    /**
     * A points good: score is its price in points, bg_img the big picture of its detail page.
     */
    public static class ResBean {
        private String id;
        private String name;
        private String score;
        private String img_url;
        private String bg_img;
        private String exchange_flow;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getBg_img() {
            return bg_img;
        }

        public String getExchange_flow() {
            return exchange_flow;
        }
    }
}
