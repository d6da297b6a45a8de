// Part of the server stand-in (stubs/server): the plugin/ paths.
package com.galbeno.server;

import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.util.Collections;
import java.util.Map;

final class PluginPaths {
    private PluginPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        // keeps the picture sent as pic for what key_type and key_id name; key_type 1 is the user's avatar
        s.route("plugin/upload", req -> {
            Map<String, Object> u = req.user();
            byte[] pic = req.file("pic");
            if (pic == null || pic.length == 0) {
                throw new Fail("请选择图片");
            }
            String url = req.keepUpload(pic);
            db.insert("pictures", row("user_id", u.get("id"), "key_type", req.get("key_type"), "key_id", req.get("key_id"), "url", url));
            if ("1".equals(req.get("key_type"))) {
                u.put("avatar", url);
            }
            return Collections.singletonList(row("url", url));
        });
    }
}
