// Part of the server stand-in (stubs/server): the index/ paths.
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class IndexPaths {
    private IndexPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        // district_id 0 answers the provinces, -1 every district (the level below the cities); any other id the
        // children of that district
        s.route("index/getDistrictList", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            String parent = req.get("district_id").isEmpty() ? "0" : req.get("district_id");
            for (Map<String, Object> d : "-1".equals(parent) ? districts(db) : db.where("districts", "parent_id", parent)) {
                out.add(pick(d, "id", "name"));
            }
            return out;
        });
        // the texts of the agreement and the points pages: one row of the seed data
        s.route("index/getWordsInfo", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> w : db.rows("words")) {
                out.add(pick(w, "privacy_item", "use_score_info", "use_score_rule", "coupon_info"));
            }
            return out;
        });

        // a new code for the phone each time, kept until a register, password reset or binding uses it
        s.route("index/getVerifyCode", req -> {
            String phone = phone(req);
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            Map<String, Object> c = db.find("codes", "phone", phone);
            if (c == null) {
                db.insert("codes", row("phone", phone, "code", code));
            } else {
                c.put("code", code);
            }
            System.out.println("SMS to " + phone + ": 【车神】您的验证码是" + code + "，请勿泄露给他人。");
            return null;
        });
        // binds a phone to the signed-in third-party user
        s.route("Index/userMessage", req -> {
            String phone = phone(req);
            Map<String, Object> u = own(db, req);
            Map<String, Object> other = db.find("users", "username", phone);
            if (other != null && other != u) {
                throw new Fail("该手机号已被绑定");
            }
            Map<String, Object> code = code(db, req, phone);
            u.put("username", phone);
            db.rows("codes").remove(code);
            // BangDingPhone goes on only when msg is "验证成功"
            req.okMessage("验证成功");
            return null;
        });
        // 完善信息: the user's name (用户姓名), which WanShanInforActivity sends as username
        s.route("Index/updateuser", req -> {
            Map<String, Object> u = own(db, req);
            u.put("realname", req.need("username", "用户姓名不能为空"));
            return null;
        });
        // the banners of a screen: the rows of banners of the type sent (insurance: 2 the insurance home; services: 3 the
        // driving schools, 8 the designated drivers, 9 rescue and towing)
        s.route("index/getBannerList", req -> images(db, "banners", req));
        // the pictures of a place in the app: the rows of screen_pictures of the type sent (member cards: 1 to 3 the card
        // kinds; insurance: 4 an insurer's picture, of the insurer whose insurance_id is sent; forum: 7 the experts'
        // header, 8 the novices' banner)
        s.route("index/getPicture", req -> images(db, "screen_pictures", req));
        // Mall: the coupon centre's platform coupons
        s.route("index/getCoupons", req -> MallPaths.coupons(db, "0"));
        // services: whether the code sent is the one made for the phone (AgentExame/index uses it up)
        s.route("index/checkVerifyCode", req -> {
            code(db, req, phone(req));
            return null;
        });
        // Home: the city the app is in, found by its id, else by its name (a city, not a province of that
        // name); an unknown city is refused
        s.route("index/setCity", req -> {
            Map<String, Object> city = db.find("districts", "id", req.get("city_id"));
            if (city == null) {
                for (Map<String, Object> d : db.where("districts", "name", req.need("city_name", "请选择城市"))) {
                    if (city == null && !"0".equals(d.get("parent_id"))) {
                        city = d;
                    }
                }
            }
            if (city == null) {
                throw new Fail("该城市暂未开通");
            }
            return Collections.singletonList(pick(city, "id", "name"));
        });
    }

    private static List<Map<String, Object>> images(Db db, String table, StubServer.Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : db.where(table, "type", req.get("type"))) {
            if (!req.has("insurance_id") || req.get("insurance_id").equals(b.get("insurance_id"))) {
                out.add(pick(b, "id", "img_url", "key_type", "key_id", "link", "link_title"));
            }
        }
        return out;
    }

    private static final Random RANDOM = new Random();

    /** The districts: the rows whose parent is a city, one below a province. */
    private static List<Map<String, Object>> districts(Db db) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : db.rows("districts")) {
            Map<String, Object> parent = db.find("districts", "id", d.get("parent_id"));
            if (parent != null && !"0".equals(parent.get("parent_id"))) {
                out.add(d);
            }
        }
        return out;
    }

    /** The phone number sent as username: 11 digits starting with 1. */
    static String phone(StubServer.Req req) {
        String phone = req.need("username", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        return phone;
    }

    /** The code kept for the phone, when verify_code is it; the caller removes it once used. */
    static Map<String, Object> code(Db db, StubServer.Req req, String phone) {
        String sent = req.need("verify_code", "请输入验证码");
        Map<String, Object> c = db.find("codes", "phone", phone);
        if (c == null || !sent.equals(c.get("code"))) {
            throw new Fail("验证码错误");
        }
        return c;
    }

    /** The user named by user_id, who must be the signed-in one. */
    private static Map<String, Object> own(Db db, StubServer.Req req) {
        Map<String, Object> u = db.find("users", "id", req.get("user_id"));
        if (u == null || !u.get("id").equals(req.userId())) {
            throw new Fail("用户不存在");
        }
        return u;
    }
}
