// Part of the server stand-in (stubs/server): the dschool/ paths, the car services.
//
// Tables (seed-services.json):
//  schools: id, name, type_id, city_id, district_id, price, img_url, address, phone, introduction, lat, lng;
//  school_types: id, name; school_images: school_id, img_url (the pictures of a school's details);
//  school_appointments: user_id, driving_school_id, school_name, date_time, real_name, phone, notes, create_time;
//  drivers: id, name, img_url, phone, service_area; drive_prices: time, price (the rows of the price table);
//  drive_info: one row, city_name, info, fee_desc (the starting fee is the lowest price of the table);
//  trailers: name, img_url, phone, address, lat, lng;
//  used_cars: id, name, img_url, age (years), mileage (km), price (10,000 yuan), used_car_freight.
// An enrolment and a used car are orders of type "4" in the layout of OrderPaths.
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DschoolPaths {
    private DschoolPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("dschool/types", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : db.rows("school_types")) {
                out.add(pick(t, "id", "name"));
            }
            return out;
        });
        // city_id is the city of the city picker or a district of the area drop-down; type_id a school type
        s.route("dschool/schools", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> sc : db.rows("schools")) {
                String area = req.get("city_id");
                if ((area.isEmpty() || area.equals(sc.get("city_id")) || area.equals(sc.get("district_id")))
                        && (req.get("type_id").isEmpty() || req.get("type_id").equals(sc.get("type_id")))) {
                    found.add(pick(sc, "id", "name", "price", "img_url", "address"));
                }
            }
            return list(req, found);
        });
        // one entry a picture of the school, each with its introduction, phone and position
        s.route("dschool/schoolDetail", req -> {
            Map<String, Object> sc = school(db, req.get("drive_school_id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> img : db.where("school_images", "school_id", sc.get("id"))) {
                Map<String, Object> d = pick(sc, "introduction", "phone", "lat", "lng");
                d.put("img_url", img.get("img_url"));
                out.add(d);
            }
            return out;
        });
        s.route("dschool/appointment", req -> {
            String userId = req.userId();
            Map<String, Object> sc = school(db, req.get("driving_school_id"));
            db.insert("school_appointments", row("user_id", userId, "driving_school_id", sc.get("id"),
                    "school_name", sc.get("name"), "date_time", req.need("date_time", "请选择预约日期"),
                    "real_name", req.get("real_name"), "phone", req.need("phone", "请输入电话号码"),
                    "notes", req.get("notes"), "create_time", OrderPaths.now()));
            return null;
        });
        // enrolment: an unpaid order of the school's price
        s.route("dschool/create_order_by_school", req -> {
            String userId = req.userId();
            Map<String, Object> sc = school(db, req.get("school_id"));
            String price = (String) sc.get("price");
            return order(db, row("user_id", userId, "belong_name", sc.get("name"), "goods_count", "1",
                    "carriage", "0.00", "amount", price, "receiver", "", "receiver_address", "", "user_notes", ""),
                    row("goods_id", sc.get("id"), "name", sc.get("name"), "img_url", sc.get("img_url"),
                            "goods_spec_name", "", "price", price, "old_price", price, "number", "1"));
        });
        s.route("dschool/driver", req -> {
            Map<String, Object> info = db.rows("drive_info").get(0);
            BigDecimal fee = null;
            for (Map<String, Object> p : db.rows("drive_prices")) {
                BigDecimal price = new BigDecimal((String) p.get("price"));
                fee = fee == null || price.compareTo(fee) < 0 ? price : fee;
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> d : db.rows("drivers")) {
                found.add(pick(d, "name", "img_url", "phone", "service_area"));
            }
            return Collections.singletonList(row("fee", fee == null ? "" : fee.toPlainString(),
                    "fee_desc", info.get("fee_desc"), "list", MallPaths.page(req, found)));
        });
        s.route("dschool/driveInfo", req -> {
            Map<String, Object> info = db.rows("drive_info").get(0);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : db.rows("drive_prices")) {
                found.add(pick(p, "time", "price"));
            }
            return Collections.singletonList(row("city_name", info.get("city_name"), "info", info.get("info"),
                    "list", MallPaths.page(req, found)));
        });
        // the providers by their distance from lat/lng (km, one decimal), the nearest first; without a position in
        // the order of the table, with no distance
        s.route("dschool/trailer", req -> {
            boolean located = req.get("lat").matches("-?\\d+(\\.\\d+)?") && req.get("lng").matches("-?\\d+(\\.\\d+)?");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> t : db.rows("trailers")) {
                Map<String, Object> p = pick(t, "name", "img_url", "phone", "address");
                p.put("distance", located ? String.format(Locale.ROOT, "%.1f", km(Double.parseDouble(req.get("lat")),
                        Double.parseDouble(req.get("lng")), Double.parseDouble((String) t.get("lat")),
                        Double.parseDouble((String) t.get("lng")))) : "");
                found.add(p);
            }
            if (located) {
                found.sort(Comparator.comparingDouble(p -> Double.parseDouble((String) p.get("distance"))));
            }
            return list(req, found);
        });
        s.route("dschool/usedCar", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> c : db.rows("used_cars")) {
                found.add(pick(c, "id", "name", "img_url", "age", "mileage", "price", "used_car_freight"));
            }
            return list(req, found);
        });
        // a used car to the address chosen: price (10,000 yuan) × 10000 × number, plus the car's freight
        s.route("dschool/payUsedCarByCash", req -> {
            String userId = req.userId();
            Map<String, Object> a = db.find("addresses", "id", req.get("user_address_id"));
            if (a == null || !userId.equals(a.get("user_id"))) {
                throw new Fail("请选择收货地址");
            }
            Map<String, Object> car = db.find("used_cars", "id", req.get("usedCar_id"));
            if (car == null) {
                throw new Fail("该车辆不存在");
            }
            if (!req.get("number").matches("[1-9]\\d{0,3}")) {
                throw new Fail("数量错误");
            }
            BigDecimal each = new BigDecimal((String) car.get("price")).multiply(BigDecimal.valueOf(10000));
            BigDecimal freight = new BigDecimal((String) car.get("used_car_freight"));
            BigDecimal amount = each.multiply(new BigDecimal(req.get("number"))).add(freight);
            return order(db, row("user_id", userId, "belong_name", car.get("name"), "goods_count", req.get("number"),
                    "carriage", freight.setScale(2).toPlainString(), "amount", amount.setScale(2).toPlainString(),
                    "receiver", a.get("name") + " " + a.get("phone"), "receiver_address", "" + a.get("province_name")
                            + a.get("city_name") + a.get("district_name") + a.get("address"),
                    "user_notes", req.get("user_notes")),
                    row("goods_id", car.get("id"), "name", car.get("name"), "img_url", car.get("img_url"),
                            "goods_spec_name", "", "price", each.setScale(2).toPlainString(),
                            "old_price", each.setScale(2).toPlainString(), "number", req.get("number")));
        });
    }

    /** A page of the rows, as [{list}]. */
    static List<Map<String, Object>> list(StubServer.Req req, List<Map<String, Object>> all) {
        return Collections.singletonList(row("list", MallPaths.page(req, all)));
    }

    private static Map<String, Object> school(Db db, String id) {
        Map<String, Object> sc = db.find("schools", "id", id);
        if (sc == null) {
            throw new Fail("驾校不存在");
        }
        return sc;
    }

    /** Stores an unpaid service order (type "4") with its one goods row and answers [{order_id}]. */
    private static List<Map<String, Object>> order(Db db, Map<String, Object> o, Map<String, Object> goods) {
        o.put("type", "4");
        o.put("status", "0");
        o.put("refund_status", "");
        o.put("express_name", "");
        o.put("express_no", "");
        o.put("create_time", OrderPaths.now());
        String id = db.insert("orders", o);
        goods.put("order_id", id);
        db.insert("order_goods", goods);
        return Collections.singletonList(row("order_id", id));
    }

    /** The distance in km between two points on the earth. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
