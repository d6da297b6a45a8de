// Part of the server stand-in (stubs/server): the init/ paths.
package com.galbeno.server;

import static com.galbeno.server.Db.pick;

final class InitPaths {
    private InitPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        // whether the home page shows the activity entry, and its page (an object, not a list)
        s.route("init/isShowActivity", req -> pick(db.rows("home_activity").get(0), "is_show", "link", "link_title"));
    }
}
