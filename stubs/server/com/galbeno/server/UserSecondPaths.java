// Part of the server stand-in (stubs/server): the UserSecond/ paths, the signed-in user's driving-school
// appointments (school_appointments of DschoolPaths), the latest first, a page as [{list}].
package com.galbeno.server;

import static com.galbeno.server.Db.pick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UserSecondPaths {
    private UserSecondPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("UserSecond/my_school_appointment", req -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> a : db.where("school_appointments", "user_id", req.userId())) {
                mine.add(0, pick(a, "school_name", "date_time", "phone", "notes"));
            }
            return DschoolPaths.list(req, mine);
        });
    }
}
