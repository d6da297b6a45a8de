// Part of the server stand-in (stubs/server): the index/ paths.
package com.galbeno.server;

import static com.galbeno.server.Db.pick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class IndexPaths {
    private IndexPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        // district_id 0 answers the provinces; any other id the children of that district
        s.route("index/getDistrictList", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            String parent = req.get("district_id").isEmpty() ? "0" : req.get("district_id");
            for (Map<String, Object> d : db.where("districts", "parent_id", parent)) {
                out.add(pick(d, "id", "name"));
            }
            return out;
        });
        // the texts of the agreement and the points pages: one row of the seed data
        s.route("index/getWordsInfo", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> w : db.rows("words")) {
                out.add(pick(w, "privacy_item", "use_score_info", "use_score_rule"));
            }
            return out;
        });
    }
}
