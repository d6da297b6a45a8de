// Part of the server stand-in (stubs/server): the fuelcard/ paths (fuel cards and their recharge plans).
//
// fuel_products: the recharge plans: id, image, discount (the percent paid), month (the months a recharge is spread
//   over), discount_desc and desc (the plan's two lines), unit and time (of the monthly amount and of the months),
//   min_price (the least monthly amount; the most is 30000).
// fuel_statement: the tips of the recharge screen: description, remark.
// fuelcard_limits (seeded in seed-cards.json) holds one row of what is limited now: status "1" (PetroChina cards
//   not taken) with msg, top_status "1" (recharges limited) with top_msg.
// fuel_orders: the recharge orders (their layout is in PayPaths, which signs them).
// fuel_cards: the cards a user added by number and phone: id, user_id, card_no, card_type, phone, create_time.
// A PetroChina card number (card_type "1") is 16 digits starting with 9, a Sinopec one ("2") 19 digits starting
// with 100011.
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FuelcardPaths {
    private FuelcardPaths() {
    }

    /** The most a month's recharge may be. */
    private static final int MAX_PRICE = 30000;
    /** The cards of a page of fuelcard/getUserCards. */
    private static final int PAGE = 10;

    static void register(StubServer s) {
        final Db db = s.db;
        // wallet: the limits the recharge screens show
        s.route("fuelcard/limitInfo", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : db.rows("fuelcard_limits")) {
                out.add(pick(l, "status", "msg", "top_status", "top_msg"));
            }
            return out;
        });
        // fuel cards: the plans, the tips, a recharge order, the user's cards, adding a card
        s.route("fuelcard/fuelCardProducts", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : db.rows("fuel_products")) {
                out.add(pick(p, "id", "image", "discount", "month", "discount_desc", "desc", "unit", "time", "min_price"));
            }
            return out;
        });
        s.route("fuelcard/statement", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : db.rows("fuel_statement")) {
                out.add(pick(t, "description", "remark"));
            }
            return out;
        });
        s.route("fuelcard/createRechargeOrder3", req -> {
            String userId = req.userId();
            Map<String, Object> plan = db.find("fuel_products", "id", req.get("product_id"));
            if (plan == null) {
                throw new Fail("充值套餐不存在");
            }
            String cardNo = req.need("fuel_card_no", "请输入加油卡号");
            String type = req.get("card_type");
            if (!type.equals(cardType(cardNo))) {
                throw new Fail("加油卡号与卡类型不符");
            }
            for (Map<String, Object> l : db.rows("fuelcard_limits")) {
                if ("1".equals(type) && "1".equals(l.get("status"))) {
                    throw new Fail(String.valueOf(l.get("msg")));
                }
            }
            int price;
            try {
                price = Integer.parseInt(req.get("price"));
            } catch (NumberFormatException e) {
                throw new Fail("充值金额错误");
            }
            int min = Integer.parseInt(String.valueOf(plan.get("min_price")));
            if (price < min) {
                throw new Fail("当前折扣每月充值金额不少于" + min + "元");
            }
            if (price > MAX_PRICE) {
                throw new Fail("最高充值额度为" + MAX_PRICE + "元");
            }
            BigDecimal amount = new BigDecimal(price).multiply(new BigDecimal(String.valueOf(plan.get("month"))))
                    .multiply(new BigDecimal(String.valueOf(plan.get("discount")))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            String couponId = req.get("user_coupon_id");
            if (!couponId.isEmpty() && !"0".equals(couponId)) {
                Map<String, Object> mine = db.owned("user_coupons", couponId, userId, "优惠券不存在");
                Map<String, Object> c = db.find("coupons", "id", mine.get("coupon_id")) == null ? null : CouponPaths.coupon(db, mine);
                if (c == null || !"1".equals(c.get("status")) || !("0".equals(c.get("bussiness_module"))
                        || MallBuyPaths.FUEL_CARD.equals(c.get("bussiness_module")))
                        || amount.compareTo(new BigDecimal(String.valueOf(c.get("full")))) < 0) {
                    throw new Fail("该优惠券不可用");
                }
                amount = amount.subtract(new BigDecimal(String.valueOf(c.get("amount")))).max(BigDecimal.ZERO);
                mine.put("status", MallBuyPaths.USED);
            }
            // points pay whole yuan of what the coupon leaves, and are spent
            Map<String, Object> user = req.user();
            int yuan = CardPaths.points(req, user, amount.intValue());
            amount = amount.subtract(new BigDecimal(yuan));
            user.put("score", "" + (Integer.parseInt((String) user.get("score")) - yuan * CardPaths.POINTS_A_YUAN));
            String id = db.insert("fuel_orders", row("user_id", userId, "product_id", plan.get("id"), "fuel_card_no", cardNo,
                    "card_type", type, "name", req.need("name", "请输入持卡人姓名"), "phone", req.need("phone", "请输入手机号"),
                    "id_card", req.need("id_card", "请输入身份证号"), "price", String.valueOf(price), "user_coupon_id", couponId,
                    "amount", amount.setScale(2).toPlainString(), "status", "0", "create_time", OrderPaths.now()));
            return Collections.singletonList(row("order_id", id));
        });
        // a card of the paid recharge orders (the amount paid for it, the last plan's picture and discount) or one added
        s.route("fuelcard/getUserCards", req -> {
            String userId = req.userId();
            Map<String, Map<String, Object>> cards = new LinkedHashMap<>();
            for (Map<String, Object> o : db.where("fuel_orders", "user_id", userId)) {
                if (!"1".equals(o.get("status"))) {
                    continue;
                }
                Map<String, Object> card = card(cards, String.valueOf(o.get("fuel_card_no")));
                Map<String, Object> plan = db.find("fuel_products", "id", o.get("product_id"));
                card.put("image", plan.get("image"));
                card.put("discount", plan.get("discount_desc"));
                card.put("discounted_total_price", new BigDecimal(String.valueOf(card.get("discounted_total_price")))
                        .add(new BigDecimal(String.valueOf(o.get("amount")))).toPlainString());
            }
            for (Map<String, Object> c : db.where("fuel_cards", "user_id", userId)) {
                card(cards, String.valueOf(c.get("card_no")));
            }
            List<Map<String, Object>> all = new ArrayList<>(cards.values());
            int page;
            try {
                page = Math.max(0, Integer.parseInt(req.get("page")));
            } catch (NumberFormatException e) {
                page = 0;
            }
            int from = Math.min(all.size(), page * PAGE);
            return Collections.singletonList(row("count", String.valueOf(all.size()),
                    "list", all.subList(from, Math.min(all.size(), from + PAGE))));
        });
        s.route("Fuelcard/GetMessage", req -> {
            String userId = req.userId();
            String cardNo = req.need("user_card", "请输入加油卡号");
            String type = cardType(cardNo);
            if (type == null) {
                throw new Fail("加油卡号格式不正确");
            }
            if (!req.get("phone").matches("1[3-9]\\d{9}")) {
                throw new Fail("手机号格式不正确");
            }
            for (Map<String, Object> c : db.where("fuel_cards", "user_id", userId)) {
                if (cardNo.equals(c.get("card_no"))) {
                    throw new Fail("该加油卡已添加");
                }
            }
            db.insert("fuel_cards", row("user_id", userId, "card_no", cardNo, "card_type", type, "phone", req.get("phone"),
                    "create_time", OrderPaths.now()));
            return null;
        });
    }

    /** "1" for a PetroChina card number, "2" for a Sinopec one, null for neither. */
    private static String cardType(String no) {
        if (no.matches("9\\d{15}")) {
            return "1";
        }
        return no.matches("100011\\d{13}") ? "2" : null;
    }

    /** The card of the number, made with nothing paid yet when it is not listed. */
    private static Map<String, Object> card(Map<String, Map<String, Object>> cards, String no) {
        Map<String, Object> card = cards.get(no);
        if (card == null) {
            card = row("fuel_card_no", no, "image", StubServer.BASE + "img/fuelcard.png", "discounted_total_price", "0.00",
                    "discount", "", "url", "http://app.example/fuelcard.html?card_no=" + no);
            cards.put(no, card);
        }
        return card;
    }
}
