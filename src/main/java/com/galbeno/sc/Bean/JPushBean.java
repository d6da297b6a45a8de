/*
 * Gson fills it from the push's extra JSON. The two nested gift objects come from separate keys.
 * Whichever key is missing from a message leaves its field null, so check it before use.
 */
package com.galbeno.sc.Bean;

/**
 * 推送消息的附加字段 (JPush EXTRA_EXTRA): 类型、对象 id 和所得礼品 (红包或积分, 优惠券)
 */
public class JPushBean {
    private String keytype;
    private String keyid;
    private String gain_info;
    private RedOrScoreBean red_or_score;
    private CouponBean coupon;

    public String getKeytype() {
        return keytype;
    }

    public String getKeyid() {
        return keyid;
    }

    public String getGain_info() {
        return gain_info;
    }

    public RedOrScoreBean getRed_or_score() {
        return red_or_score;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    /**
     * One shape serves both a red packet and points: an amount, a name and msg as the text to
     * show.
     */
    public static class RedOrScoreBean {
        private String amount;
        private String name;
        private String msg;

        public String getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * A coupon has the same amount, name and msg as the other gift, plus limit_msg and limit_time
     * for its limits.
     */
    public static class CouponBean {
        private String name;
        private String amount;
        private String msg;
        private String limit_msg;
        private String limit_time;

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getMsg() {
            return msg;
        }

        public String getLimit_msg() {
            return limit_msg;
        }

        public String getLimit_time() {
            return limit_time;
        }
    }
}
