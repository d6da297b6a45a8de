// Part of the server stand-in (stubs/server): the user's points (the users row's score), its records, the
// lucky draw and the exchange of points goods, for the user/ and s1/ paths of the points screens.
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
import java.util.Random;

final class Points {
    private Points() {
    }

    private static final Random RANDOM = new Random();

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The day of unix seconds. */
    static String day(Object seconds) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(Long.parseLong(String.valueOf(seconds)) * 1000));
    }

    static int score(Map<String, Object> user) {
        return Integer.parseInt(String.valueOf(user.get("score")));
    }

    /** Adds (or, negative, takes) points and keeps a record of the change; too few points are refused. */
    static void change(Db db, Map<String, Object> user, int delta, String demo) {
        if (score(user) + delta < 0) {
            throw new Fail("积分不足");
        }
        user.put("score", String.valueOf(score(user) + delta));
        db.insert("score_records", row("user_id", user.get("id"), "score", (delta > 0 ? "+" : "") + delta,
                "demo", demo, "create_time", now()));
    }

    /** Takes the draw's points and draws a prize by the prizes' chances; a points prize is added, a coupon prize given. */
    static List<Map<String, Object>> draw(Db db, Map<String, Object> user) {
        int cost = Integer.parseInt(String.valueOf(db.rows("prize_draw").get(0).get("score")));
        change(db, user, -cost, "积分抽奖");
        List<Map<String, Object>> prizes = db.rows("prizes");
        int total = 0;
        for (Map<String, Object> p : prizes) {
            total += Integer.parseInt(String.valueOf(p.get("chance")));
        }
        int pick = RANDOM.nextInt(total);
        int slot = 0;
        while (pick >= Integer.parseInt(String.valueOf(prizes.get(slot).get("chance")))) {
            pick -= Integer.parseInt(String.valueOf(prizes.get(slot).get("chance")));
            slot++;
        }
        Map<String, Object> prize = prizes.get(slot);
        db.insert("prize_draws", row("user_id", user.get("id"), "prize_id", prize.get("id"), "name", prize.get("name"),
                "create_time", now()));
        int won = Integer.parseInt(String.valueOf(prize.get("score")));
        if (won > 0) {
            change(db, user, won, "抽奖获得" + prize.get("name"));
        }
        if (prize.get("coupon_id") != null) {
            db.insert("user_coupons", row("user_id", user.get("id"), "coupon_id", prize.get("coupon_id"), "status", "0"));
        }
        // the wheel turns by the slot of the prize: its place in user/getPrizeList
        return Collections.singletonList(row("id", String.valueOf(slot)));
    }

    /** Exchanges one points good: its price is taken, its stock goes down, the exchange is recorded. */
    static void exchange(Db db, Map<String, Object> user, String goodsId) {
        Map<String, Object> g = db.find("score_goods", "id", goodsId);
        if (g == null) {
            throw new Fail("商品不存在");
        }
        int stock = Integer.parseInt(String.valueOf(g.get("stock")));
        if (stock <= 0) {
            throw new Fail("库存不足");
        }
        change(db, user, -Integer.parseInt(String.valueOf(g.get("score"))), "兑换" + g.get("name"));
        g.put("stock", String.valueOf(stock - 1));
        db.insert("score_exchanges", row("user_id", user.get("id"), "belong_id", g.get("id"), "demo", g.get("name"),
                "img_url", g.get("img_url"), "order_no", "JF" + System.currentTimeMillis(), "create_time", now()));
    }

    /** The user's rows of a table, the latest first. */
    static List<Map<String, Object>> latest(Db db, String table, Map<String, Object> user, String... fields) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : db.where(table, "user_id", user.get("id"))) {
            out.add(0, pick(r, fields));
        }
        return out;
    }

    /** One page (from 1; 0 is the first too) of a list. */
    static List<Map<String, Object>> page(List<Map<String, Object>> all, String page) {
        int p = page.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(page)) : 1;
        return new ArrayList<>(all.subList(Math.min(all.size(), (p - 1) * UserPaths.PAGE_SIZE),
                Math.min(all.size(), p * UserPaths.PAGE_SIZE)));
    }
}
