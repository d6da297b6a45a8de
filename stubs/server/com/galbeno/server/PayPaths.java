// Part of the server stand-in (stubs/server): the pay/ paths, and the payment data of Alipay, UnionPay and WeChat Pay
// for an order (order/pay answers the same). No billing service can be had: the data is computed from the order's
// row and signed with a digest, since the stand-in holds no merchant key; nothing confirms a payment, so an order
// paid this way stays unpaid.
//
// pay/sign signs an order of the table its func_type names:
//  fuel_orders (func_type 1, a fuel-card recharge, made by fuelcard/createRechargeOrder3): id, user_id,
//    product_id (the plan), fuel_card_no, card_type, name, phone, id_card, price (the face value),
//    user_coupon_id, amount (to pay: the plan's price less the coupon), status ("0" unpaid, "1" paid), create_time.
//  recharge_orders (func_type 2, a balance recharge, made by recharge/createOrder): id, user_id, product_id,
//    amount (to pay), status ("0" unpaid, "1" paid), create_time.
// Of these pay/sign reads id, user_id, amount and status; the fuel-card and wallet areas fill the rest.
package com.galbeno.server;

import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PayPaths {
    private PayPaths() {
    }

    /** The app's id and the merchant's number at WeChat Pay and Alipay: the stand-in's own. */
    private static final String APP_ID = "stub-app";
    private static final String MERCHANT = "stub-merchant";

    static void register(StubServer s) {
        final Db db = s.db;
        // pay_type 1 Alipay (the signed order as signature), 2 UnionPay (tn), 3 WeChat Pay (the PayReq fields)
        s.route("pay/sign", req -> {
            String func = req.get("func_type");
            String table = "1".equals(func) ? "fuel_orders" : "2".equals(func) ? "recharge_orders" : null;
            if (table == null) {
                throw new Fail("业务类型错误");
            }
            Map<String, Object> order = unpaid(db, table, req.get("order_id"), req.userId());
            String subject = "1".equals(func) ? "加油卡充值" : "余额充值";
            return payData(req.get("pay_type"), table + "-" + order.get("id"), subject, (String) order.get("amount"),
                    "signature");
        });
    }

    /** The user's own order of the table, which must be unpaid. */
    static Map<String, Object> unpaid(Db db, String table, String id, String userId) {
        Map<String, Object> order = db.owned(table, id, userId, "订单不存在");
        if (!"0".equals(order.get("status"))) {
            throw new Fail("订单已支付");
        }
        return order;
    }

    /**
     * What the app hands to the payment way of payType for the order tradeNo of the amount: Alipay's signed order
     * string (under signKey), UnionPay's transaction number, or WeChat Pay's PayReq fields.
     */
    static List<Map<String, Object>> payData(String payType, String tradeNo, String subject, String amount,
                                             String signKey) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        switch (payType) {
            case "1":
                String content = "app_id=" + APP_ID + "&biz_content={\"out_trade_no\":\"" + tradeNo
                        + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"" + subject
                        + "\"}&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + time + "&version=1.0";
                return Collections.singletonList(row(signKey, content + "&sign=" + digest(content)));
            case "2":
                return Collections.singletonList(row("tn", time + digest(tradeNo).substring(0, 8)));
            case "3":
                Map<String, Object> req = row("appid", APP_ID, "partnerid", MERCHANT,
                        "prepayid", "wx" + time + digest(tradeNo).substring(0, 16), "package", "Sign=WXPay",
                        "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", time);
                StringBuilder signed = new StringBuilder();
                for (String k : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
                    signed.append(k).append('=').append(req.get(k)).append('&');
                }
                req.put("sign", digest(signed.toString()).toUpperCase());
                return Collections.singletonList(req);
            default:
                throw new Fail("支付方式错误");
        }
    }

    private static String digest(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
