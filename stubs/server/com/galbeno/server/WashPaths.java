// Part of the server stand-in (stubs/server): the wash/ paths (paying at a store from the wallet balance).
package com.galbeno.server;

import static com.galbeno.server.Db.row;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;

final class WashPaths {
    private WashPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        // the fee comes off the user's balance; a balance too low makes no order and answers no data, on which the
        // app offers a recharge
        s.route("wash/payByBalance", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> st = StorePaths.store(db, req.get("store_id"));
            BigDecimal fee = StorePaths.money(req.get("fee"), "请输入支付金额");
            BigDecimal balance = new BigDecimal((String) user.get("balance"));
            if (fee.signum() <= 0) {
                throw new StubServer.Fail("请输入支付金额");
            }
            if (fee.compareTo(balance) > 0) {
                return null;
            }
            user.put("balance", balance.subtract(fee).toPlainString());
            String id = StorePaths.order(db, (String) user.get("id"), st, "3", fee);
            db.insert("order_goods", row("order_id", id, "goods_id", "", "name", st.get("name"), "img_url", st.get("img_url"),
                    "goods_spec_name", "余额支付", "price", fee.toPlainString(), "old_price", fee.toPlainString(), "number", "1"));
            return Collections.singletonList(row("order_id", id));
        });
    }
}
