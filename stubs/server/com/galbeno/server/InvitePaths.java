// Part of the server stand-in (stubs/server): the invite/ paths (the invitation's tips and the invited friends).
package com.galbeno.server;

import static com.galbeno.server.Db.pick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class InvitePaths {
    private InvitePaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("invite/tips", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : db.rows("invite_tips")) {
                out.add(pick(t, "id", "content"));
            }
            return out;
        });
        // the users who registered with this user's invite code (user/register keeps the inviter's id)
        s.route("invite/friends", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : db.where("users", "inviter_id", req.userId())) {
                out.add(pick(u, "id", "nickname", "username", "avatar"));
            }
            return out;
        });
    }
}
