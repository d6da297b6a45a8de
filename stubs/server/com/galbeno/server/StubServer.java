// Stand-in for the app's HTTP server (none can be had): a small working server on this machine that does the
// work of the paths the app calls on in-memory tables seeded from stubs/server/seed.json.
package com.galbeno.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {
    /** The port of R.string.url. */
    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    static final String OK = "操作成功";
    private static final String COOKIE = "SCSESSID";

    /** What a path does with a request: it answers the data of a successful reply or throws Fail. */
    public interface Route {
        Object handle(Req req);
    }

    /** A refused request: its message goes back as the reply's msg. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    public final Db db = new Db();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::serve);
        UserPaths.register(this);
        IndexPaths.register(this);
        PluginPaths.register(this);
        ForumPaths.register(this);
        IllegalPaths.register(this);
        CarPaths.register(this);
        S1Paths.register(this);
        OrderPaths.register(this);
        PayPaths.register(this);
        MallPaths.register(this);
        StorePaths.register(this);
        WashPaths.register(this);
        BalancePaths.register(this);
        CardPaths.register(this);
        CardPaths.registerStore(this);
        EntitiycardPaths.register(this);
        RechargePaths.register(this);
        FuelcardPaths.register(this);
        ModalPaths.register(this);
        InitPaths.register(this);
        InsurancePaths.register(this);
        CouponPaths.register(this);
        InvitePaths.register(this);
        MallBuyPaths.register(this);
        DschoolPaths.register(this);
        CschoolPaths.register(this);
        AgentExamePaths.register(this);
        UserSecondPaths.register(this);
    }

    /** Starts a server with fresh tables. */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    /** Paths are matched without regard to case: the app writes both "Car/..." and "car/...". */
    public void route(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    /** The user row of a phone number, for tests that check what a job stored. */
    public Map<String, Object> user(String phone) {
        return db.find("users", "username", phone);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("img/") || path.startsWith("upload/")) {
            byte[] png = path.startsWith("upload/") ? uploads.get(path) : null;
            send(ex, 200, "image/png", png != null ? png : placeholder());
            return;
        }
        Route route = routes.get(path.toLowerCase());
        if (route == null) {
            send(ex, 404, "text/plain", ("no path " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Req req = new Req(this, ex, body);
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Object data = route.handle(req);
            reply.put("code", 1);
            reply.put("msg", req.okMsg);
            reply.put("data", data == null ? new ArrayList<>() : data);
        } catch (Fail f) {
            reply.put("code", 0);
            reply.put("msg", f.getMessage());
            reply.put("data", new ArrayList<>());
        }
        if (req.newSession != null) {
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + req.newSession + "; Path=/");
        }
        send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // no kept-alive connection outlives a test's server: the next test's would be sent on a closed socket
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The one picture served for every image url of the seed data. */
    private static byte[] placeholder() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/placeholder.png")) {
            return readAll(in);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** One request: its form fields, uploaded files and session. */
    public static class Req {
        final StubServer server;
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        private final String session;
        String newSession;
        String okMsg = OK;

        Req(StubServer server, HttpExchange ex, byte[] body) {
            this.server = server;
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), form, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
            if (ex.getRequestURI().getRawQuery() != null) {
                parseForm(ex.getRequestURI().getRawQuery());
            }
            String found = null;
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String header : cookies) {
                    for (String c : header.split(";")) {
                        String[] kv = c.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals(COOKIE)) {
                            found = kv[1];
                        }
                    }
                }
            }
            session = found;
        }

        private void parseForm(String s) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                String[] kv = pair.split("=", 2);
                try {
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        /** The msg of a successful reply, for a caller that waits for another text than "操作成功". */
        public void okMessage(String msg) {
            okMsg = msg;
        }

        /** A field as sent, or "" when it was not sent. */
        public String get(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }

        /** A field that must not be empty. */
        public String need(String name, String msg) {
            String v = get(name).trim();
            if (v.isEmpty()) {
                throw new Fail(msg);
            }
            return v;
        }

        public boolean has(String name) {
            return form.containsKey(name);
        }

        public byte[] file(String name) {
            return files.get(name);
        }

        /** The logged-in user's row; a request without a session is refused. */
        public Map<String, Object> user() {
            String id = session == null ? null : server.sessions.get(session);
            Map<String, Object> u = id == null ? null : server.db.find("users", "id", id);
            if (u == null) {
                throw new Fail("请先登录");
            }
            return u;
        }

        public String userId() {
            return (String) user().get("id");
        }

        /** Starts a session for the user: the reply sets its cookie. */
        public void login(Map<String, Object> user) {
            newSession = UUID.randomUUID().toString();
            server.sessions.put(newSession, (String) user.get("id"));
        }

        public void logout() {
            if (session != null) {
                server.sessions.remove(session);
            }
        }

        /** Keeps an uploaded image and answers the url it is served at. */
        public String keepUpload(byte[] data) {
            String path = "upload/" + UUID.randomUUID() + ".png";
            server.uploads.put(path, data);
            return BASE + path;
        }
    }
}
