// Part of the server stand-in (stubs/server): the order/ paths.
//
// The order tables, which every area that makes an order writes (all values strings, as in seed.json):
//  orders: id (the order_id a create-order path answers, as OrderBean), user_id,
//    type: "1" a mall order (goods of one merchant, mobile data), "2" a member card (store/createOrderByCard),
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

import java.util.Map;

final class OrderPaths {
    private OrderPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        // type 1 Alipay (the signed order as sign), 2 UnionPay (tn), 3 WeChat Pay; the order stays unpaid
        s.route("order/pay", req -> {
            Map<String, Object> order = PayPaths.unpaid(db, "orders", req.get("order_id"), req.userId());
            return PayPaths.payData(req.get("type"), "orders-" + order.get("id"),
                    String.valueOf(order.get("belong_name")), String.valueOf(order.get("amount")), "sign");
        });
    }
}
