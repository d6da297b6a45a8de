// Part of the server stand-in (stubs/server): the user/ paths.
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class UserPaths {
    private UserPaths() {
    }

    /** The fields of a user that a login answers (LoginJB). */
    static final String[] LOGIN_FIELDS = {"id", "username", "avatar", "nickname", "gender", "score", "level_name",
            "invite_code", "invite_users_url", "sign_url", "invite_qrcode", "notice_url", "invite_reg_url", "redbag_url",
            "card_count", "share_title", "balance", "recharge_record_url", "token"};

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("user/login", req -> {
            Map<String, Object> u = db.find("users", "username", req.need("username", "请输入手机号"));
            if (u == null || !req.get("password").equals(u.get("password"))) {
                throw new Fail("用户名或密码错误");
            }
            req.login(u);
            return Collections.singletonList(pick(u, LOGIN_FIELDS));
        });

        s.route("user/userAddressList", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : db.where("addresses", "user_id", req.userId())) {
                if ((req.get("address_id").isEmpty() || req.get("address_id").equals(a.get("id")))
                        && (!"1".equals(req.get("is_default")) || "1".equals(a.get("is_default")))) {
                    out.add(a);
                }
            }
            return out;
        });
        s.route("user/addAddress", req -> {
            String userId = req.userId();
            Map<String, Object> a = row("user_id", userId);
            fill(db, req, a);
            a.put("is_default", "1".equals(req.get("is_default")) ? "1" : "0");
            db.insert("addresses", a);
            if ("1".equals(a.get("is_default"))) {
                onlyDefault(db, userId, a);
            }
            return null;
        });
        s.route("user/editAddress", req -> {
            String userId = req.userId();
            Map<String, Object> a = db.owned("addresses", req.get("address_id"), userId, "地址不存在");
            fill(db, req, a);
            if (!req.get("is_default").isEmpty()) {
                a.put("is_default", "1".equals(req.get("is_default")) ? "1" : "0");
                if ("1".equals(a.get("is_default"))) {
                    onlyDefault(db, userId, a);
                }
            }
            return null;
        });
        s.route("user/deleteAddress", req -> {
            Map<String, Object> a = db.owned("addresses", req.get("address_id"), req.userId(), "地址不存在");
            db.rows("addresses").remove(a);
            return null;
        });
        s.route("user/setDefaultAddress", req -> {
            String userId = req.userId();
            onlyDefault(db, userId, db.owned("addresses", req.get("user_address_id"), userId, "地址不存在"));
            return null;
        });

        // the old password must be the user's own; the new one replaces it
        s.route("user/modifyPassword", req -> {
            Map<String, Object> u = req.user();
            if (!u.get("username").equals(req.get("username"))) {
                throw new Fail("用户不存在");
            }
            req.need("password", "请输入原密码");
            req.need("new_password", "请输入新密码");
            if (!req.get("password").equals(u.get("password"))) {
                throw new Fail("原密码错误");
            }
            u.put("password", req.get("new_password"));
            return null;
        });
        // only the fields sent are changed
        s.route("user/saveUserProfile", req -> {
            Map<String, Object> u = req.user();
            if (req.has("nickname")) {
                u.put("nickname", req.need("nickname", "昵称不能为空"));
            }
            if (req.has("gender")) {
                String g = req.get("gender");
                if (!"男".equals(g) && !"女".equals(g)) {
                    throw new Fail("请选择性别");
                }
                u.put("gender", g);
            }
            return Collections.singletonList(pick(u, "nickname", "gender", "avatar"));
        });
    }

    /** Name, phone, detail and the region of the district sent, with the names of all three levels. */
    private static void fill(Db db, StubServer.Req req, Map<String, Object> a) {
        Map<String, Object> district = db.find("districts", "id", req.need("district_id", "请选择所在城市"));
        if (district == null) {
            throw new Fail("请选择所在城市");
        }
        Map<String, Object> city = db.find("districts", "id", district.get("parent_id"));
        Map<String, Object> province = city == null ? null : db.find("districts", "id", city.get("parent_id"));
        if (province == null) {
            throw new Fail("请选择所在城市");
        }
        a.put("name", req.need("name", "请输入收货人姓名"));
        a.put("phone", req.need("phone", "请输入收货人电话"));
        a.put("address", req.need("address", "请输入收货人详细地址"));
        a.put("province", province.get("id"));
        a.put("city", city.get("id"));
        a.put("district", district.get("id"));
        a.put("province_name", province.get("name"));
        a.put("city_name", city.get("name"));
        a.put("district_name", district.get("name"));
    }

    private static void onlyDefault(Db db, String userId, Map<String, Object> chosen) {
        for (Map<String, Object> a : db.where("addresses", "user_id", userId)) {
            a.put("is_default", a == chosen ? "1" : "0");
        }
    }
}
