// Part of the server stand-in (stubs/server): the insurance/ paths, and the user's insurance requests with their
// quotes (user/insuranceList and user/viewInsurancePrice, registered by UserPaths).
//
// Tables (seed-insurance.json):
//  insurance_companies: id, name, logo, url (the insurer's own web page; "" when the quote is asked in the app).
//  insurance_types: a cover of an insurer: id, insurance_company_id, type ("1" main, "2" optional),
//    insurance_type_name, price (the premium of a cover without amount levels).
//  insurance_levels: an amount a cover can be taken for: id, insurance_type_id, amount, price (its premium).
//  user_insurances: a request: id (the id of its order, type "4" in orders: the app pays a request's quote with the
//    request's id as order_id), user_id, insurance_company_id, city_id, city_name, checkin_date, license_plate,
//    car_brand, car_owner_name, owner_phone, owner_gender, owner_id, car_frame_no, engine_no,
//    status ("0" waiting for the insurer's quote, "1" quoted), create_time.
//  user_insurance_types: a cover of a request: id, user_insurance_id, insurance_type_id, level (the amount taken,
//    "" for a cover without levels).
// The quote of a request is computed from its covers: each cover's premium at its amount, and their sum.
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class InsurancePaths {
    private InsurancePaths() {
    }

    /** One cover of the types the cover screen builds: [{"id":3,"level":100000}], one array after another. */
    private static final Pattern COVER = Pattern.compile("\\{\"id\":([^,}]*),\"level\":([^}]*)\\}");

    static void register(StubServer s) {
        final Db db = s.db;
        // page -1: all the insurers
        s.route("insurance/companyList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : db.rows("insurance_companies")) {
                list.add(pick(c, "id", "name", "logo", "url"));
            }
            return Collections.singletonList(row("count", String.valueOf(list.size()), "list", list));
        });
        // type 1 the insurer's main covers, 2 its optional ones, each with its amount levels
        s.route("insurance/getTypesWithCompany", req -> {
            Map<String, Object> company = company(db, req.get("insurance_company_id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : db.where("insurance_types", "insurance_company_id", company.get("id"))) {
                if (req.get("type").equals(t.get("type"))) {
                    List<Map<String, Object>> levels = new ArrayList<>();
                    for (Map<String, Object> l : db.where("insurance_levels", "insurance_type_id", t.get("id"))) {
                        levels.add(pick(l, "id", "amount"));
                    }
                    Map<String, Object> type = pick(t, "id", "insurance_type_name");
                    type.put("levels", levels);
                    out.add(type);
                }
            }
            return out;
        });
        // a request for a quote, waiting for the insurer; its order (type 4) is made with it
        s.route("insurance/saveInsurance", req -> {
            String userId = req.userId();
            Map<String, Object> company = company(db, req.get("insurance_company_id"));
            List<Map<String, Object>> covers = covers(db, company, req.get("types"));
            Map<String, Object> request = row("user_id", userId, "insurance_company_id", company.get("id"),
                    "city_id", req.need("city_id", "请选择城市"), "city_name", req.get("city_name"),
                    "checkin_date", req.need("checkin_date", "请完善信息"),
                    "license_plate", req.need("license_plate", "请输入车牌号"),
                    "car_brand", req.need("car_brand", "请完善信息"),
                    "car_owner_name", req.need("car_owner_name", "请完善信息"),
                    "owner_phone", req.need("owner_phone", "请完善信息"), "owner_gender", req.get("owner_gender"),
                    "owner_id", req.need("owner_id", "请完善信息"), "car_frame_no", req.get("car_frame_no"),
                    "engine_no", req.get("engine_no"), "status", "0",
                    "create_time", OrderPaths.now());
            String sum = String.valueOf(sum(quoteItems(db, covers)));
            String id = db.insert("orders", row("user_id", userId, "type", "4", "status", "0", "refund_status", "",
                    "belong_name", company.get("name"), "merchant_id", "", "store_id", "", "store_address", "",
                    "goods_count", "1", "carriage", "0", "amount", sum, "receiver", request.get("car_owner_name"),
                    "receiver_address", "", "user_notes", "", "express_name", "", "express_no", "",
                    "create_time", request.get("create_time")));
            db.insert("order_goods", row("order_id", id, "goods_id", "", "name", company.get("name") + "车险",
                    "img_url", company.get("logo"), "goods_spec_name", request.get("license_plate"), "price", sum,
                    "old_price", sum, "number", "1"));
            request.put("id", id);
            db.rows("user_insurances").add(request);
            for (Map<String, Object> c : covers) {
                c.put("user_insurance_id", id);
                db.insert("user_insurance_types", c);
            }
            return null;
        });
    }

    /** user/insuranceList: the user's requests, the latest first, a page of UserPaths.PAGE_SIZE. */
    static Object list(Db db, StubServer.Req req) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> r : db.where("user_insurances", "user_id", req.userId())) {
            all.add(0, pick(r, "id", "car_owner_name", "owner_phone", "owner_id", "license_plate", "create_time",
                    "status"));
        }
        int page = req.get("page").matches("[1-9]\\d{0,5}") ? Integer.parseInt(req.get("page")) : 1;
        int from = Math.min(all.size(), (page - 1) * UserPaths.PAGE_SIZE);
        List<Map<String, Object>> list = new ArrayList<>(all.subList(from, Math.min(all.size(), from + UserPaths.PAGE_SIZE)));
        return Collections.singletonList(row("count", String.valueOf(all.size()), "list", list));
    }

    /** user/viewInsurancePrice: the quote of the user's request, none while the insurer has not quoted. */
    static Object quotes(Db db, StubServer.Req req) {
        Map<String, Object> request = db.owned("user_insurances", req.get("user_insurance_id"), req.userId(),
                "车险申请不存在");
        if ("0".equals(request.get("status"))) {
            return null;
        }
        List<Map<String, Object>> items = quoteItems(db, db.where("user_insurance_types", "user_insurance_id",
                request.get("id")));
        Map<String, Object> company = db.find("insurance_companies", "id", request.get("insurance_company_id"));
        return Collections.singletonList(row("company_name", company.get("name"), "sum", sum(items), "list", items));
    }

    private static Map<String, Object> company(Db db, String id) {
        Map<String, Object> company = db.find("insurance_companies", "id", id);
        if (company == null) {
            throw new Fail("保险公司不存在");
        }
        return company;
    }

    /**
     * The covers of the types sent, which must be the insurer's and hold a main cover. A cover is taken at the amount
     * sent when it is one of its levels, else at its first level (the screen sends "" until an amount is tapped).
     */
    private static List<Map<String, Object>> covers(Db db, Map<String, Object> company, String types) {
        List<Map<String, Object>> covers = new ArrayList<>();
        boolean main = false;
        Matcher m = COVER.matcher(types);
        while (m.find()) {
            Map<String, Object> type = db.find("insurance_types", "id", m.group(1).trim());
            if (type == null || !company.get("id").equals(type.get("insurance_company_id"))) {
                throw new Fail("险种错误");
            }
            main |= "1".equals(type.get("type"));
            List<Map<String, Object>> levels = db.where("insurance_levels", "insurance_type_id", type.get("id"));
            Map<String, Object> level = level(levels, m.group(2).replace("\"", "").trim());
            if (level == null && !levels.isEmpty()) {
                level = levels.get(0);
            }
            covers.add(row("insurance_type_id", type.get("id"), "level", level == null ? "" : level.get("amount")));
        }
        if (!main) {
            throw new Fail("请选择主险");
        }
        return covers;
    }

    private static Map<String, Object> level(List<Map<String, Object>> levels, String amount) {
        for (Map<String, Object> l : levels) {
            if (amount.equals(l.get("amount"))) {
                return l;
            }
        }
        return null;
    }

    /** Each cover's name and premium: its level's price, or the cover's own without levels. */
    private static List<Map<String, Object>> quoteItems(Db db, List<Map<String, Object>> covers) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> c : covers) {
            Map<String, Object> type = db.find("insurance_types", "id", c.get("insurance_type_id"));
            Map<String, Object> level = level(db.where("insurance_levels", "insurance_type_id", type.get("id")),
                    String.valueOf(c.get("level")));
            items.add(row("insurance_type_name", type.get("insurance_type_name"),
                    "amount", (level == null ? type : level).get("price")));
        }
        return items;
    }

    private static int sum(List<Map<String, Object>> items) {
        int sum = 0;
        for (Map<String, Object> item : items) {
            sum += Integer.parseInt(String.valueOf(item.get("amount")));
        }
        return sum;
    }
}
