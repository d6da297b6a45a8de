// Part of the server stand-in (stubs/server): the entitiycard/ paths, the packaged (entity) member cards of
// CardPaths' entity_cards table.
package com.galbeno.server;

import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.util.Map;

final class EntitiycardPaths {
    private EntitiycardPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        // once, with the card's security code: the user gets the card it is of
        s.route("entitiycard/activate", req -> {
            String userId = req.userId();
            Map<String, Object> e = entity(db, req);
            if (!e.get("password").equals(req.need("password", "请输入安全码"))) {
                throw new Fail("安全码错误");
            }
            if ("1".equals(e.get("status"))) {
                throw new Fail("该卡已激活");
            }
            Map<String, Object> card = CardPaths.card(db, (String) e.get("card_id"));
            e.put("status", "1");
            e.put("user_id", userId);
            db.insert("user_cards", row("user_id", userId, "kind", card.get("type"), "card_no", e.get("card_no"),
                    "amount", card.get("amount"), "remain_times", card.get("times"), "img_url", card.get("img_url"),
                    "tips", card.get("notes")));
            return null;
        });
        // the card's holder, once
        s.route("entitiycard/register", req -> {
            Map<String, Object> e = entity(db, req);
            String name = req.need("name", "请输入姓名");
            String phone = req.need("phone", "请输入手机号");
            if (!phone.matches("1\\d{10}")) {
                throw new Fail("请输入正确的手机号");
            }
            if (!String.valueOf(e.get("holder_phone")).isEmpty()) {
                throw new Fail("该卡已注册");
            }
            e.put("holder_name", name);
            e.put("holder_phone", phone);
            return null;
        });
    }

    /** The entity card of the card_no sent, or a refusal. */
    private static Map<String, Object> entity(Db db, StubServer.Req req) {
        Map<String, Object> e = db.find("entity_cards", "card_no", req.need("card_no", "请输入卡号"));
        if (e == null) {
            throw new Fail("卡号不存在");
        }
        return e;
    }
}
