// Part of the server stand-in (stubs/server): the s1/ paths (a car's record: base info, licence photos, insurance).
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class S1Paths {
    private S1Paths() {
    }

    /** A car's record as s1/Car/detail answers it (Car_detail). */
    static final String[] DETAIL_FIELDS = {"id", "car_brand_id", "brand_name", "model_name", "engine", "generated_year",
            "positive", "negative", "car_insurance_id", "car_insurance_name", "mileage", "owner", "logo", "province", "city",
            "insured_date", "id_cards", "is_transfer", "is_default", "plate_nu", "plate_prefix"};

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("s1/Car/saveBaseInfo", req -> {
            String userId = req.userId();
            Map<String, Object> brand = db.find("car_brands", "id", req.need("brand_id", "请选择爱车品牌"));
            if (brand == null) {
                throw new Fail("请选择爱车品牌");
            }
            Map<String, Object> car = CarPaths.car(db, req, userId);
            car.put("car_brand_id", brand.get("id"));
            car.put("logo", brand.get("logo"));
            car.put("brand_name", req.get("brand_name").isEmpty() ? brand.get("name") : req.get("brand_name"));
            car.put("model_name", req.need("model_name", "请选择车型"));
            car.put("engine", req.need("engine", "请选择发动机排量"));
            car.put("generated_year", req.need("generated_year", "请选择年款"));
            CarPaths.putPlate(db, userId, car, CarPaths.plate(req.need("plate_nu", "请输入车牌号")));
            CarPaths.save(db, userId, car, false);
            return row("id", car.get("id"));
        });
        s.route("s1/Car/detail", req -> {
            Map<String, Object> car = db.owned("user_cars", req.get("id"), req.userId(), "车辆不存在");
            Map<String, Object> out = pick(car, DETAIL_FIELDS);
            out.put("plate_nu", "" + car.get("plate_prefix") + car.get("plate_nu"));
            return Collections.singletonList(out);
        });
        s.route("s1/Upload/save", req -> {
            req.userId();
            byte[] pic = req.file("pic");
            if (pic == null || pic.length == 0) {
                throw new Fail("请选择图片");
            }
            return Collections.singletonList(row("url", req.keepUpload(pic)));
        });
        s.route("s1/Car/savePic", req -> {
            Map<String, Object> car = db.owned("user_cars", req.get("id"), req.userId(), "车辆不存在");
            String positive = req.need("positive", "请上传行驶证正页照片");
            car.put("negative", req.need("negative", "请上传行驶证副页照片"));
            car.put("positive", positive);
            return null;
        });
        s.route("s1/CarInsurance/index", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : db.rows("car_insurers")) {
                out.add(pick(c, "id", "name"));
            }
            return out;
        });
        s.route("s1/Car/saveInsuredInfo", req -> {
            Map<String, Object> car = db.owned("user_cars", req.get("id"), req.userId(), "车辆不存在");
            Map<String, Object> insurer = db.find("car_insurers", "id", req.get("car_insurance_id"));
            if (insurer == null) {
                throw new Fail("请选择保险公司");
            }
            String mileage = req.need("mileage", "请输入行驶里程");
            if (!mileage.matches("\\d+(\\.\\d+)?")) {
                throw new Fail("行驶里程只能是数字");
            }
            String owner = req.need("owner", "请输入车主姓名");
            String province = req.need("province", "请选择所在城市");
            String city = req.need("city", "请选择所在城市");
            String date = req.need("insured_date", "请选择上次保险到期时间");
            String idCards = req.need("id_cards", "请输入身份证号").toUpperCase();
            if (!idCards.matches("\\d{17}[0-9X]")) {
                throw new Fail("身份证号格式不正确");
            }
            car.putAll(row("car_insurance_id", insurer.get("id"), "car_insurance_name", insurer.get("name"), "mileage", mileage,
                    "owner", owner, "province", province, "city", city, "insured_date", date, "id_cards", idCards,
                    "is_transfer", "1".equals(req.get("is_transfer")) ? "1" : "0"));
            return null;
        });
        // stores: the stores tab's banners of the type sent
        s.route("s1/Store/banners", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : db.where("store_banners", "type", req.get("type"))) {
                out.add(pick(b, "img_url", "key_type", "key_id", "link", "link_title"));
            }
            return out;
        });

        // points: the newer points store, its exchange and the user's exchange records
        s.route("s1/Scoregoods/index", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : db.rows("score_goods")) {
                out.add(pick(g, "id", "name", "score", "img_url", "bg_img", "exchange_flow"));
            }
            return row("res", out);
        });
        s.route("s1/Scoregoods/addscoregoods", req -> {
            Points.exchange(db, req.user(), req.get("id"));
            return null;
        });
        s.route("s1/Scoregoods/scorerecode", req -> Points.latest(db, "score_exchanges", req.user(),
                "belong_id", "demo", "img_url", "order_no", "create_time"));
    }
}
