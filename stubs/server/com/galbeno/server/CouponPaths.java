// Part of the server stand-in (stubs/server): the coupon/ paths (the user's coupons and the new-user coupons).
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * user_coupons: id, user_id, coupon_id, merchant_id, name, amount, full (the least order amount), use_note,
 * bussiness_module (0 general, 1 fuel card, 2 store goods), status (1 unused, 2 used), start_time and end_time (unix
 * seconds); an unused coupon past its end_time is expired.
 */
final class CouponPaths {
    private CouponPaths() {
    }

    /** A coupon as the lists answer it (UsableYHQ): id is the coupon, user_coupon_id the user's own copy. */
    static final String[] FIELDS = {"merchant_id", "name", "amount", "full", "use_note", "bussiness_module", "start_time", "end_time"};

    /** 1 unused, 2 used, 3 expired. */
    static String state(Map<String, Object> c) {
        if ("2".equals(c.get("status"))) {
            return "2";
        }
        return Long.parseLong(String.valueOf(c.get("end_time"))) < System.currentTimeMillis() / 1000 ? "3" : "1";
    }

    /** The user's coupons of the module sent; module 0, or none, is all of them. */
    static List<Map<String, Object>> ofModule(Db db, StubServer.Req req) {
        String module = req.get("bussiness_module");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : db.where("user_coupons", "user_id", req.userId())) {
            if (module.isEmpty() || "0".equals(module) || module.equals(c.get("bussiness_module"))) {
                out.add(c);
            }
        }
        return out;
    }

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("coupon/getCountByUser", req -> {
            int[] n = new int[4];
            for (Map<String, Object> c : ofModule(db, req)) {
                n[Integer.parseInt(state(c))]++;
            }
            return Collections.singletonList(row("un_used_count", n[1], "used_count", n[2], "expired_count", n[3]));
        });
        s.route("coupon/getCouponsByUser", req -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : ofModule(db, req)) {
                if (state(c).equals(req.get("status"))) {
                    Map<String, Object> out = pick(c, FIELDS);
                    out.put("id", c.get("coupon_id"));
                    out.put("user_coupon_id", c.get("id"));
                    out.put("status", state(c));
                    all.add(0, out);
                }
            }
            return Collections.singletonList(row("data", Points.page(all, req.get("page"))));
        });
        // the home page's notice: the user's unused coupons that expire within three days
        s.route("coupon/isoldcoupon", req -> {
            int count = 0;
            long now = System.currentTimeMillis() / 1000;
            for (Map<String, Object> c : db.where("user_coupons", "user_id", req.userId())) {
                if ("1".equals(state(c)) && Long.parseLong(String.valueOf(c.get("end_time"))) - now <= 3 * 86400L) {
                    count++;
                }
            }
            return Collections.singletonList(row("count", count));
        });
        // the new-user coupons are given on the first call only; every call answers them
        s.route("coupon/getcoupon22", req -> {
            Map<String, Object> u = req.user();
            long now = System.currentTimeMillis() / 1000;
            if (!"1".equals(u.get("newuser_coupons"))) {
                for (Map<String, Object> t : db.rows("newuser_coupons")) {
                    long end = now + 86400L * Integer.parseInt(String.valueOf(t.get("days")));
                    db.insert("user_coupons", row("user_id", u.get("id"), "coupon_id", t.get("id"), "merchant_id", "0",
                            "name", t.get("name"), "amount", t.get("amount"), "full", t.get("full"), "use_note", t.get("limit_info"),
                            "bussiness_module", t.get("bussiness_module"), "status", "1", "start_time", "" + now,
                            "end_time", "" + end, "newuser", "1"));
                }
                u.put("newuser_coupons", "1");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : db.where("user_coupons", "user_id", u.get("id"))) {
                if ("1".equals(c.get("newuser"))) {
                    Map<String, Object> t = db.find("newuser_coupons", "id", c.get("coupon_id"));
                    out.add(row("id", c.get("id"), "coupon_id", c.get("coupon_id"), "name", c.get("name"), "amount", c.get("amount"),
                            "limit_amount", c.get("full"), "limit_info", c.get("use_note"), "time_limit", t.get("time_limit"),
                            "bussiness_module", c.get("bussiness_module"), "start_time", Points.day(c.get("start_time")),
                            "expired_time", Points.day(c.get("end_time"))));
                }
            }
            return out;
        });
    }
}
