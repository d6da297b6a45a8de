// Part of the server stand-in (stubs/server): the coupon/ paths (the user's coupons and the new-user coupons).
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * coupons (the catalogue, as mall/getCoupon reads it): id, merchant_id, name, amount, full (the least order amount),
 * use_note, start_time and end_time (unix seconds), bussiness_module (0 general, the default; 1 fuel card, 2 store
 * goods), newuser "1" with days for a new-user coupon.
 * user_coupons (a user's copy): id, user_id, coupon_id, status ("0" unused, as mall/getCoupon writes it; "1" used),
 * end_time of the copy when it has its own; an unused copy past its end time is expired.
 */
final class CouponPaths {
    private CouponPaths() {
    }

    /** A user's coupon as the lists answer it (UsableYHQ): id is the coupon, user_coupon_id the user's copy. */
    static Map<String, Object> coupon(Db db, Map<String, Object> mine) {
        Map<String, Object> c = pick(db.find("coupons", "id", mine.get("coupon_id")),
                "id", "merchant_id", "name", "amount", "full", "use_note", "start_time", "end_time", "bussiness_module");
        if (mine.get("end_time") != null) {
            c.put("start_time", mine.get("start_time"));
            c.put("end_time", mine.get("end_time"));
        }
        if ("".equals(c.get("bussiness_module"))) {
            c.put("bussiness_module", "0");
        }
        c.put("user_coupon_id", mine.get("id"));
        c.put("status", "1".equals(mine.get("status")) ? "2"
                : Long.parseLong(String.valueOf(c.get("end_time"))) < System.currentTimeMillis() / 1000 ? "3" : "1");
        return c;
    }

    /** The user's coupons (status 1 unused, 2 used, 3 expired) of the module sent; module 0, or none, is all. */
    static List<Map<String, Object>> ofModule(Db db, StubServer.Req req) {
        String module = req.get("bussiness_module");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> mine : db.where("user_coupons", "user_id", req.userId())) {
            Map<String, Object> c = coupon(db, mine);
            if (module.isEmpty() || "0".equals(module) || module.equals(c.get("bussiness_module"))) {
                out.add(0, c);
            }
        }
        return out;
    }

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("coupon/getCountByUser", req -> {
            int[] n = new int[4];
            for (Map<String, Object> c : ofModule(db, req)) {
                n[Integer.parseInt((String) c.get("status"))]++;
            }
            return Collections.singletonList(row("un_used_count", n[1], "used_count", n[2], "expired_count", n[3]));
        });
        s.route("coupon/getCouponsByUser", req -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : ofModule(db, req)) {
                if (c.get("status").equals(req.get("status"))) {
                    all.add(c);
                }
            }
            return Collections.singletonList(row("data", Points.page(all, req.get("page"))));
        });
        // the home page's notice: the user's unused coupons that expire within three days
        s.route("coupon/isoldcoupon", req -> {
            int count = 0;
            long now = System.currentTimeMillis() / 1000;
            for (Map<String, Object> c : ofModule(db, req)) {
                if ("1".equals(c.get("status")) && Long.parseLong(String.valueOf(c.get("end_time"))) - now <= 3 * 86400L) {
                    count++;
                }
            }
            return Collections.singletonList(row("count", count));
        });
        // the new-user coupons are the user's from the first call on, valid for their days; every call answers them
        s.route("coupon/getcoupon22", req -> {
            Map<String, Object> u = req.user();
            long now = System.currentTimeMillis() / 1000;
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : db.where("coupons", "newuser", "1")) {
                Map<String, Object> mine = null;
                for (Map<String, Object> m : db.where("user_coupons", "user_id", u.get("id"))) {
                    if (t.get("id").equals(m.get("coupon_id"))) {
                        mine = m;
                    }
                }
                if (mine == null) {
                    mine = row("user_id", u.get("id"), "coupon_id", t.get("id"), "status", "0", "start_time", "" + now,
                            "end_time", "" + (now + 86400L * Integer.parseInt(String.valueOf(t.get("days")))));
                    db.insert("user_coupons", mine);
                }
                out.add(row("id", mine.get("id"), "coupon_id", t.get("id"), "name", t.get("name"), "amount", t.get("amount"),
                        "limit_amount", t.get("full"), "limit_info", "满" + t.get("full") + "元可用",
                        "time_limit", "领取后" + t.get("days") + "天内有效", "bussiness_module", t.get("bussiness_module"),
                        "start_time", Points.day(mine.get("start_time")), "expired_time", Points.day(mine.get("end_time"))));
            }
            return out;
        });
    }
}
