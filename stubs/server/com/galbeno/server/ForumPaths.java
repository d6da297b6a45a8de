// Part of the server stand-in (stubs/server): the forum/ paths.
package com.galbeno.server;

import static com.galbeno.server.Db.pick;

import java.util.Collections;
import java.util.Map;

final class ForumPaths {
    private ForumPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        // an article (ChoiceDetailActivity)
        s.route("forum/articleDetail", req -> {
            Map<String, Object> p = db.find("posts", "id", req.get("id"));
            if (p == null) {
                throw new StubServer.Fail("文章不存在");
            }
            return Collections.singletonList(pick(p, "id", "title", "img_url", "content"));
        });
    }
}
