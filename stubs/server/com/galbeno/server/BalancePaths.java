// Part of the server stand-in (stubs/server): the balance/ paths (the user's wallet balance, kept on the users row).
package com.galbeno.server;

import static com.galbeno.server.Db.pick;

import java.util.Collections;

final class BalancePaths {
    private BalancePaths() {
    }

    static void register(StubServer s) {
        s.route("balance/getBalance", req -> Collections.singletonList(pick(req.user(), "balance")));
    }
}
