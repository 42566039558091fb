// Replacement of the app's own server (which can't be had): a small HTTP server on loopback (JDK com.sun.net.httpserver)
// that does the server's work from data it keeps in memory, seeded from stubs/server/data/. It also stands in for the
// SMS gateway: it prints each message it would send and keeps the last code (lastSmsCode()).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public final class StubServer {
    /** One request: its normalised path, parameters (query, form, JSON body or multipart text), files and token. */
    static final class Req {
        String method, path, token;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        Members.Device device;
        Members.Account user;

        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    }

    /** A non-JSON reply (pages, images). */
    static final class Raw {
        final int code; final String type; final byte[] body;
        Raw(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
        static Raw html(String title, String body) {
            return new Raw(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h2>"
                    + title + "</h2>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler { Object handle(Req r) throws Exception; }

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    final Members members;
    final Courses courses;
    final Cards cards;
    final Friends friends;
    final Shop shop;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        Path dir = dataDir();
        Map<String, Object> m = load(dir, "members.json");
        members = new Members(this, m);
        courses = new Courses(this, load(dir, "courses.json"), m);
        cards = new Cards(this, m);
        friends = new Friends(this, m);
        shop = new Shop(this, load(dir, "shop.json"));
        members.routes(routes); courses.routes(routes); cards.routes(routes); friends.routes(routes); shop.routes(routes);
        http.createContext("/", this::serve);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    /** The code of the last SMS the server would have sent (null before any). */
    public String lastSmsCode() { synchronized (this) { return members.lastSms; } }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server at " + s.baseUrl());
    }

    /** stubs/server/data: from the system property icaddie.server.data, else looked up from the working directory. */
    private static Path dataDir() {
        String p = System.getProperty("icaddie.server.data");
        if (p != null) return Paths.get(p);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path c = d.resolve("stubs/server/data");
            if (Files.isDirectory(c)) return c;
        }
        throw new IllegalStateException("stubs/server/data not found (set -Dicaddie.server.data)");
    }

    private static Map<String, Object> load(Path dir, String name) throws IOException {
        return Json.obj(Json.parse(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8)));
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        int code = 200;
        try {
            Req r = read(ex);
            Handler h = routes.get(r.path.toLowerCase(Locale.ROOT));
            if (h == null && r.path.startsWith("/img/")) h = courses::image;
            if (h == null && r.path.startsWith("/avatar/")) h = members::avatar;
            synchronized (this) {
                members.identify(r);
                out = h == null ? null : h.handle(r);
            }
            if (h == null) { code = 404; out = Json.map("status", false, "error", "not found: " + r.path); }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = Json.map("status", false, "error", String.valueOf(e));
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(code, "application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.code, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(raw.body); }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        // the request target as sent: URI would read "//api/..." as a host
        String target = ex.getRequestURI().toString();
        int q = target.indexOf('?');
        r.path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
        if (r.path.length() > 1 && r.path.endsWith("/")) r.path = r.path.substring(0, r.path.length() - 1);
        if (q >= 0) form(target.substring(q + 1), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        else if (type.contains("json")) {
            for (Map.Entry<String, Object> e : Json.obj(Json.tryParse(new String(body, StandardCharsets.UTF_8))).entrySet())
                r.p.put(e.getKey(), e.getValue() instanceof Map || e.getValue() instanceof List ? Json.write(e.getValue()) : Json.str(e.getValue()));
        } else form(new String(body, StandardCharsets.UTF_8), r.p);
        for (String h : new String[]{"Authorization", "X-Authorization", "Access-Token", "Token"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null && !v.isBlank()) { r.token = v.replaceFirst("^(?i)(Bearer|Basic|Token)\\s+", "").trim(); break; }
        }
        if (r.token == null && !r.get("Access_Token").isEmpty()) r.token = r.get("Access_Token");
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            into.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) { if (bytes.length > 0) r.files.put(n.group(1), bytes); }
            else r.p.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    // reply helpers shared by the areas
    static Map<String, Object> ok(Object data) { return Json.map("status", true, "data", data); }

    static Map<String, Object> ok() { return Json.map("status", true); }

    static Map<String, Object> fail(String error) { return Json.map("status", false, "error", error, "message", error); }

    static Map<String, Object> fail(int code, String error) { Map<String, Object> m = fail(error); m.put("code", code); return m; }
}
