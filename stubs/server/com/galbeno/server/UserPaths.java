// Part of the server stand-in (stubs/server): the user/ paths.
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves the user/ paths: register puts one lambda per path on the server, and each reads form
 * fields from the request, reads or changes rows of the in-memory Db tables in place, and answers
 * reply data or throws Fail with the message to send back. Most paths find the caller through
 * req.user() or req.userId(), which refuse a request without a session; login, register and
 * thirdPartyLogin open one with req.login and answer the LOGIN_FIELDS of the user row. Several
 * lists are built latest first by adding at index 0, then cut into pages of PAGE_SIZE, and codes,
 * orders, cart totals and points are left to IndexPaths, OrderPaths, MallBuyPaths and Points.
 */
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
            if (req.has("jpush_id")) {
                u.put("jpush_id", req.get("jpush_id"));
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
        // a phone user: the code index/getVerifyCode sent to the phone, the password twice, an optional invite code
        s.route("user/register", req -> {
            String phone = IndexPaths.phone(req);
            if (db.find("users", "username", phone) != null) {
                throw new Fail("该手机号已注册");
            }
            Map<String, Object> code = IndexPaths.code(db, req, phone);
            String password = password(req, "passwd");
            Map<String, Object> inviter = null;
            if (!req.get("invite_code").trim().isEmpty()) {
                inviter = db.find("users", "invite_code", req.get("invite_code").trim());
                if (inviter == null) {
                    throw new Fail("邀请码不存在");
                }
            }
            Map<String, Object> u = newUser(db, phone, "车友" + phone.substring(7), "", "");
            u.put("password", password);
            u.put("inviter_id", inviter == null ? "" : inviter.get("id"));
            u.put("jpush_id", req.get("jpush_id"));
            db.rows("codes").remove(code);
            req.login(u);
            return Collections.singletonList(pick(u, LOGIN_FIELDS));
        });
        // the user of that openid on that platform, made on the first sign-in without a phone (the app then binds one)
        s.route("user/thirdPartyLogin", req -> {
            String type = req.need("third_type", "请选择登录方式");
            String openid = req.need("openid", "授权失败");
            Map<String, Object> u = null;
            for (Map<String, Object> r : db.where("users", "openid", openid)) {
                if (type.equals(r.get("third_type"))) {
                    u = r;
                }
            }
            if (u == null) {
                u = newUser(db, "", req.get("nickname"), req.get("avatar"), req.get("gender"));
                u.put("third_type", type);
                u.put("openid", openid);
            }
            if (req.has("registrationId")) {
                u.put("jpush_id", req.get("registrationId"));
            }
            req.login(u);
            return Collections.singletonList(pick(u, LOGIN_FIELDS));
        });
        s.route("user/forgetPassword", req -> {
            String phone = req.need("username", "请输入手机号");
            Map<String, Object> u = db.find("users", "username", phone);
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            Map<String, Object> code = IndexPaths.code(db, req, phone);
            u.put("password", password(req, "password"));
            db.rows("codes").remove(code);
            return null;
        });
        s.route("user/logout", req -> {
            req.logout();
            return null;
        });
        s.route("user/getProfile", req -> Collections.singletonList(pick(req.user(), LOGIN_FIELDS)));
        // order status: 0 待支付, 1 待发货, 2 待收货, 3 待评价, 4 交易成功, 5 退款
        s.route("user/unpayOrderCount", req -> {
            int[] n = new int[6];
            for (Map<String, Object> o : db.where("orders", "user_id", req.userId())) {
                int status = Integer.parseInt(String.valueOf(o.get("status")));
                // an unpaid store order is in no list (user/getOrderList), so in no count
                if (status >= 0 && status < n.length && !("3".equals(o.get("type")) && status == 0)) {
                    n[status]++;
                }
            }
            return Collections.singletonList(row("unpay_count", "" + n[0], "unsend_count", "" + (n[1] + n[2]),
                    "uncomment_count", "" + n[3], "unrefund_count", "" + n[5]));
        });
        // type 1 shops, 2 goods, 3 articles; the latest first, PAGE_SIZE a page
        s.route("user/collectionList", req -> {
            String type = req.get("type");
            String table = "1".equals(type) ? "merchants" : "2".equals(type) ? "goods" : "3".equals(type) ? "posts" : null;
            if (table == null) {
                throw new Fail("收藏类型错误");
            }
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : db.where("collections", "user_id", req.userId())) {
                Map<String, Object> t = type.equals(c.get("type")) ? db.find(table, "id", c.get("key_id")) : null;
                if (t != null) {
                    all.add(0, row("id", t.get("id"), "name", t.get("3".equals(type) ? "title" : "name"),
                            "img_url", t.get("1".equals(type) ? "logo" : "img_url"), "price", t.containsKey("price") ? t.get("price") : ""));
                }
            }
            int page = req.get("page").matches("[1-9]\\d{0,5}") ? Integer.parseInt(req.get("page")) : 1;
            List<Map<String, Object>> list = all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE));
            return Collections.singletonList(row("list", new ArrayList<>(list)));
        });
        s.route("user/savePushInfo", req -> {
            Map<String, Object> u = req.user();
            u.put("channel_id", req.get("channel_id"));
            u.put("device_type", req.get("device_type"));
            return null;
        });
        // forum and messages: the user's messages of a type (1 system, 2 logistics), the latest first
        s.route("user/message", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : db.where("messages", "user_id", req.userId())) {
                if (req.get("type").equals(m.get("type"))) {
                    list.add(0, pick(m, "title", "content", "img_url", "create_time"));
                }
            }
            return Collections.singletonList(row("list", list));
        });
        // the latest system and logistics message, each in a list of the user's messages of that type, the latest first
        s.route("user/getUserLatestMsg", req -> {
            List<Map<String, Object>> system = new ArrayList<>(), logistics = new ArrayList<>();
            for (Map<String, Object> m : db.where("messages", "user_id", req.userId())) {
                ("1".equals(m.get("type")) ? system : logistics).add(0, pick(m, "content", "create_time"));
            }
            return row("system", system, "logistics", logistics);
        });
        // orders: the lists by state (type 0 all, 1 to pay, 2 to receive, 3 to rate, 4 refunds), the latest
        // first, PAGE_SIZE a page, a store order (type 3, which the lists show as done) once paid; cancel an unpaid
        // order; rate an order
        s.route("user/getOrderList", req -> {
            if (!req.get("type").matches("[0-4]")) {
                throw new Fail("订单类型错误");
            }
            String states = new String[]{"012345", "0", "12", "3", "5"}[Integer.parseInt(req.get("type"))];
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> o : db.where("orders", "user_id", req.userId())) {
                if (String.valueOf(o.get("status")).matches("[" + states + "]") && !("3".equals(o.get("type")) && "0".equals(o.get("status")))) {
                    all.add(0, OrderPaths.answer(db, o));
                }
            }
            int page = req.get("page").matches("[1-9]\\d{0,5}") ? Integer.parseInt(req.get("page")) : 1;
            List<Map<String, Object>> list = all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE));
            return Collections.singletonList(row("list", list));
        });
        s.route("user/cancelOrder", req -> {
            OrderPaths.remove(db, OrderPaths.mine(db, req, "0", "该订单不能取消"));
            return null;
        });
        // a goods order once received: a review of each of its goods; a store order (type 3) once paid: a review of the
        // store, its tags as content; the order is then done
        s.route("user/orderComment", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> o = OrderPaths.mine(db, req, null, null);
            OrderPaths.mine(db, req, "3".equals(o.get("type")) ? "123" : "3", "该订单不能评价");
            if ("3".equals(o.get("type"))) {
                db.insert("store_comments", row("store_id", o.get("store_id"), "user_id", u.get("id"), "nickname", u.get("nickname"),
                        "avatar", u.get("avatar"), "good_rate", req.get("good_rate"), "content", req.get("content"),
                        "comment", req.get("comment"), "add_time", OrderPaths.now().substring(0, 10)));
            } else {
                for (Map<String, Object> g : db.where("order_goods", "order_id", o.get("id"))) {
                    db.insert("goods_comments", row("goods_id", g.get("goods_id"), "user_id", u.get("id"), "good_rate", req.get("good_rate"),
                            "content", req.get("content"), "spec", g.get("goods_spec_name"), "create_time", OrderPaths.now().substring(0, 16)));
                }
            }
            o.put("status", "4");
            return null;
        });
        // Mall: type 1 a shop, 2 a goods; a second call takes the favourite back
        s.route("user/addCollection", req -> {
            String userId = req.userId();
            String type = req.get("type");
            if (db.find("1".equals(type) ? "merchants" : "2".equals(type) ? "goods" : "posts", "id", req.get("key_id")) == null) {
                throw new Fail("收藏的内容不存在");
            }
            for (Map<String, Object> c : db.where("collections", "user_id", userId)) {
                if (type.equals(c.get("type")) && req.get("key_id").equals(c.get("key_id"))) {
                    db.rows("collections").remove(c);
                    return null;
                }
            }
            db.insert("collections", row("user_id", userId, "type", type, "key_id", req.get("key_id")));
            return null;
        });
        // stores: the user's member cards by kind (kind 1 wash, 2 upkeep, 3 all-in-one), to pay at a store
        s.route("user/getCarGodCard", req -> {
            List<List<Map<String, Object>>> kinds = Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            for (Map<String, Object> c : db.where("user_cards", "user_id", req.userId())) {
                kinds.get(Integer.parseInt((String) c.get("kind")) - 1).add(pick(c, "id", "card_no", "amount", "remain_times", "img_url", "tips"));
            }
            return Collections.singletonList(row("wash_card", kinds.get(0), "upkeep_card", kinds.get(1), "all_card", kinds.get(2)));
        });
        // cards: the uses of one of the user's cards, the latest first
        s.route("user/getCardRecord", req -> {
            db.owned("user_cards", req.get("user_card_id"), req.userId(), "会员卡不存在");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> r : db.where("card_records", "user_card_id", req.get("user_card_id"))) {
                all.add(0, pick(r, "name", "address", "create_time"));
            }
            return Collections.singletonList(row("list", ForumPaths.page(req, all)));
        });
        // cards: the cards and coupons given to the user, of the type sent (all without one)
        s.route("user/getCardCoupon", req -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : db.where("card_coupons", "user_id", req.userId())) {
                if (req.get("type").isEmpty() || req.get("type").equals(c.get("type"))) {
                    all.add(pick(c, "name", "card_coupon_no", "start_date", "end_date", "status"));
                }
            }
            return Collections.singletonList(row("list", ForumPaths.page(req, all)));
        });
        // cards: the price of one card (type 2, goods_id the card) less the coupon and points;
        // cart: mall goods (type 1 the cart's checkout, none a goods bought now) less the coupon and points
        s.route("user/computeAmountUseCouponOrScore", req -> {
            if (req.get("type").isEmpty() || "1".equals(req.get("type"))) {
                return Collections.singletonList(MallBuyPaths.computeAmount(db, req));
            }
            if (!"2".equals(req.get("type"))) {
                throw new Fail("类型错误");
            }
            int[] p = CardPaths.price(db, req, req.user(), CardPaths.card(db, req.get("goods_id")));
            return Collections.singletonList(row("amount", "" + p[0], "substract", "" + (p[1] + p[2])));
        });
        // insurance: the user's requests and their quotes
        s.route("user/insuranceList", req -> InsurancePaths.list(db, req));
        s.route("user/viewInsurancePrice", req -> InsurancePaths.quotes(db, req));

        // points: the prizes of the wheel in their slots, the draw, the points goods and records
        s.route("user/getPrizeList", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : db.rows("prizes")) {
                out.add(pick(p, "id", "name"));
            }
            return out;
        });
        s.route("user/drawPrize", req -> Points.draw(db, req.user()));
        s.route("user/scoreGoodsList", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : db.rows("score_goods")) {
                out.add(pick(g, "id", "name", "score", "img_url"));
            }
            return out;
        });
        s.route("user/getScoreGoodsDetails", req -> {
            Map<String, Object> g = db.find("score_goods", "id", req.get("score_goods_id"));
            if (g == null) {
                throw new Fail("商品不存在");
            }
            return Collections.singletonList(pick(g, "id", "name", "score", "old_price", "bg_img", "exchange_flow", "tips"));
        });
        s.route("user/exchangeScoreGoods", req -> {
            Points.exchange(db, req.user(), req.get("score_goods_id"));
            return null;
        });
        s.route("user/getScoreRecord", req -> Collections.singletonList(row("list", Points.page(
                Points.latest(db, "score_records", req.user(), "id", "score", "demo", "create_time"), req.get("page")))));

        // cart: the user's cart rows by merchant, changed and removed by their ids ("12,15," as the app joins them)
        s.route("user/shoppingCart", req -> {
            List<String> chosen = MallBuyPaths.list(req.get("cart_goods_id"));
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> c : db.where("cart", "user_id", req.userId())) {
                Map<String, Object> g = db.find("goods", "id", c.get("goods_id"));
                if (g == null || !chosen.isEmpty() && !chosen.contains(String.valueOf(c.get("id")))) {
                    continue;
                }
                Map<String, Object> group = groups.computeIfAbsent(String.valueOf(c.get("merchant_id")), id -> {
                    Map<String, Object> m = db.find("merchants", "id", id);
                    return row("id", id, "merchant_name", m == null ? "" : m.get("name"), "goods", new ArrayList<>());
                });
                @SuppressWarnings("unchecked")
                List<Object> goods = (List<Object>) group.get("goods");
                goods.add(row("id", c.get("id"), "goods_id", g.get("id"), "goods_name", g.get("name"),
                        "goods_price", c.get("price"), "goods_number", c.get("num"), "goods_spec", c.get("spec"),
                        "goods_spec_name", c.get("spec_text"), "img_url", g.get("img_url")));
            }
            return new ArrayList<>(groups.values());
        });
        s.route("user/editShoppingCart", req -> {
            String userId = req.userId();
            List<String> ids = MallBuyPaths.list(req.get("cart_goods_id"));
            List<String> numbers = MallBuyPaths.list(req.get("cart_goods_number"));
            if (ids.isEmpty() || ids.size() != numbers.size()) {
                throw new Fail("请选择商品");
            }
            for (int i = 0; i < ids.size(); i++) {
                db.owned("cart", ids.get(i), userId, "购物车中没有该商品").put("num", "" + MallBuyPaths.count(numbers.get(i)));
            }
            return null;
        });
        s.route("user/deleteGoodsForCart", req -> {
            String userId = req.userId();
            List<String> ids = MallBuyPaths.list(req.get("cart_goods_id"));
            if (ids.isEmpty()) {
                throw new Fail("请选择商品");
            }
            for (String id : ids) {
                db.rows("cart").remove(db.owned("cart", id, userId, "购物车中没有该商品"));
            }
            return null;
        });
        // the usable coupons of the merchants sent ("3,8")
        s.route("user/getCouponCount", req -> {
            int count = 0;
            for (String m : MallBuyPaths.list(req.get("merchant_id"))) {
                count += MallBuyPaths.usableCoupons(db, req.userId(), m).size();
            }
            return Collections.singletonList(row("count", "" + count));
        });
        s.route("user/getUsableCoupon", req -> MallBuyPaths.usableCoupons(db, req.userId(), req.get("merchant_id")));
        // Home: the daily sign-in gives SIGN_SCORE points (with their record) once a day
        s.route("user/signIn", req -> {
            Map<String, Object> u = req.user();
            String today = Points.now().substring(0, 10);
            if (today.equals(u.get("sign_date"))) {
                throw new Fail("今天已经签到过了");
            }
            u.put("sign_date", today);
            Points.change(db, u, SIGN_SCORE, "每日签到");
            return Collections.singletonList(row("add_score", "" + SIGN_SCORE, "score", u.get("score")));
        });
    }

    static final int PAGE_SIZE = 10;
    /** The points of a daily sign-in. */
    static final int SIGN_SCORE = 5;

    /** A new password, sent twice alike. */
    private static String password(StubServer.Req req, String field) {
        String password = req.need(field, "请输入密码");
        if (!password.equals(req.get("repassword"))) {
            throw new Fail("两次输入的密码不一致");
        }
        return password;
    }

    /** A new user row with the fields a login answers; its invite code, pictures and invite link come from its id. */
    private static Map<String, Object> newUser(Db db, String phone, String nickname, String avatar, String gender) {
        Map<String, Object> u = row("username", phone, "password", "", "nickname", nickname, "avatar", avatar,
                "gender", gender, "score", "0", "level_name", "普通会员", "card_count", "0", "share_title", "车神邀请您",
                "balance", "0.00", "token", UUID.randomUUID().toString());
        for (String f : LOGIN_FIELDS) {
            u.putIfAbsent(f, "");
        }
        String id = db.insert("users", u);
        u.put("invite_code", String.format("SC%04d", Integer.parseInt(id)));
        u.put("avatar", avatar.isEmpty() ? StubServer.BASE + "img/avatar" + id + ".png" : avatar);
        u.put("invite_qrcode", StubServer.BASE + "img/qrcode" + id + ".png");
        u.put("invite_reg_url", StubServer.BASE + "register?invite_code=" + u.get("invite_code"));
        return u;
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
