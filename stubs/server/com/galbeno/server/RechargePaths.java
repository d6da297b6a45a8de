// Part of the server stand-in (stubs/server): the recharge/ paths, balance recharges: the products (table
// recharge_products: id, money (shown), amount (to pay), extra_desc) and the
// orders (recharge_orders, laid out in PayPaths; pay/sign func_type 2 signs them).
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

final class RechargePaths {
    private RechargePaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("recharge/products", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : db.rows("recharge_products")) {
                out.add(pick(p, "id", "money", "extra_desc"));
            }
            return out;
        });
        s.route("recharge/createOrder", req -> {
            String userId = req.userId();
            Map<String, Object> p = db.find("recharge_products", "id", req.get("product_id"));
            if (p == null) {
                throw new Fail("请选择充值金额");
            }
            String id = db.insert("recharge_orders", row("user_id", userId, "product_id", p.get("id"),
                    "amount", p.get("amount"), "status", "0",
                    "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return Collections.singletonList(row("id", id));
        });
        // the user's recharges, the latest first: what was paid, the product's money and its status
        s.route("recharge/records", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : db.where("recharge_orders", "user_id", req.userId())) {
                Map<String, Object> r = pick(o, "amount", "status", "create_time");
                Map<String, Object> p = db.find("recharge_products", "id", o.get("product_id"));
                r.put("money", p == null ? "" : p.get("money"));
                out.add(0, r);
            }
            return out;
        });
    }
}
