// Part of the server stand-in (stubs/server): the mall/ paths of buying (freight, points, cart checkout, buy now, the
// mobile-data goods) and what the cart's user/ paths share with them: prices, usable coupons, points, new orders.
// The catalogue's mall/ paths are MallPaths'.
package com.galbeno.server;

import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MallBuyPaths {
    private MallBuyPaths() {
    }

    /** user_coupons.status of a spent coupon (CouponPaths' layout). */
    static final String USED = "1";
    /** bussiness_module of the fuel-card coupons, which the mall doesn't take. */
    static final String FUEL_CARD = "1";
    /** Points the user gives for one yuan (words.use_score_info); fewer than that can't be used. */
    static final int POINTS_A_YUAN = 100;

    static void register(StubServer s) {
        final Db db = s.db;
        // free ("0", ShopBuyAdapter's 包邮) from the merchant's free_amount on, else the merchant's freight
        s.route("mall/getKuaidiFee", req -> {
            double fee = fee(db.find("merchants", "id", req.get("merchant_id")), number(req.get("amount")));
            return Collections.singletonList(row("fee", fee == 0 ? "0" : money(fee)));
        });
        s.route("mall/enableScoreForMerchant", req -> Collections.singletonList(
                row("enable_score", enableScore(db.find("merchants", "id", req.get("merchant_id"))) ? "1" : "0")));
        // the chosen cart rows become one order per merchant: its goods, freight and the coupon picked for it
        s.route("mall/createOrderByCart", req -> {
            String userId = req.userId();
            Map<String, Object> address = address(db, req, userId);
            Map<String, String> coupons = couponsByMerchant(req.get("user_coupon_id"));
            Map<String, List<Map<String, Object>>> byMerchant = new LinkedHashMap<>();
            for (String id : list(req.get("cart_goods_id"))) {
                Map<String, Object> c = db.owned("cart", id, userId, "购物车中没有该商品");
                byMerchant.computeIfAbsent(String.valueOf(c.get("merchant_id")), k -> new ArrayList<>()).add(c);
            }
            if (byMerchant.isEmpty()) {
                throw new Fail("请选择商品");
            }
            List<Order> orders = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byMerchant.entrySet()) {
                Order o = new Order(db, userId, e.getKey());
                for (Map<String, Object> c : e.getValue()) {
                    o.add(goods(db, c.get("goods_id")), String.valueOf(c.get("spec")), price(c.get("price")),
                            count(String.valueOf(c.get("num"))), c.get("spec_text"));
                }
                // a coupon for every shop, sent under "0", goes to the first order that has no coupon of its own picked
                o.coupon(coupons.containsKey(e.getKey()) ? coupons.get(e.getKey()) : coupons.remove("0"));
                o.freight = fee(db.find("merchants", "id", e.getKey()), o.goodsAmount);
                orders.add(o);
            }
            List<String> ids = new ArrayList<>();
            for (Order o : orders) {
                ids.add(o.save(address, "", ""));
            }
            for (List<Map<String, Object>> rows : byMerchant.values()) {
                db.rows("cart").removeAll(rows);
            }
            return row("order_id", ids);
        });
        // one goods bought now (at its flash-sale price while the sale runs), with the coupon and the points chosen;
        // freight unless the goods is free of postage
        s.route("mall/createOrderByGoods", req -> {
            String userId = req.userId();
            Map<String, Object> address = address(db, req, userId);
            Map<String, Object> g = goods(db, req.get("goods_id"));
            Map<String, Object> sale = MallPaths.seckill(db, req, g);
            Order o = new Order(db, userId, String.valueOf(g.get("merchant_id")));
            o.add(g, req.get("goods_spec"), sale == null ? unitPrice(db, g, req.get("goods_spec")) : price(sale.get("price")),
                    count(req.get("goods_number")), MallPaths.specText(db, req.get("goods_spec")));
            o.coupon(req.get("user_coupon_id"));
            o.points("1".equals(req.get("use_score")), req.user());
            o.freight = "0".equals(g.get("none_postage")) ? fee(db.find("merchants", "id", g.get("merchant_id")), o.goodsAmount) : 0;
            return Collections.singletonList(row("order_id", o.save(address, req.get("user_notes"), "")));
        });
        // a mobile-data goods for a phone number: no address, no freight
        s.route("Mall/createFlow", req -> {
            String userId = req.userId();
            String phone = req.need("phone", "请输入手机号");
            if (!phone.matches("1[3-9]\\d{9}")) {
                throw new Fail("请输入正确的手机号");
            }
            Map<String, Object> g = goods(db, req.get("goods_id"));
            Order o = new Order(db, userId, String.valueOf(g.get("merchant_id")));
            o.add(g, "", unitPrice(db, g, ""), 1, null);
            return Collections.singletonList(row("order_id", o.save(null, "", phone)));
        });
    }

    /** An order being made: its goods lines and what is taken off them. */
    static final class Order {
        final Db db;
        final String userId;
        final String merchantId;
        final List<Map<String, Object>> lines = new ArrayList<>();
        double goodsAmount;
        int pieces;
        double freight;
        /** The user's copy of the coupon used (marked used with the order) and the coupon's terms. */
        Map<String, Object> coupon;
        Map<String, Object> terms;
        double couponAmount;
        int points;

        Order(Db db, String userId, String merchantId) {
            this.db = db;
            this.userId = userId;
            this.merchantId = merchantId;
        }

        void add(Map<String, Object> goods, String spec, double price, int num, Object specName) {
            goodsAmount += price * num;
            pieces += num;
            lines.add(row("goods_id", goods.get("id"), "name", goods.get("name"), "img_url", goods.get("img_url"),
                    "goods_spec", spec, "goods_spec_name", specName == null ? "" : specName, "price", money(price),
                    "old_price", goods.get("original_price") == null ? money(price) : goods.get("original_price"),
                    "number", String.valueOf(num)));
        }

        /** The user's coupon, which must be usable for this merchant and reached by the goods. */
        void coupon(String userCouponId) {
            if (userCouponId == null || userCouponId.isEmpty()) {
                return;
            }
            coupon = usableCoupon(db, userCouponId, userId);
            terms = coupon == null ? null : CouponPaths.coupon(db, coupon);
            if (terms == null || !takes(terms, merchantId)) {
                throw new Fail("优惠券不可用");
            }
            if (goodsAmount < number(String.valueOf(terms.get("full")))) {
                throw new Fail("未达到优惠券的使用金额");
            }
            couponAmount = Math.min(goodsAmount, number(String.valueOf(terms.get("amount"))));
        }

        /** Whole yuan of the user's points, where the merchant takes points, up to what is left to pay. */
        void points(boolean use, Map<String, Object> user) {
            if (use && enableScore(db.find("merchants", "id", merchantId))) {
                int yuan = Math.min(Integer.parseInt(String.valueOf(user.get("score"))) / POINTS_A_YUAN,
                        (int) Math.floor(goodsAmount - couponAmount));
                points = Math.max(0, yuan) * POINTS_A_YUAN;
            }
        }

        double substract() {
            return couponAmount + points / (double) POINTS_A_YUAN;
        }

        /**
         * Writes the mall order (unpaid, in OrderPaths' layout) and its goods, spends the coupon and the points; answers
         * the order's id. A mobile-data order has no address: its receiver is the phone topped up.
         */
        String save(Map<String, Object> address, String notes, String phone) {
            Map<String, Object> merchant = db.find("merchants", "id", merchantId);
            Map<String, Object> o = row("user_id", userId, "type", "2", "status", "0", "refund_status", "",
                    "belong_name", merchant == null ? "" : merchant.get("name"), "merchant_id", merchantId, "store_id", "",
                    "store_address", "", "goods_count", String.valueOf(pieces), "carriage", money(freight),
                    "amount", money(goodsAmount - substract() + freight),
                    "receiver", address == null ? phone : address.get("name") + " " + address.get("phone"),
                    "receiver_address", address == null ? "" : "" + address.get("province_name") + address.get("city_name")
                            + address.get("district_name") + address.get("address"),
                    "user_notes", notes, "express_name", "", "express_no", "",
                    "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                    "phone", phone, "user_coupon_id", coupon == null ? "" : coupon.get("id"),
                    "coupon_amount", money(couponAmount), "use_score", String.valueOf(points));
            String id = db.insert("orders", o);
            for (Map<String, Object> line : lines) {
                line.put("order_id", id);
                db.insert("order_goods", line);
            }
            if (coupon != null) {
                coupon.put("status", USED);
            }
            if (points > 0) {
                Map<String, Object> u = db.find("users", "id", userId);
                u.put("score", String.valueOf(Integer.parseInt(String.valueOf(u.get("score"))) - points));
            }
            return id;
        }
    }

    /** The user's copy of a coupon of that id while the mall takes it, else null. */
    static Map<String, Object> usableCoupon(Db db, String userCouponId, String userId) {
        Map<String, Object> c = db.find("user_coupons", "id", userCouponId);
        return c != null && userId.equals(c.get("user_id")) && usable(db, c) != null ? c : null;
    }

    /** The coupon's terms (CouponPaths.coupon) while it is unused, not past its end and not a fuel card's; else null. */
    static Map<String, Object> usable(Db db, Map<String, Object> userCoupon) {
        if (db.find("coupons", "id", userCoupon.get("coupon_id")) == null) {
            return null;
        }
        Map<String, Object> c = CouponPaths.coupon(db, userCoupon);
        return "1".equals(c.get("status")) && !FUEL_CARD.equals(c.get("bussiness_module")) ? c : null;
    }

    /** Whether the coupon's terms are the merchant's own or for every shop (merchant "0", 全场商品可用). */
    static boolean takes(Map<String, Object> terms, String merchantId) {
        return merchantId.equals(terms.get("merchant_id")) || "0".equals(terms.get("merchant_id"));
    }

    /** The usable coupons of the user for one merchant, as UsableYHQ reads them. */
    static List<Map<String, Object>> usableCoupons(Db db, String userId, String merchantId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> mine : db.where("user_coupons", "user_id", userId)) {
            Map<String, Object> c = usable(db, mine);
            if (c != null && takes(c, merchantId)) {
                out.add(c);
            }
        }
        return out;
    }

    /** user/computeAmountUseCouponOrScore: the goods (lists for the cart's checkout) less the coupon and points. */
    static Map<String, Object> computeAmount(Db db, StubServer.Req req) {
        String userId = req.userId();
        List<String> ids = list(req.get("goods_id"));
        List<String> numbers = list(req.get("goods_number"));
        List<String> specs = list(req.get("goods_spec"));
        if (ids.isEmpty() || numbers.size() < ids.size()) {
            throw new Fail("请选择商品");
        }
        Map<String, Order> byMerchant = new LinkedHashMap<>();
        for (int i = 0; i < ids.size(); i++) {
            Map<String, Object> g = goods(db, ids.get(i));
            String spec = i < specs.size() && !"0".equals(specs.get(i)) ? specs.get(i) : "";
            String merchantId = String.valueOf(g.get("merchant_id"));
            byMerchant.computeIfAbsent(merchantId, m -> new Order(db, userId, m))
                    .add(g, spec, unitPrice(db, g, spec), count(numbers.get(i)), null);
        }
        double amount = 0, substract = 0;
        Map<String, Object> coupon = req.get("user_coupon_id").isEmpty() ? null
                : usableCoupon(db, req.get("user_coupon_id"), userId);
        if (!req.get("user_coupon_id").isEmpty() && coupon == null) {
            throw new Fail("优惠券不可用");
        }
        for (Order o : byMerchant.values()) {
            if (coupon != null && takes(usable(db, coupon), o.merchantId)) {
                o.coupon(req.get("user_coupon_id"));
                coupon = null;
            }
            o.points("1".equals(req.get("use_score")), req.user());
            // amount, which DecisionBuyActivity shows as the total, has the freight the order charges; substract not
            o.freight = "1".equals(req.get("type")) || "0".equals(goods(db, ids.get(0)).get("none_postage"))
                    ? fee(db.find("merchants", "id", o.merchantId), o.goodsAmount) : 0;
            amount += o.goodsAmount - o.substract() + o.freight;
            substract += o.substract();
        }
        if (coupon != null) {
            throw new Fail("优惠券不可用");
        }
        return row("amount", money(amount), "substract", money(substract));
    }

    /** The goods of an id; a goods that is gone is refused. */
    static Map<String, Object> goods(Db db, Object id) {
        Map<String, Object> g = db.find("goods", "id", id);
        if (g == null) {
            throw new Fail("商品不存在");
        }
        return g;
    }

    /** The price of the goods in that spec (the spec's row of goods_spec_prices), else the goods' own. */
    static double unitPrice(Db db, Map<String, Object> goods, String spec) {
        if (!spec.isEmpty()) {
            for (Map<String, Object> p : db.where("goods_spec_prices", "goods_id", goods.get("id"))) {
                if (spec.equals(p.get("key"))) {
                    return number(String.valueOf(p.get("price")));
                }
            }
        }
        return number(String.valueOf(goods.get("price")));
    }

    static double fee(Map<String, Object> merchant, double amount) {
        if (merchant == null) {
            return 0;
        }
        double free = number(String.valueOf(merchant.get("free_amount")));
        return free > 0 && amount >= free ? 0 : number(String.valueOf(merchant.get("freight")));
    }

    static boolean enableScore(Map<String, Object> merchant) {
        return merchant != null && "1".equals(merchant.get("enable_score"));
    }

    private static Map<String, Object> address(Db db, StubServer.Req req, String userId) {
        return db.owned("addresses", req.get("user_address_id"), userId, "请选择收货地址");
    }

    /** [{"merchant id":"user coupon id"}, ...] as MoreShopBuyActivity sends it; the last pick of a merchant counts. */
    private static Map<String, String> couponsByMerchant(String json) {
        Map<String, String> out = new LinkedHashMap<>();
        try {
            Map<?, ?>[] picks = json.isEmpty() ? new Map[0] : new Gson().fromJson(json, Map[].class);
            for (Map<?, ?> pick : picks) {
                for (Map.Entry<?, ?> e : pick.entrySet()) {
                    out.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        } catch (JsonSyntaxException e) {
            throw new Fail("优惠券不可用");
        }
        return out;
    }

    /** "12,15," as the app joins ids: the non-empty entries. */
    static List<String> list(String joined) {
        List<String> out = new ArrayList<>();
        for (String s : joined.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    static int count(String number) {
        if (!number.matches("[1-9]\\d{0,4}")) {
            throw new Fail("商品数量错误");
        }
        return Integer.parseInt(number);
    }

    private static double price(Object price) {
        return number(String.valueOf(price));
    }

    /** A number as the rows hold it; an empty field is 0. */
    static double number(String s) {
        try {
            return s == null || s.isEmpty() || "null".equals(s) ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Fail("金额错误");
        }
    }

    static String money(double amount) {
        return String.format("%.2f", amount);
    }
}
