package com.galbeno.sc.Bean;

/**
 * 新用户礼 (modal/modalInfo): 礼品的 id、类型和领取状态; 礼品本身 (红包或积分, 优惠券) 与推送消息的相同
 */
public class NewMyselfBean extends JPushBean {
    private int id;
    private int type;
    private int status;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
