// Part of the server stand-in (stubs/server): the balance/ paths, the user's wallet: the users row's balance, and
// the red packets (table red_packets: id, user_id, name, amount, end_date, status "0" unused, "1" used).
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class BalancePaths {
    private BalancePaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("balance/getBalance", req -> Collections.singletonList(row("balance", req.user().get("balance"))));
        // the latest first
        s.route("balance/redPackets", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : db.where("red_packets", "user_id", req.userId())) {
                out.add(0, pick(r, "name", "amount", "end_date", "status"));
            }
            return out;
        });
    }
}
