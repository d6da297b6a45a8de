// Part of the server stand-in (stubs/server): the init/ paths.
package com.galbeno.server;

import static com.galbeno.server.Db.pick;

import java.util.Collections;

final class InitPaths {
    private InitPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        // whether the home page shows the activity entry, and its page (an object, not a list)
        s.route("init/isShowActivity", req -> pick(db.rows("home_activity").get(0), "is_show", "link", "link_title"));
        // Home: the app's settings the splash keeps (the start page, the newest version and its download,
        // the page size, the service phone and QQ): the one row of the init table
        s.route("init/index", req -> Collections.singletonList(pick(db.rows("init").get(0), "start_page",
                "android_latest_version", "android_download_url", "iphone_latest_version", "iphone_download_url",
                "page_size", "contact_us", "contact_us_qq")));
    }
}
