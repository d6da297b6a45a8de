// Part of the server stand-in (stubs/server): the Illegal/ paths (traffic violations).
package com.galbeno.server;

import static com.galbeno.server.Db.pick;

import com.galbeno.server.StubServer.Fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class IllegalPaths {
    private IllegalPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        // every province with its cities, each city with the plate abbreviation
        s.route("Illegal/getCitys", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : db.rows("illegal_provinces")) {
                Map<String, Object> row = pick(p, "province", "province_code");
                List<Map<String, Object>> citys = new ArrayList<>();
                for (Map<String, Object> c : db.where("illegal_cities", "province_code", p.get("province_code"))) {
                    citys.add(pick(c, "city_name", "city_code", "abbr"));
                }
                row.put("citys", citys);
                out.add(row);
            }
            return out;
        });
        // the recorded violations of the car with this plate, frame and engine number
        s.route("Illegal/inquire", req -> {
            String carno = req.need("carno", "请输入车牌号");
            String classno = req.need("classno", "请输入车架号");
            String enginno = req.need("enginno", "请输入发动机号");
            Map<String, Object> car = null;
            for (Map<String, Object> c : db.rows("illegal_cars")) {
                if (carno.equalsIgnoreCase((String) c.get("carno")) && classno.equalsIgnoreCase((String) c.get("classno"))
                        && enginno.equalsIgnoreCase((String) c.get("enginno"))) {
                    car = c;
                }
            }
            if (car == null) {
                throw new Fail("未查询到该车辆,请核对车牌号、车架号和发动机号");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : db.where("illegal_records", "car_id", car.get("id"))) {
                Map<String, Object> row = pick(r, "cityName", "time", "address", "behavior", "code", "fine", "deductPoint",
                        "zhinajin", "serviceFee", "canHandle");
                row.put("recordId", r.get("id"));
                row.put("carNo", car.get("carno"));
                out.add(row);
            }
            return out;
        });
    }
}
