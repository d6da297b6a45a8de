// Part of the server stand-in (stubs/server): the Car/ and car/ paths (the user's cars and the car catalogue).
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CarPaths {
    private CarPaths() {
    }

    /** The fields of a car in the car lists (WDACForJB, the home page's car). */
    static final String[] LIST_FIELDS = {"id", "car_brand_id", "brand_name", "model_name", "engine", "generated_year",
            "plate_prefix", "plate_nu", "is_default", "logo"};
    /** A car as Car/getCar answers it (MyCarDetailsBean). */
    static final String[] CAR_FIELDS = {"id", "user_id", "car_brand_id", "brand_name", "model_name", "engine",
            "generated_year", "plate_prefix", "plate_nu", "is_default", "logo", "mileage", "frame_nu", "engine_nu",
            "reg_date", "create_time"};

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("Car/carBrand", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : db.rows("car_brands")) {
                out.add(pick(b, "id", "name", "logo"));
            }
            return out;
        });
        // a brand's series, grouped by the maker that builds them
        s.route("Car/carChannel", req -> {
            Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> series : db.where("car_series", "brand_id", req.need("brand_id", "请选择品牌"))) {
                Map<String, Object> g = groups.get(series.get("channel"));
                if (g == null) {
                    g = row("name", series.get("channel"), "system", new ArrayList<Object>());
                    groups.put(series.get("channel"), g);
                }
                ((List<Object>) g.get("system")).add(row("system_name", series.get("system_name"), "car_parentid", series.get("id")));
            }
            if (groups.isEmpty()) {
                throw new Fail("该品牌暂无车系");
            }
            return new ArrayList<>(groups.values());
        });
        // type 1: the engines of a series; type 2: its model years
        s.route("Car/displacement", req -> {
            String type = "2".equals(req.get("type")) ? "2" : "1";
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> spec : db.where("car_specs", "car_parentid", req.need("car_parentid", "请选择车系"))) {
                if (type.equals(spec.get("type"))) {
                    out.add(pick(spec, "id", "name"));
                }
            }
            return out;
        });
        s.route("Car/newGetUserCars", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> car : db.where("user_cars", "user_id", req.userId())) {
                out.add(pick(car, LIST_FIELDS));
            }
            return out;
        });
        s.route("Car/newGetLastUserCar", req -> {
            List<Map<String, Object>> cars = db.where("user_cars", "user_id", req.userId());
            return cars.isEmpty() ? null : Collections.singletonList(pick(cars.get(cars.size() - 1), LIST_FIELDS));
        });
        s.route("car/getUserCar", req -> {
            String userId = req.get("user_id").isEmpty() ? req.userId() : req.get("user_id");
            return row("has_car", db.where("user_cars", "user_id", userId).isEmpty() ? "0" : "1");
        });
        s.route("car/deleteUserCar", req -> {
            String userId = req.userId();
            Map<String, Object> car = db.owned("user_cars", req.get("user_car_id"), userId, "车辆不存在");
            db.rows("user_cars").remove(car);
            List<Map<String, Object>> left = db.where("user_cars", "user_id", userId);
            if ("1".equals(car.get("is_default")) && !left.isEmpty()) {
                onlyDefault(db, userId, left.get(0));
            }
            return null;
        });
        // the car sent, or else the user's default car
        s.route("Car/getCar", req -> {
            String userId = req.userId();
            Map<String, Object> car = null;
            if (!req.get("user_car_id").isEmpty()) {
                car = db.owned("user_cars", req.get("user_car_id"), userId, "车辆不存在");
            } else {
                for (Map<String, Object> c : db.where("user_cars", "user_id", userId)) {
                    car = "1".equals(c.get("is_default")) ? c : car;
                }
            }
            return car == null ? null : Collections.singletonList(pick(car, CAR_FIELDS));
        });
        // id 0 adds a car, any other id edits that car
        s.route("Car/addMycar2", req -> {
            String userId = req.userId();
            String[] plate = plate(req.need("plate_nu", "请输入车牌号"));
            String frame = req.get("frame_nu").trim();
            if (!frame.isEmpty() && !frame.matches("[A-HJ-NPR-Z0-9]{17}")) {
                throw new Fail("车架号应为17位字母或数字");
            }
            Map<String, Object> car = car(db, req, userId);
            Map<String, Object> brand = db.find("car_brands", "id", req.get("brand_id"));
            if (brand != null) {
                car.put("car_brand_id", brand.get("id"));
                car.put("logo", brand.get("logo"));
            } else if (car.get("car_brand_id") == null) {
                throw new Fail("请选择爱车品牌");
            }
            keep(car, "brand_name", req.get("name"));
            keep(car, "model_name", req.get("system_name"));
            keep(car, "engine", req.get("displacement"));
            keep(car, "generated_year", req.get("yeartype"));
            putPlate(db, userId, car, plate);
            car.put("mileage", req.get("mileage"));
            car.put("frame_nu", frame);
            car.put("engine_nu", req.get("engine_nu"));
            car.put("reg_date", req.get("reg_date"));
            save(db, userId, car, "1".equals(req.get("is_default")));
            return null;
        });
    }

    /** A plate as the province's abbreviation and the rest: 鲁A12345, or 8 characters for a new-energy car. */
    static String[] plate(String plate) {
        String p = plate.trim().toUpperCase();
        if (!p.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
            throw new Fail("车牌号格式不正确");
        }
        return new String[]{p.substring(0, 1), p.substring(1)};
    }

    /** The car the request names by "id": a new row for "0" or nothing, else one of the user's own. */
    static Map<String, Object> car(Db db, StubServer.Req req, String userId) {
        String id = req.get("id");
        if (id.isEmpty() || "0".equals(id)) {
            return row("user_id", userId, "positive", "", "negative", "", "car_insurance_id", "", "car_insurance_name", "",
                    "mileage", "", "owner", "", "province", "", "city", "", "insured_date", "", "id_cards", "",
                    "is_transfer", "0", "frame_nu", "", "engine_nu", "", "reg_date", "", "is_default", "0",
                    "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        return db.owned("user_cars", id, userId, "车辆不存在");
    }

    /** Sets the plate unless another of the user's cars has it. */
    static void putPlate(Db db, String userId, Map<String, Object> car, String[] plate) {
        for (Map<String, Object> c : db.where("user_cars", "user_id", userId)) {
            if (c != car && plate[0].equals(c.get("plate_prefix")) && plate[1].equals(c.get("plate_nu"))) {
                throw new Fail("该车牌号已添加");
            }
        }
        car.put("plate_prefix", plate[0]);
        car.put("plate_nu", plate[1]);
    }

    /** Stores a new car (the user's first car becomes the default) and keeps one default car. */
    static void save(Db db, String userId, Map<String, Object> car, boolean makeDefault) {
        if (car.get("id") == null) {
            makeDefault |= db.where("user_cars", "user_id", userId).isEmpty();
            db.insert("user_cars", car);
        }
        if (makeDefault) {
            onlyDefault(db, userId, car);
        }
    }

    private static void keep(Map<String, Object> car, String field, String value) {
        if (!value.isEmpty() || car.get(field) == null) {
            car.put(field, value);
        }
    }

    private static void onlyDefault(Db db, String userId, Map<String, Object> chosen) {
        for (Map<String, Object> c : db.where("user_cars", "user_id", userId)) {
            c.put("is_default", c == chosen ? "1" : "0");
        }
    }
}
