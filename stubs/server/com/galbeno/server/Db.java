// Part of the server stand-in (stubs/server): its in-memory tables, seeded from seed.json and every seed-*.json
// beside it (an area's own seed: its rows are appended to the tables of the same name).
package com.galbeno.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Db {
    private final Map<String, List<Map<String, Object>>> tables;

    Db() {
        try {
            Path seed = Paths.get(Db.class.getResource("/seed.json").toURI());
            tables = read(seed);
            try (DirectoryStream<Path> more = Files.newDirectoryStream(seed.getParent(), "seed-*.json")) {
                for (Path p : more) {
                    for (Map.Entry<String, List<Map<String, Object>>> t : read(p).entrySet()) {
                        rows(t.getKey()).addAll(t.getValue());
                    }
                }
            }
        } catch (java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, List<Map<String, Object>>> read(Path p) throws java.io.IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(p), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {
            }.getType());
        }
    }

    public synchronized List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    /** Adds the row under the next free id and answers that id. */
    public synchronized String insert(String table, Map<String, Object> row) {
        int max = 0;
        for (Map<String, Object> r : rows(table)) {
            max = Math.max(max, Integer.parseInt(String.valueOf(r.get("id"))));
        }
        String id = String.valueOf(max + 1);
        row.put("id", id);
        rows(table).add(row);
        return id;
    }

    public synchronized Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> r : rows(table)) {
            if (String.valueOf(value).equals(String.valueOf(r.get(field)))) {
                return r;
            }
        }
        return null;
    }

    public synchronized List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows(table)) {
            if (String.valueOf(value).equals(String.valueOf(r.get(field)))) {
                out.add(r);
            }
        }
        return out;
    }

    /** A row of the user's own, or a refusal. */
    public synchronized Map<String, Object> owned(String table, String id, String userId, String msg) {
        Map<String, Object> r = find(table, "id", id);
        if (r == null || !userId.equals(r.get("user_id"))) {
            throw new StubServer.Fail(msg);
        }
        return r;
    }

    /** Copies a row with only the given fields. */
    public static Map<String, Object> pick(Map<String, Object> row, String... fields) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String f : fields) {
            out.put(f, row.get(f) == null ? "" : row.get(f));
        }
        return out;
    }

    /** A new row from name-value pairs. */
    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            out.put((String) kv[i], kv[i + 1]);
        }
        return out;
    }
}
