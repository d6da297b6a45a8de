// Part of the server stand-in (stubs/server): the modal/ paths (the new-user gift and the current promo pop-up).
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * modals: the new-user gifts (type 1 points, 2 red packet: red_amount to the user's score or balance; and the coupon
 * coupon_id of the coupons catalogue, whose copy a claim adds to user_coupons, valid limit_days); modal_claims: user_id, modal_id. promos: the promo pop-ups
 * by device_type; promo_seen: user_id, promo_id.
 */
final class ModalPaths {
    private ModalPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        // the first gift the user has not claimed yet, or none
        s.route("modal/modalInfo", req -> {
            String userId = req.userId();
            for (Map<String, Object> m : db.rows("modals")) {
                if (claim(db, userId, m.get("id")) == null) {
                    return Collections.singletonList(row("id", num(m.get("id")), "type", num(m.get("type")), "status", 0,
                            "red_or_score", row("amount", m.get("red_amount"), "name", m.get("red_name"), "msg", m.get("red_msg")),
                            "coupon", row("name", m.get("coupon_name"), "amount", m.get("coupon_amount"), "msg", m.get("coupon_msg"),
                                    "limit_msg", m.get("limit_msg"), "limit_time", m.get("limit_days") + "天内有效")));
                }
            }
            return null;
        });
        // claims the gift once: a second post of the same id changes nothing
        s.route("modal/updateModalStatus", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> m = db.find("modals", "id", req.get("id"));
            if (m == null) {
                throw new Fail("礼包不存在");
            }
            if (claim(db, u.get("id"), m.get("id")) != null) {
                return null;
            }
            db.insert("modal_claims", row("user_id", u.get("id"), "modal_id", m.get("id")));
            if ("1".equals(m.get("type"))) {
                Points.change(db, u, num(m.get("red_amount")), String.valueOf(m.get("red_msg")));
            } else {
                double sum = Double.parseDouble(String.valueOf(u.get("balance"))) + Double.parseDouble(String.valueOf(m.get("red_amount")));
                u.put("balance", String.format("%.2f", sum));
            }
            long now = System.currentTimeMillis() / 1000;
            db.insert("user_coupons", row("user_id", u.get("id"), "coupon_id", m.get("coupon_id"), "status", "0",
                    "start_time", "" + now, "end_time", "" + (now + 86400L * Integer.parseInt(String.valueOf(m.get("limit_days"))))));
            return null;
        });
        // the promo of the device type that the user has not seen yet, or none
        s.route("modal/activity", req -> {
            String userId = req.userId();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : db.where("promos", "device_type", req.get("device_type"))) {
                if (seen(db, userId, p.get("id")) == null) {
                    out.add(pick(p, "id", "share_title", "bg_img", "share_link", "share_msg", "share_logo", "keytype", "keyid",
                            "jump_link", "link_title"));
                    break;
                }
            }
            return out;
        });
        // the promo is seen by the signed-in user; without a session nothing is kept
        s.route("modal/updateActivity", req -> {
            Map<String, Object> p = db.find("promos", "id", req.get("id"));
            if (p == null) {
                throw new Fail("活动不存在");
            }
            String userId;
            try {
                userId = req.userId();
            } catch (Fail notSignedIn) {
                return null;
            }
            if (seen(db, userId, p.get("id")) == null) {
                db.insert("promo_seen", row("user_id", userId, "promo_id", p.get("id")));
            }
            return null;
        });
    }

    private static Map<String, Object> claim(Db db, Object userId, Object modalId) {
        for (Map<String, Object> c : db.where("modal_claims", "user_id", userId)) {
            if (String.valueOf(modalId).equals(c.get("modal_id"))) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> seen(Db db, Object userId, Object promoId) {
        for (Map<String, Object> c : db.where("promo_seen", "user_id", userId)) {
            if (String.valueOf(promoId).equals(c.get("promo_id"))) {
                return c;
            }
        }
        return null;
    }

    private static int num(Object v) {
        return Integer.parseInt(String.valueOf(v));
    }
}
