// Part of the server stand-in (stubs/server): the fuelcard/ paths. fuelcard_limits holds one row of what is limited
// now: status "1" (PetroChina cards not taken) with msg, top_status "1" (recharges limited) with top_msg.
package com.galbeno.server;

import static com.galbeno.server.Db.pick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FuelcardPaths {
    private FuelcardPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        // wallet: the limits the recharge screens show
        s.route("fuelcard/limitInfo", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : db.rows("fuelcard_limits")) {
                out.add(pick(l, "status", "msg", "top_status", "top_msg"));
            }
            return out;
        });
    }
}
