// Part of the server stand-in (stubs/server): the AgentExame/ path, a request for the annual-inspection agency.
// It is kept in inspection_requests (user_id of the signed-in user, or "" for a guest, phone, car_no, car_type
// small/middle/large, car_engine, user_card, name, create_time) once the phone's verification code is right; the
// code is then used up.
package com.galbeno.server;

import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.util.Arrays;
import java.util.Map;

final class AgentExamePaths {
    private AgentExamePaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("AgentExame/index", req -> {
            String phone = req.need("phone", "请输入手机号");
            Map<String, Object> code = IndexPaths.code(db, req, phone);
            if (!Arrays.asList("small", "middle", "large").contains(req.get("car_type"))) {
                throw new Fail("请选择车型");
            }
            String userId;
            try {
                userId = req.userId();
            } catch (Fail guest) {
                userId = "";
            }
            db.insert("inspection_requests", row("user_id", userId, "phone", phone,
                    "car_no", req.need("car_no", "请输入车牌号"), "car_type", req.get("car_type"),
                    "car_engine", req.need("car_engine", "请输入发动机号"),
                    "user_card", req.need("user_card", "请输入身份证号或机构代码"), "name", req.get("name"),
                    "create_time", OrderPaths.now()));
            db.rows("codes").remove(code);
            return null;
        });
    }
}
