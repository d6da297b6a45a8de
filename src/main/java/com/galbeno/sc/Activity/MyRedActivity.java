/*
 * Reuses RechargeRecord's list screen for red packets, overriding only the title, the request path
 * and how each row's texts are built.
 */
package com.galbeno.sc.Activity;

import java.util.Map;

/**
 * 我的红包: the user's red packets (balance/redPackets), the latest first.
 */
public class MyRedActivity extends RechargeRecord {

    @Override
    protected String title() {
        return "我的红包";
    }

    @Override
    protected String path() {
        return "balance/redPackets";
    }

    @Override
    protected void fill(Map<String, String> r) {
        // As in the parent, status "1" reads 已使用 and any other value, missing included, reads 未使用.
        // The name field stays as the server sent it.
        r.put("amount", "￥" + r.get("amount"));
        r.put("time", "有效期至" + r.get("end_date"));
        r.put("status", "1".equals(r.get("status")) ? "已使用" : "未使用");
    }
}
