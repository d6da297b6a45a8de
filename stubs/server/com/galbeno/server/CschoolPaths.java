// Part of the server stand-in (stubs/server): the cschool/ paths, the repair school's lists (seed-services.json:
// repair_schools: name, img_url, address, phone; repair_people: name, img_url, skill, work_years, phone;
// repair_jobs: title, company, salary, phone), a page each, as [{list}].
package com.galbeno.server;

final class CschoolPaths {
    private CschoolPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("cschool/school", req -> DschoolPaths.list(req, db.rows("repair_schools")));
        s.route("cschool/person", req -> DschoolPaths.list(req, db.rows("repair_people")));
        s.route("cschool/recruitment", req -> DschoolPaths.list(req, db.rows("repair_jobs")));
    }
}
