/*
 * Stand-in: a small replacement of the app's backend (both hosts, wx.server.example and
 * pay.example), which can't be had here. An in-memory HTTP server seeded from seed.json beside
 * it; the app reaches it through the JVM's http.proxyHost/http.proxyPort, so it serves both hosts
 * by path. WeChat/Alipay prepay is a billing stand-in: it always answers unpaid.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    private final HttpServer http;
    private JsonObject db;

    public StubServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Starts again from the seed data. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public synchronized JsonObject db() {
        return db;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        JsonObject answer = new JsonObject();
        try {
            JsonElement data;
            synchronized (this) {
                data = answer(exchange.getRequestURI().getPath(), q);
            }
            answer.addProperty("success", true);
            answer.add("data", data);
        } catch (IllegalArgumentException e) {
            answer.addProperty("success", false);
            answer.addProperty("message", e.getMessage());
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String path, Map<String, String> q) {
        String[] parts = path.replaceFirst("^/api/", "").split("/");
        String table = parts[0];
        String action = parts.length > 1 ? parts[1] : "";
        switch (table + "/" + action) {
            case "company/settings":
                JsonObject settings = db.getAsJsonObject("settings").deepCopy();
                settings.add("carTypes", db.get("carTypes"));
                return settings;
            case "member/login":
                return login(need(q, "phone"));
            case "member/addresses":
                return filter(db.getAsJsonArray("addresses"), "memberId", num(q, "memberId"));
            case "coupon/usable":
                return filter(db.getAsJsonArray("coupons"), "memberId", num(q, "memberId"), "couponStatus", 1);
            case "coupon/page":
                return page(filter(db.getAsJsonArray("coupons"), "memberId", num(q, "memberId")), q, 0);
            case "coupon/add":
                return addCoupon((long) num(q, "memberId"), need(q, "code"));
            case "notice/page":
                return page(db.getAsJsonArray("notices"), q, 0);
            case "driver/place":
                JsonObject driver = find(db.getAsJsonArray("drivers"), "driverId", num(q, "employId"));
                JsonObject place = new JsonObject();
                place.add("lat", driver.get("driverLat"));
                place.add("lng", driver.get("driverLng"));
                place.addProperty("place", driver.get("driverName").getAsString());
                return place;
        }
        if (table.equals("daijia") || table.equals("zhuanche")) {
            switch (action) {
                case "findOne":
                    return find(db.getAsJsonArray(table), "id", num(q, "orderId"));
                case "orders":
                    return page(filter(db.getAsJsonArray(table), "passengerId", num(q, "memberId")), q, 1);
                case "cuiyicui":
                    JsonObject reminded = new JsonObject();
                    reminded.addProperty("running", running(table, find(db.getAsJsonArray(table), "id", num(q, "orderId"))));
                    return reminded;
                case "cancel":
                    JsonObject order = find(db.getAsJsonArray(table), "id", num(q, "orderId"));
                    if (!running(table, order)) {
                        throw new IllegalArgumentException("订单无法取消");
                    }
                    order.addProperty("status", table.equals("daijia") ? 4 : 6);
                    order.addProperty("cancelReason", need(q, "reason"));
                    return order;
                case "review":
                    JsonObject done = find(db.getAsJsonArray(table), "id", num(q, "orderId"));
                    int star = (int) num(q, "star");
                    if (!finished(table, done) || done.get("review").getAsBoolean()) {
                        throw new IllegalArgumentException("订单无法评价");
                    }
                    if (star < 1 || star > 5) {
                        throw new IllegalArgumentException("请为司机打分");
                    }
                    done.addProperty("review", true);
                    done.addProperty("reviewStar", star);
                    done.addProperty("reviewContent", q.getOrDefault("content", ""));
                    return done;
            }
        }
        throw new IllegalArgumentException("无法处理的请求: " + path);
    }

    private JsonObject login(String phone) {
        JsonArray members = db.getAsJsonArray("members");
        for (JsonElement e : members) {
            if (e.getAsJsonObject().get("memberPhone").getAsString().equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        JsonObject member = new JsonObject();
        member.addProperty("memberId", nextId(members, "memberId"));
        member.addProperty("memberName", phone);
        member.addProperty("memberPhone", phone);
        member.addProperty("memberCompanyId", 0);
        member.addProperty("memberCompanyName", "");
        member.addProperty("balance", 0);
        member.addProperty("overdraw", false);
        members.add(member);
        return member;
    }

    private JsonObject addCoupon(long memberId, String code) {
        for (JsonElement e : db.getAsJsonArray("codes")) {
            JsonObject kind = e.getAsJsonObject();
            if (kind.get("code").getAsString().equalsIgnoreCase(code)) {
                JsonArray coupons = db.getAsJsonArray("coupons");
                JsonObject coupon = new JsonObject();
                coupon.addProperty("couponId", nextId(coupons, "couponId"));
                coupon.addProperty("memberId", memberId);
                coupon.add("couponMoney", kind.get("couponMoney"));
                coupon.add("startTime", kind.get("startTime"));
                coupon.add("endTime", kind.get("endTime"));
                coupon.addProperty("couponStatus", 1);
                coupons.add(coupon);
                return coupon;
            }
        }
        throw new IllegalArgumentException("优惠码无效");
    }

    /** The page asked for by page and size; first is the number of the first page. */
    static JsonArray page(JsonArray rows, Map<String, String> q, int first) {
        int size = (int) num(q, "size");
        int from = ((int) num(q, "page") - first) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, rows.size()); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** 代驾 runs in status 0 to 2 and ends in 3 or 6; 专车 runs in 0 to 4 and ends in 5. */
    static boolean running(String table, JsonObject order) {
        return order.get("status").getAsInt() <= (table.equals("daijia") ? 2 : 4);
    }

    static boolean finished(String table, JsonObject order) {
        int status = order.get("status").getAsInt();
        return table.equals("daijia") ? status == 3 || status == 6 : status == 5;
    }

    static String need(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException("缺少参数 " + name);
        }
        return value.trim();
    }

    static double num(Map<String, String> q, String name) {
        try {
            return Double.parseDouble(need(q, name));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("参数错误 " + name);
        }
    }

    static long nextId(JsonArray rows, String key) {
        long max = 0;
        for (JsonElement e : rows) {
            max = Math.max(max, e.getAsJsonObject().get(key).getAsLong());
        }
        return max + 1;
    }

    static JsonObject find(JsonArray rows, String key, double value) {
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get(key).getAsDouble() == value) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("未找到: " + key + "=" + (long) value);
    }

    /** The rows whose fields equal the given values (name, value pairs). */
    static JsonArray filter(JsonArray rows, Object... pairs) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            boolean match = true;
            for (int i = 0; i < pairs.length; i += 2) {
                JsonElement field = e.getAsJsonObject().get((String) pairs[i]);
                match &= field != null && field.getAsDouble() == ((Number) pairs[i + 1]).doubleValue();
            }
            if (match) {
                out.add(e);
            }
        }
        return out;
    }
}
