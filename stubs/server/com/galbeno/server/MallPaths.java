// Part of the server stand-in (stubs/server): the mall/ and Mall/ paths (the catalogue: categories, brands, goods
// with their images, specs and reviews, flash sales, merchants and their coupons; adding to the cart).
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MallPaths {
    private MallPaths() {
    }

    /** A goods in the lists (ShopingBean, TejiaBean, DPAllShop, IndexSearchForGoodsJB): the row, its stock as goods_number. */
    static final String[] GOODS_FIELDS = {"id", "name", "img_url", "price", "original_price", "goods_number", "sold_count",
            "good_count", "none_postage", "merchant_id", "content"};

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("Mall/ShopClass", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : db.where("mall_categories", "parent_id", "0")) {
                List<Map<String, Object>> second = new ArrayList<>();
                for (Map<String, Object> sub : db.where("mall_categories", "parent_id", c.get("id"))) {
                    second.add(pick(sub, "id", "name", "img_url"));
                }
                out.add(row("id", c.get("id"), "name", c.get("name"), "second", second));
            }
            return out;
        });
        s.route("Mall/brand", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : db.rows("brands")) {
                out.add(pick(b, "id", "name"));
            }
            return out;
        });
        // is_recommend 1: the recommended brands only; search: a part of the name
        s.route("mall/getRecommendBrand", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : db.rows("brands")) {
                if ((!"1".equals(req.get("is_recommend")) || "1".equals(b.get("is_recommend")))
                        && String.valueOf(b.get("name")).contains(req.get("search"))) {
                    out.add(row("brand_id", b.get("id"), "brand_name", b.get("name"), "logo", b.get("logo")));
                }
            }
            return out;
        });
        // category_id (a category or its parent), brand, search, is_dayday filter; order 1/2 price down/up, 3/4 sales
        s.route("mall/ShopList", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> g : db.rows("goods")) {
                Map<String, Object> c = db.find("mall_categories", "id", g.get("category_id"));
                boolean inCategory = req.get("category_id").isEmpty() || req.get("category_id").equals(g.get("category_id"))
                        || c != null && req.get("category_id").equals(c.get("parent_id"));
                if (inCategory && matches(req, "brand", g.get("brand_id")) && matches(req, "is_dayday", g.get("is_dayday"))
                        && String.valueOf(g.get("name")).contains(req.get("search"))) {
                    found.add(g);
                }
            }
            return goodsPage(req, found);
        });
        s.route("mall/getMerchantGoodsList", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> g : db.where("goods", "merchant_id", req.need("merchant_id", "店铺不存在"))) {
                Map<String, Object> c = db.find("merchant_categories", "id", g.get("merchant_category_id"));
                boolean inCategory = req.get("category_id").isEmpty() || req.get("category_id").equals(g.get("merchant_category_id"))
                        || c != null && req.get("category_id").equals(c.get("parent_id"));
                if (inCategory && String.valueOf(g.get("name")).contains(req.get("search"))) {
                    found.add(g);
                }
            }
            return goodsPage(req, found);
        });
        s.route("mall/getGoodsImg", req -> {
            Map<String, Object> g = goods(db, req);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> img : db.where("goods_images", "goods_id", g.get("id"))) {
                list.add(pick(img, "img_url"));
            }
            if (list.isEmpty()) {
                list.add(pick(g, "img_url"));
            }
            return Collections.singletonList(row("list", list));
        });
        // a flash-sale goods (seckill_product_id) sells at its session's price
        s.route("mall/getGoodsDetails", req -> {
            Map<String, Object> g = goods(db, req);
            Map<String, Object> d = goodsRow(g);
            Map<String, Object> merchant = db.find("merchants", "id", g.get("merchant_id"));
            d.put("freight", merchant.get("freight"));
            d.put("status", g.get("status"));
            d.put("is_card", "0");
            d.put("member_card_id", "");
            d.put("is_collection", collected(db, req, "2", g.get("id")));
            Map<String, Object> sale = seckill(db, req, g);
            d.put("seckill_product_id", sale == null ? "0" : sale.get("id"));
            if (sale != null) {
                d.put("price", sale.get("price"));
                d.put("goods_number", sale.get("stock"));
            }
            return Collections.singletonList(d);
        });
        // the spec groups; in a flash sale the items of the sold spec are the selected ones
        s.route("mall/getGoodsSpecification", req -> {
            Map<String, Object> g = goods(db, req);
            Map<String, Object> sale = seckill(db, req, g);
            List<String> chosen = sale == null ? Collections.<String>emptyList() : java.util.Arrays.asList(String.valueOf(sale.get("spec")).split("_"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> spec : db.where("goods_specs", "goods_id", g.get("id"))) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> item : db.where("goods_spec_items", "spec_id", spec.get("id"))) {
                    items.add(row("id", item.get("id"), "item", item.get("item"), "is_selected", chosen.contains(item.get("id")) ? 1 : 0));
                }
                out.add(row("name", spec.get("name"), "items", items));
            }
            return out;
        });
        // key: the chosen spec items' ids, sorted and joined by "_"; "" for a goods without specs
        s.route("mall/getPriceWithModel", req -> {
            Map<String, Object> g = goods(db, req);
            Map<String, Object> p = specPrice(db, g, req.get("key"));
            return Collections.singletonList(row("price", p.get("price"), "goods_number", p.get("stock")));
        });
        s.route("mall/addToCart", req -> {
            String userId = req.userId();
            Map<String, Object> g = goods(db, req);
            String spec = req.get("spec");
            Map<String, Object> p = specPrice(db, g, spec);
            Map<String, Object> sale = seckill(db, req, g);
            int num = req.get("number").matches("\\d{1,6}") ? Integer.parseInt(req.get("number")) : 0;
            if (num < 1) {
                throw new Fail("请选择购买数量");
            }
            Map<String, Object> row = null;
            for (Map<String, Object> c : db.where("cart", "user_id", userId)) {
                if (g.get("id").equals(c.get("goods_id")) && spec.equals(c.get("spec"))
                        && String.valueOf(sale == null ? "0" : sale.get("id")).equals(c.get("seckill_product_id"))) {
                    row = c;
                }
            }
            int total = num + (row == null ? 0 : Integer.parseInt(String.valueOf(row.get("num"))));
            if (total > Integer.parseInt(String.valueOf(sale == null ? p.get("stock") : sale.get("stock")))) {
                throw new Fail("库存不足");
            }
            if (row == null) {
                db.insert("cart", row("user_id", userId, "goods_id", g.get("id"), "merchant_id", g.get("merchant_id"),
                        "spec", spec, "spec_text", specText(db, spec), "num", String.valueOf(total),
                        "price", sale == null ? p.get("price") : sale.get("price"),
                        "seckill_product_id", sale == null ? "0" : sale.get("id")));
            } else {
                row.put("num", String.valueOf(total));
            }
            return null;
        });
        s.route("mall/getCommentList", req -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : db.where("goods_comments", "goods_id", goods(db, req).get("id"))) {
                Map<String, Object> u = db.find("users", "id", c.get("user_id"));
                Map<String, Object> r = pick(c, "content", "create_time", "spec");
                r.put("nickname", u == null ? "" : u.get("nickname"));
                r.put("avatar", u == null ? "" : u.get("avatar"));
                all.add(0, r);
            }
            return Collections.singletonList(row("list", page(req, all)));
        });
        // the running session of today first, then the later ones, each with a page of its goods
        s.route("mall/getSeckillSessionList160", req -> {
            long now = System.currentTimeMillis() / 1000;
            List<Map<String, Object>> sessions = new ArrayList<>(db.rows("seckill_sessions"));
            sessions.sort(Comparator.comparing(x -> String.valueOf(x.get("start_time"))));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> ss : sessions) {
                long start = today(ss.get("start_time"));
                long end = today(ss.get("end_time"));
                if (end <= now) {
                    continue;
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> sale : db.where("seckill_products", "session_id", ss.get("id"))) {
                    Map<String, Object> g = db.find("goods", "id", sale.get("goods_id"));
                    Map<String, Object> r = goodsRow(g);
                    r.put("seckill_product_id", sale.get("id"));
                    r.put("old_price", specPrice(db, g, String.valueOf(sale.get("spec"))).get("price"));
                    r.put("price", sale.get("price"));
                    r.put("goods_number", sale.get("stock"));
                    r.put("type", sale.get("type"));
                    list.add(r);
                }
                out.add(row("session", row("id", ss.get("id"), "start_time", "" + start, "end_time", "" + end,
                        "status", start <= now ? "1" : "0"), "list", page(req, list)));
            }
            return out;
        });
        s.route("mall/getMerchantList", req -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> m : db.rows("merchants")) {
                if (String.valueOf(m.get("name")).contains(req.get("search"))) {
                    all.add(row("id", m.get("id"), "name", m.get("name"), "img_url", m.get("logo")));
                }
            }
            return Collections.singletonList(row("list", page(req, all)));
        });
        s.route("mall/getMerchantDetails", req -> {
            Map<String, Object> m = db.find("merchants", "id", req.get("merchant_id"));
            if (m == null) {
                throw new Fail("店铺不存在");
            }
            Map<String, Object> d = pick(m, "id", "name", "logo", "bg_img", "content");
            d.put("is_collection", collected(db, req, "1", m.get("id")));
            d.put("coupons", coupons(db, m.get("id")));
            return Collections.singletonList(d);
        });
        s.route("mall/getMerchantCategory", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : db.where("merchant_categories", "merchant_id", req.get("merchant_id"))) {
                if ("0".equals(c.get("parent_id"))) {
                    List<Map<String, Object>> second = new ArrayList<>();
                    for (Map<String, Object> sub : db.where("merchant_categories", "parent_id", c.get("id"))) {
                        second.add(pick(sub, "id", "name"));
                    }
                    out.add(row("id", c.get("id"), "name", c.get("name"), "second", second));
                }
            }
            if (out.isEmpty()) {
                throw new Fail("该店铺暂无分类");
            }
            return out;
        });
        // a coupon is the user's once (user_coupons), while it is valid
        s.route("mall/getCoupon", req -> {
            String userId = req.userId();
            Map<String, Object> c = db.find("coupons", "id", req.get("coupon_id"));
            if (c == null || Long.parseLong(String.valueOf(c.get("end_time"))) < System.currentTimeMillis() / 1000) {
                throw new Fail("优惠券已失效");
            }
            for (Map<String, Object> mine : db.where("user_coupons", "user_id", userId)) {
                if (c.get("id").equals(mine.get("coupon_id"))) {
                    throw new Fail("您已经领取过该优惠券");
                }
            }
            db.insert("user_coupons", row("user_id", userId, "coupon_id", c.get("id"), "status", "0"));
            return null;
        });
    }

    /** The coupons a merchant gives ("0": the platform's), as UsableYHQ reads them. */
    static List<Map<String, Object>> coupons(Db db, Object merchantId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : db.where("coupons", "merchant_id", merchantId)) {
            out.add(pick(c, "id", "name", "amount", "full", "start_time", "end_time", "use_note"));
        }
        return out;
    }

    /** A field filter: not sent or empty matches every row. */
    private static boolean matches(StubServer.Req req, String field, Object value) {
        return req.get(field).isEmpty() || req.get(field).equals(value);
    }

    private static Map<String, Object> goods(Db db, StubServer.Req req) {
        Map<String, Object> g = db.find("goods", "id", req.get("goods_id"));
        if (g == null) {
            throw new Fail("商品不存在");
        }
        return g;
    }

    static Map<String, Object> goodsRow(Map<String, Object> g) {
        Map<String, Object> r = pick(g, GOODS_FIELDS);
        r.put("goods_number", g.get("stock"));
        return r;
    }

    /** Sorts the goods by order and answers the page asked for, as [{list}]. */
    private static List<Map<String, Object>> goodsPage(StubServer.Req req, List<Map<String, Object>> found) {
        String order = req.get("order");
        if (order.matches("[1-4]")) {
            String field = order.compareTo("3") < 0 ? "price" : "sold_count";
            Comparator<Map<String, Object>> by = Comparator.comparingDouble(g -> g.get(field) == null ? 0 : Double.parseDouble(String.valueOf(g.get(field))));
            found.sort("1".equals(order) || "3".equals(order) ? by.reversed() : by);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : page(req, found)) {
            list.add(goodsRow(g));
        }
        return Collections.singletonList(row("list", list));
    }

    /** The rows of the page sent (from 1), UserPaths.PAGE_SIZE a page. */
    static <T> List<T> page(StubServer.Req req, List<T> all) {
        int page = req.get("page").matches("[1-9]\\d{0,5}") ? Integer.parseInt(req.get("page")) : 1;
        int size = UserPaths.PAGE_SIZE;
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
    }

    /** The price and stock of a goods' spec key, or of the goods itself when it has no specs. */
    private static Map<String, Object> specPrice(Db db, Map<String, Object> g, String key) {
        if (db.where("goods_specs", "goods_id", g.get("id")).isEmpty() && key.isEmpty()) {
            return row("price", g.get("price"), "stock", g.get("stock"));
        }
        for (Map<String, Object> p : db.where("goods_spec_prices", "goods_id", g.get("id"))) {
            if (key.equals(p.get("key"))) {
                return p;
            }
        }
        throw new Fail("请选择商品规格");
    }

    /** The spec key's items as text, "尺寸:24+18寸 ...". */
    static String specText(Db db, String key) {
        StringBuilder text = new StringBuilder();
        for (String id : key.isEmpty() ? new String[0] : key.split("_")) {
            Map<String, Object> item = db.find("goods_spec_items", "id", id);
            Map<String, Object> spec = db.find("goods_specs", "id", item.get("spec_id"));
            text.append(text.length() == 0 ? "" : " ").append(spec.get("name")).append(':').append(item.get("item"));
        }
        return text.toString();
    }

    /** The flash sale of the goods named by seckill_product_id, while its session runs; null otherwise. */
    static Map<String, Object> seckill(Db db, StubServer.Req req, Map<String, Object> g) {
        Map<String, Object> sale = db.find("seckill_products", "id", req.get("seckill_product_id"));
        if (sale == null || !g.get("id").equals(sale.get("goods_id"))) {
            return null;
        }
        Map<String, Object> ss = db.find("seckill_sessions", "id", sale.get("session_id"));
        long now = System.currentTimeMillis() / 1000;
        return today(ss.get("start_time")) <= now && now < today(ss.get("end_time")) ? sale : null;
    }

    /** A session's "HH:mm" as today's time in seconds. */
    private static long today(Object clock) {
        String[] hm = String.valueOf(clock).split(":");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000 + Integer.parseInt(hm[0]) * 3600L + Integer.parseInt(hm[1]) * 60L;
    }

    /** Whether the signed-in user keeps the shop (type 1) or goods (type 2) among the favourites; false when no one is. */
    static boolean collected(Db db, StubServer.Req req, String type, Object keyId) {
        String userId;
        try {
            userId = req.userId();
        } catch (Fail notSignedIn) {
            return false;
        }
        for (Map<String, Object> c : db.where("collections", "user_id", userId)) {
            if (type.equals(c.get("type")) && String.valueOf(keyId).equals(c.get("key_id"))) {
                return true;
            }
        }
        return false;
    }
}
