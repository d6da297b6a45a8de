// Part of the server stand-in (stubs/server): the store/ paths (car-service stores, their photos, reviews and
// products, paying at a store).
//
// The stores' tables (seed-stores.json; all values strings):
//  stores: id, name, city_id and district_id (of the districts table), type_id (store_types: 12 tyres, 13 upkeep,
//    14 wash), address, phone, lat, lng, start_hours, end_hours, content, detail_link, good_rate (1 to 5),
//    order_count (its sales), img_url.
//  store_imgs (type 1 the surroundings, 2 the others), store_comments, store_products with store_product_items and
//    store_product_imgs, store_activities (spend full_amount, get substract_amount off), store_banners.
//  user_cards: the user's member cards: id, user_id, kind ("1" wash, "2" upkeep, "3" all-in-one), card_no, amount,
//    remain_times (a payment at a store takes one), img_url, tips.
// A payment at a store makes an orders row of type "3" (the layout in OrderPaths).
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class StorePaths {
    private StorePaths() {
    }

    /** The fields of a store in the lists and its details (StoreJB, StoreDetailsForCollectJB). */
    private static final String[] STORE_FIELDS = {"id", "name", "address", "phone", "start_hours", "end_hours", "content",
            "detail_link", "good_rate", "order_count", "img_url", "lat", "lng", "type_id"};

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("store/getTypes", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : db.rows("store_types")) {
                out.add(pick(t, "id", "name"));
            }
            return out;
        });
        // district_id a district or a city; sort 1 sales ascending, 2 descending, else the nearest first
        s.route("store/getStoreList", req -> {
            String area = req.get("district_id");
            String type = req.get("type_id");
            String search = req.get("search").trim();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> st : db.rows("stores")) {
                if ((area.isEmpty() || area.equals(st.get("district_id")) || area.equals(st.get("city_id")))
                        && (type.isEmpty() || type.equals(st.get("type_id")))
                        && (search.isEmpty() || ((String) st.get("name")).contains(search) || ((String) st.get("address")).contains(search))) {
                    all.add(store(st, req));
                }
            }
            Comparator<Map<String, Object>> order = Comparator.comparingDouble(st -> Double.parseDouble((String) st.get("distance")));
            if ("1".equals(req.get("sort")) || "2".equals(req.get("sort"))) {
                order = Comparator.comparingInt(st -> Integer.parseInt((String) st.get("order_count")));
                if ("2".equals(req.get("sort"))) {
                    order = order.reversed();
                }
            }
            all.sort(order);
            return Collections.singletonList(row("count", "" + all.size(), "list", page(req, all)));
        });
        s.route("store/getStoreDetail", req -> Collections.singletonList(store(store(db, req.get("store_id")), req)));
        s.route("store/getImgs", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> i : db.where("store_imgs", "store_id", store(db, req.get("store_id")).get("id"))) {
                out.add(pick(i, "id", "img_url"));
            }
            return out;
        });
        // type 1 the surroundings, 2 the others, empty all
        s.route("store/getStoreImgs", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> i : db.where("store_imgs", "store_id", store(db, req.get("store_id")).get("id"))) {
                if (req.get("type").isEmpty() || req.get("type").equals(i.get("type"))) {
                    out.add(pick(i, "id", "type", "img_url"));
                }
            }
            return out;
        });
        // the latest first
        s.route("store/getCommentList", req -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : db.where("store_comments", "store_id", store(db, req.get("store_id")).get("id"))) {
                all.add(0, pick(c, "id", "nickname", "avatar", "good_rate", "content", "comment", "add_time"));
            }
            return Collections.singletonList(row("count", "" + all.size(), "list", page(req, all)));
        });
        s.route("store/productList", req -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> p : db.where("store_products", "store_id", store(db, req.get("store_id")).get("id"))) {
                all.add(pick(p, "id", "name", "price", "store_price", "sold_number", "img_url"));
            }
            return Collections.singletonList(row("count", all.size(), "list", page(req, all)));
        });
        s.route("store/getProduct", req -> {
            Map<String, Object> p = product(db, req.get("store_product_id"));
            Map<String, Object> out = pick(p, "id", "store_id", "name", "sub_name", "price", "store_price", "sold_number", "type",
                    "type_name", "start_date", "end_date", "rule_info", "tips_info");
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> i : db.where("store_product_items", "store_product_id", p.get("id"))) {
                items.add(pick(i, "name", "number", "price"));
            }
            out.put("info_item", items);
            return Collections.singletonList(out);
        });
        s.route("store/getStoreProductImg", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> i : db.where("store_product_imgs", "store_product_id", product(db, req.get("store_product_id")).get("id"))) {
                out.add(pick(i, "id", "store_product_id", "img_url", "img_big_url", "sort"));
            }
            out.sort(Comparator.comparingInt(i -> Integer.parseInt((String) i.get("sort"))));
            return out;
        });
        // the store's best activity whose threshold the part that takes a discount (amount less substract) reaches
        s.route("store/getStoreActivity", req -> {
            Map<String, Object> a = activity(db, store(db, req.get("store_id")), money(req.get("amount"), "请输入消费金额")
                    .subtract(req.get("substract").isEmpty() ? BigDecimal.ZERO : money(req.get("substract"), "金额格式错误")));
            return a == null ? null : Collections.singletonList(pick(a, "id", "name", "notes", "full_amount", "substract_amount"));
        });
        // substract is the amount the user pays after the discount the app showed (empty: no discount), which the
        // store's activities for the amount must allow
        s.route("store/createOrderByStoreCash", req -> {
            String userId = req.userId();
            Map<String, Object> st = store(db, req.get("store_id"));
            BigDecimal amount = money(req.get("amount"), "请输入消费金额");
            BigDecimal pay = req.get("substract").isEmpty() ? amount : money(req.get("substract"), "金额格式错误");
            Map<String, Object> best = activity(db, st, amount);
            BigDecimal most = best == null ? BigDecimal.ZERO : new BigDecimal((String) best.get("substract_amount"));
            if (pay.compareTo(amount) > 0 || amount.subtract(pay).compareTo(most) > 0) {
                throw new Fail("优惠金额有误");
            }
            String id = order(db, userId, st, "3", pay);
            db.insert("order_goods", row("order_id", id, "goods_id", "", "name", st.get("name"), "img_url", st.get("img_url"),
                    "goods_spec_name", "优惠买单", "price", pay.toPlainString(), "old_price", amount.toPlainString(), "number", "1"));
            return Collections.singletonList(row("order_id", id));
        });
        // an unpaid order of number pieces of the product, less the user's coupon (its user_coupons id, reached by the
        // amount; marked used); coupon_id 0 is none
        s.route("store/payProductByCash", req -> {
            String userId = req.userId();
            Map<String, Object> p = product(db, req.get("store_product_id"));
            if (!req.get("number").matches("[1-9]\\d{0,3}")) {
                throw new Fail("请选择数量");
            }
            BigDecimal price = new BigDecimal((String) p.get("price"));
            BigDecimal amount = price.multiply(new BigDecimal(req.get("number")));
            if (!req.get("coupon_id").isEmpty() && !"0".equals(req.get("coupon_id"))) {
                // the user's unused copy of a general or store-goods coupon (CouponPaths' layout)
                Map<String, Object> mine = MallBuyPaths.usableCoupon(db, req.get("coupon_id"), userId);
                Map<String, Object> coupon = mine == null ? null : CouponPaths.coupon(db, mine);
                if (coupon == null || amount.compareTo(new BigDecimal(String.valueOf(coupon.get("full")))) < 0) {
                    throw new Fail("优惠券不可用");
                }
                amount = amount.subtract(new BigDecimal(String.valueOf(coupon.get("amount")))).max(BigDecimal.ZERO);
                mine.put("status", "1");
            }
            Map<String, Object> st = store(db, (String) p.get("store_id"));
            String id = order(db, userId, st, "0", amount);
            db.find("orders", "id", id).put("goods_count", req.get("number"));
            db.insert("order_goods", row("order_id", id, "goods_id", p.get("id"), "name", p.get("name"), "img_url", p.get("img_url"),
                    "goods_spec_name", p.get("sub_name"), "price", amount.toPlainString(), "old_price", p.get("store_price"), "number", req.get("number")));
            return Collections.singletonList(row("order_id", id));
        });
        // one time of the user's card, which must have times left; the use joins the card's records (CardPaths' layout)
        s.route("store/payByCard", req -> {
            String userId = req.userId();
            Map<String, Object> st = store(db, req.get("store_id"));
            Map<String, Object> card = db.owned("user_cards", req.get("user_card_id"), userId, "会员卡不存在");
            int times = Integer.parseInt((String) card.get("remain_times"));
            if (times < 1) {
                throw new Fail("该卡剩余次数不足");
            }
            card.put("remain_times", "" + (times - 1));
            db.insert("card_records", row("user_card_id", card.get("id"), "name", st.get("name"), "address", st.get("address"),
                    "create_time", OrderPaths.now().substring(0, 16)));
            String id = order(db, userId, st, "3", BigDecimal.ZERO);
            db.insert("order_goods", row("order_id", id, "goods_id", "", "name", st.get("name"), "img_url", card.get("img_url"),
                    "goods_spec_name", "会员卡 " + card.get("card_no"), "price", "0.00", "old_price", "0.00", "number", "1"));
            return Collections.singletonList(row("order_id", id));
        });
        // Home: the recommended stores of the home page, in the order of the recommend_stores table
        s.route("store/getNowRecommend", req -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> r : db.rows("recommend_stores")) {
                all.add(store(store(db, (String) r.get("store_id")), req));
            }
            return Collections.singletonList(row("list", all));
        });
    }

    /** A store row, or a refusal. */
    static Map<String, Object> store(Db db, String id) {
        Map<String, Object> st = db.find("stores", "id", id);
        if (st == null) {
            throw new Fail("门店不存在");
        }
        return st;
    }

    private static Map<String, Object> product(Db db, String id) {
        Map<String, Object> p = db.find("store_products", "id", id);
        if (p == null) {
            throw new Fail("商品不存在");
        }
        return p;
    }

    /** A store as the lists show it, with its distance in metres from the lat and lng sent (0 without them). */
    private static Map<String, Object> store(Map<String, Object> st, StubServer.Req req) {
        Map<String, Object> out = pick(st, STORE_FIELDS);
        long metres = 0;
        if (req.get("lat").matches("-?\\d+(\\.\\d+)?") && req.get("lng").matches("-?\\d+(\\.\\d+)?")) {
            double la1 = Math.toRadians(Double.parseDouble(req.get("lat")));
            double la2 = Math.toRadians(Double.parseDouble((String) st.get("lat")));
            double dLng = Math.toRadians(Double.parseDouble((String) st.get("lng")) - Double.parseDouble(req.get("lng")));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
            metres = Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        }
        out.put("distance", "" + metres);
        return out;
    }

    /** The activity of the store with the largest discount whose threshold the amount reaches, or null. */
    private static Map<String, Object> activity(Db db, Map<String, Object> st, BigDecimal amount) {
        Map<String, Object> best = null;
        for (Map<String, Object> a : db.where("store_activities", "store_id", st.get("id"))) {
            if (amount.compareTo(new BigDecimal((String) a.get("full_amount"))) >= 0 && (best == null
                    || new BigDecimal((String) a.get("substract_amount")).compareTo(new BigDecimal((String) best.get("substract_amount"))) > 0)) {
                best = a;
            }
        }
        return best;
    }

    /** A non-negative amount of money as sent, or a refusal with the message. */
    static BigDecimal money(String v, String msg) {
        if (!v.trim().matches("\\d+(\\.\\d+)?")) {
            throw new Fail(msg);
        }
        return new BigDecimal(v.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    /** Makes a store order (type 3, of the layout in OrderPaths) of the status and amount, and answers its id. */
    static String order(Db db, String userId, Map<String, Object> st, String status, BigDecimal amount) {
        return db.insert("orders", row("user_id", userId, "type", "3", "status", status, "refund_status", "", "belong_name", st.get("name"),
                "merchant_id", "", "store_id", st.get("id"), "store_address", st.get("address"), "goods_count", "1", "carriage", "0.00",
                "amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString(), "receiver", "", "receiver_address", "",
                "user_notes", "", "express_name", "", "express_no", "", "create_time", OrderPaths.now()));
    }

    /** The rows of the page asked for, PAGE_SIZE a page. */
    private static List<Map<String, Object>> page(StubServer.Req req, List<Map<String, Object>> all) {
        int page = req.get("page").matches("[1-9]\\d{0,5}") ? Integer.parseInt(req.get("page")) : 1;
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * UserPaths.PAGE_SIZE), Math.min(all.size(), page * UserPaths.PAGE_SIZE)));
    }
}
