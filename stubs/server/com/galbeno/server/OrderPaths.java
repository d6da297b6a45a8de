// Part of the server stand-in (stubs/server): the order/ paths.
//
// The order tables, which every area that makes an order writes (all values strings, as in seed.json):
//  orders: id (the order_id a create-order path answers, as OrderBean), user_id,
//    type: "1" a member card (store/createOrderByCard), "2" a mall order (goods of one merchant, mobile data: the
//      order lists open the details, and so the refund, only for types other than 1, 3, 4 and 5),
//      "3" a store order (paid at or for a store: shown with the store's address and the amount spent),
//      "4" a service (driving-school enrolment, used car, insurance),
//    status: "0" unpaid, "1" paid (to ship), "2" shipped (to receive), "3" received (to rate), "4" done,
//      "5" refund (refund_status "1" applied, "2" refunded),
//    refund_status ("" until a refund), belong_name (the merchant's or store's name), merchant_id, store_id,
//    store_address (type "3"), goods_count (the number of pieces), carriage (freight), amount (to pay, freight
//    included, less coupon and points), receiver and receiver_address (copied from the address chosen), user_notes,
//    express_name and express_no (set when shipped), create_time ("yyyy-MM-dd HH:mm:ss", shown as it is).
//  order_goods: one row per goods of an order: id (the order_goods_id of a refund), order_id, goods_id, name,
//    img_url, goods_spec_name, price (each; for a type "3" order the amount spent), old_price, number.
// An order's lists answer its order_goods rows as its items.
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OrderPaths {
    private OrderPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        // type 1 Alipay (the signed order as sign), 2 UnionPay (tn), 3 WeChat Pay; the order stays unpaid.
        // The cart's checkout pays its orders (one a merchant) at once: order_id "3,4".
        s.route("order/pay", req -> {
            String[] ids = req.get("order_id").split(",", -1);
            double amount = 0;
            String subject = "";
            for (String id : ids) {
                Map<String, Object> order = PayPaths.unpaid(db, "orders", id, req.userId());
                amount += Double.parseDouble(String.valueOf(order.get("amount")));
                subject += (subject.isEmpty() ? "" : ",") + order.get("belong_name");
            }
            return PayPaths.payData(req.get("type"), "orders-" + String.join("-", ids), subject,
                    String.format("%.2f", amount), "sign");
        });
        // orders: an order's details, confirm receipt, delete, refund, parcel tracking; the tags of a store rating
        // (an order row's ship_time and receive_time, where it has them, date its parcel's steps; a refund is a row of
        // refunds: user_id, order_id, order_goods_id, refund_service, refund_reason, refund_amount, refund_notes, create_time)
        s.route("order/getOrderDetails", req -> Collections.singletonList(answer(db, mine(db, req, null, null))));
        s.route("order/confirmDelivery", req -> {
            Map<String, Object> o = mine(db, req, "2", "该订单不能确认收货");
            o.put("status", "3");
            o.put("receive_time", now());
            return null;
        });
        s.route("order/deleteOrder", req -> {
            remove(db, mine(db, req, "4", "该订单不能删除"));
            return null;
        });
        s.route("order/orderRefund", req -> {
            Map<String, Object> o = mine(db, req, "123", "该订单不能退款");
            Map<String, Object> g = db.find("order_goods", "id", req.get("order_goods_id"));
            if (g == null || !o.get("id").equals(g.get("order_id"))) {
                throw new Fail("订单商品不存在");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(req.need("refund_amount", "请输入退款金额"));
            } catch (NumberFormatException e) {
                throw new Fail("退款金额错误");
            }
            if (amount.signum() <= 0) {
                throw new Fail("退款金额错误");
            }
            if (amount.compareTo(new BigDecimal(String.valueOf(o.get("amount")))) > 0) {
                throw new Fail("退款金额不能超过订单金额");
            }
            String id = db.insert("refunds", row("user_id", o.get("user_id"), "order_id", o.get("id"), "order_goods_id", g.get("id"),
                    "refund_service", req.need("refund_service", "请选择服务类型"), "refund_reason", req.need("refund_reason", "请选择退款原因"),
                    "refund_amount", amount.toPlainString(), "refund_notes", req.get("refund_notes"), "create_time", now()));
            o.put("status", "5");
            o.put("refund_status", "1");
            return Collections.singletonList(row("refund_id", id));
        });
        // the steps of a shipped order's parcel from its row, the latest first; state "0" on the way, "5" delivered
        s.route("order/getKuaidiInfo", req -> {
            Map<String, Object> o = mine(db, req, null, null);
            if ("".equals(String.valueOf(o.get("express_no")))) {
                throw new Fail("暂无物流信息");
            }
            String shipped = String.valueOf(o.containsKey("ship_time") ? o.get("ship_time") : o.get("create_time"));
            List<Map<String, Object>> steps = new ArrayList<>();
            if (o.containsKey("receive_time")) {
                steps.add(row("time", o.get("receive_time"), "context", "已签收，签收人：" + o.get("receiver")));
            }
            steps.add(row("time", shipped, "context", "快件运输中，发往：" + o.get("receiver_address")));
            steps.add(row("time", shipped, "context", o.get("express_name") + "已揽件，运单号：" + o.get("express_no")));
            steps.add(row("time", o.get("create_time"), "context", "订单已提交，等待商家发货"));
            return row("state", o.containsKey("receive_time") ? "5" : "0", "process", steps);
        });
        // the tags a store rating offers (PJOderForStoreActivity), as one list of their names
        s.route("store/getStoreCommentTabs", req -> {
            List<Object> tabs = new ArrayList<>();
            for (Map<String, Object> t : db.rows("store_comment_tabs")) {
                tabs.add(t.get("name"));
            }
            return Collections.singletonList(tabs);
        });
    }

    /** An order as the lists and the details answer it (OrderAllJB.ListBean, OrderDetailsJB): its goods are its items. */
    static Map<String, Object> answer(Db db, Map<String, Object> o) {
        Map<String, Object> out = pick(o, "type", "status", "refund_status", "belong_name", "store_address", "goods_count",
                "amount", "carriage", "create_time", "express_name", "express_no", "receiver", "receiver_address");
        out.put("order_id", o.get("id"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> g : db.where("order_goods", "order_id", o.get("id"))) {
            items.add(pick(g, "id", "name", "img_url", "goods_spec_name", "price", "old_price", "number"));
        }
        out.put("items", items);
        return out;
    }

    /** The user's own order named by order_id, in one of the states (each one digit) unless states is null. */
    static Map<String, Object> mine(Db db, StubServer.Req req, String states, String msg) {
        Map<String, Object> o = db.owned("orders", req.get("order_id"), req.userId(), "订单不存在");
        if (states != null && !String.valueOf(o.get("status")).matches("[" + states + "]")) {
            throw new Fail(msg);
        }
        return o;
    }

    /** Takes an order and its goods out of the tables. */
    static void remove(Db db, Map<String, Object> o) {
        db.rows("order_goods").removeAll(db.where("order_goods", "order_id", o.get("id")));
        db.rows("orders").remove(o);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
