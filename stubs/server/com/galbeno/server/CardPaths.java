// Part of the server stand-in (stubs/server): the card/ paths (the user's member cards) and the member-card paths of
// store/ (the cards for sale, an entity card by its number, buying a card).
//
// The tables of the member cards (all values strings, as in seed.json):
//  cards: the cards for sale: id, type ("1" wash, "2" maintenance, "3" all-in-one), name, title, img_url,
//    pay_amount (the price, whole yuan), times (the uses it gives), amount (its face value), notes, sold_count,
//    content, detail_url (its details page).
//  user_cards: the user's cards (the stores area pays with them): id, user_id, kind (a card's type), card_no, amount,
//    remain_times, img_url, tips.
//  card_records: the uses of a user's card: id, user_card_id, name and address (of the store), create_time.
//  card_coupons: the cards and coupons given to the user: id, user_id, type ("1" a card, "2" a coupon), name,
//    card_coupon_no, start_date, end_date, status ("0" unused, "1" used).
//  entity_cards: the packaged cards: id, card_no, password (the security code), card_id, status ("0" not yet,
//    "1" activated), user_id (who activated it), holder_name and holder_phone (who registered it).
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class CardPaths {
    private CardPaths() {
    }

    /** The fields of a card for sale (HuiyuankaBean, HuiYuanNewDetailsBean). */
    private static final String[] CARD_FIELDS = {"id", "name", "title", "img_url", "pay_amount", "notes", "sold_count",
            "content", "detail_url"};

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("card/getCardsInfoByUser", req -> {
            int[] counts = new int[3];
            for (Map<String, Object> c : db.where("user_cards", "user_id", req.userId())) {
                counts[Integer.parseInt((String) c.get("kind")) - 1]++;
            }
            return Collections.singletonList(row("wash_card", "" + counts[0], "upkeep_card", "" + counts[1],
                    "common_card", "" + counts[2]));
        });
        // type 1 wash, 2 maintenance, 3 all-in-one; the latest first
        s.route("card/getCardsByUser", req -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : db.where("user_cards", "user_id", req.userId())) {
                if (req.get("type").equals(c.get("kind"))) {
                    all.add(0, pick(c, "id", "card_no", "img_url", "amount", "remain_times"));
                }
            }
            return Collections.singletonList(row("list", ForumPaths.page(req, all)));
        });
    }

    /** The member-card paths of store/. */
    static void registerStore(StubServer s) {
        final Db db = s.db;
        s.route("store/getCard", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : db.where("cards", "type", req.get("type"))) {
                out.add(pick(c, CARD_FIELDS));
            }
            return out;
        });
        s.route("store/getCardDetail", req -> Collections.singletonList(pick(card(db, req.get("id")), CARD_FIELDS)));
        // the card an entity card is of, to top up (buy again) or to activate
        s.route("store/getCardWithEntity", req -> {
            Map<String, Object> e = db.find("entity_cards", "card_no", req.need("card_no", "请输入卡号"));
            if (e == null) {
                throw new Fail("卡号不存在");
            }
            return Collections.singletonList(pick(card(db, (String) e.get("card_id")), CARD_FIELDS));
        });
        // an unpaid order of type 1 (a member card) for one card, the coupon and the points taken off (and spent)
        s.route("store/createOrderByCard", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> card = card(db, req.get("card_id"));
            int[] price = price(db, req, user, card);
            Map<String, Object> coupon = db.find("user_coupons", "id", req.get("user_coupon_id"));
            if (coupon != null) {
                coupon.put("status", "1");
            }
            user.put("score", "" + (Integer.parseInt((String) user.get("score")) - price[2] * POINTS_A_YUAN));
            String id = db.insert("orders", row("user_id", user.get("id"), "type", "1", "status", "0",
                    "refund_status", "", "belong_name", card.get("name"), "merchant_id", "", "store_id", "",
                    "store_address", "", "goods_count", "1", "carriage", "0.00", "amount", price[0] + ".00",
                    "receiver", "", "receiver_address", "", "user_notes", "", "express_name", "", "express_no", "",
                    "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            db.insert("order_goods", row("order_id", id, "goods_id", card.get("id"), "name", card.get("name"),
                    "img_url", card.get("img_url"), "goods_spec_name", "", "price", card.get("pay_amount") + ".00",
                    "old_price", card.get("pay_amount") + ".00", "number", "1"));
            return Collections.singletonList(row("order_id", id));
        });
    }

    /** Points worth one yuan. */
    static final int POINTS_A_YUAN = 100;

    /** The card for sale of an id, or a refusal. */
    static Map<String, Object> card(Db db, String id) {
        Map<String, Object> c = db.find("cards", "id", id);
        if (c == null) {
            throw new Fail("会员卡不存在");
        }
        return c;
    }

    /**
     * What one card costs the user (user/computeAmountUseCouponOrScore type 2, store/createOrderByCard): the amount to
     * pay, the coupon's amount and the yuan of points, in whole yuan. A coupon must be the user's, unused, in its
     * dates, not only for fuel cards or shop goods, and reached by the price; points (use_score "1") pay whole yuan
     * of what the coupon leaves.
     */
    static int[] price(Db db, StubServer.Req req, Map<String, Object> user, Map<String, Object> card) {
        int amount = Integer.parseInt((String) card.get("pay_amount"));
        int off = 0;
        if (!req.get("user_coupon_id").isEmpty()) {
            // the user's unused copy of a general coupon (CouponPaths' layout), from its start on
            Map<String, Object> mine = MallBuyPaths.usableCoupon(db, req.get("user_coupon_id"), (String) user.get("id"));
            Map<String, Object> c = mine == null ? null : CouponPaths.coupon(db, mine);
            if (c == null || !"0".equals(c.get("bussiness_module"))
                    || Long.parseLong(String.valueOf(c.get("start_time"))) > System.currentTimeMillis() / 1000) {
                throw new Fail("优惠券不可用");
            }
            if (amount < Integer.parseInt((String) c.get("full"))) {
                throw new Fail("未达到优惠券的使用金额");
            }
            off = Math.min(amount, Integer.parseInt((String) c.get("amount")));
        }
        int points = points(req, user, amount - off);
        return new int[]{amount - off - points, off, points};
    }

    /** The whole yuan of the most that the user's points pay, when use_score is "1"; else 0. */
    static int points(StubServer.Req req, Map<String, Object> user, int most) {
        return "1".equals(req.get("use_score")) ? Math.min(Integer.parseInt((String) user.get("score")) / POINTS_A_YUAN, most) : 0;
    }
}
