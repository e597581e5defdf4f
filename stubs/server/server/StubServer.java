/*
 * Stand-in: a small replacement of the app's backend (both hosts, wx.server.example and
 * pay.example), which can't be had here. An in-memory HTTP server seeded from seed.json beside
 * it; the app reaches it through the JVM's http.proxyHost/http.proxyPort, so it serves both hosts
 * by path. pay.example answers only over TLS: https.proxyHost/https.proxyPort point at tunnelPort(),
 * which tunnels to an HTTPS server whose certificate, made by keytool for pay.example, is in
 * trustStore(). WeChat/Alipay prepay is a billing stand-in: it always answers unpaid. The images
 * that its data names are answered with placeholder.png beside it.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static final char[] PASSWORD = "stubserver".toCharArray();
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final Path trustStore;
    private JsonObject db;

    public StubServer(int port) throws IOException, GeneralSecurityException, InterruptedException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        trustStore = Files.createTempFile("stubserver", ".p12");
        Files.delete(trustStore);
        trustStore.toFile().deleteOnExit();
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "pay", "-keyalg", "RSA", "-dname", "CN=pay.example", "-ext", "SAN=dns:pay.example",
                "-keystore", trustStore.toString(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD)).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(trustStore)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::tunnel, "stubserver-tunnel");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The port that https.proxyPort names: it answers CONNECT and tunnels to the HTTPS server. */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    /** The PKCS12 store (password "stubserver") that holds the HTTPS server's certificate. */
    public Path trustStore() {
        return trustStore;
    }

    public void stop() throws IOException {
        http.stop(0);
        https.stop(0);
        tunnel.close();
    }

    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                final Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                StringBuilder head = new StringBuilder();
                // The request head is read only up to its blank line and is never parsed, so any
                // request gets the 200 reply below, whereas an HTTP proxy accepts a CONNECT only
                // when it can reach the named target.
                while (head.indexOf("\r\n\r\n") < 0) {
                    int b = in.read();
                    if (b < 0) {
                        throw new IOException("closed before CONNECT");
                    }
                    head.append((char) b);
                }
                // Every tunnel leads to the local HTTPS server, whatever host the CONNECT line
                // names; an HTTP proxy opens a connection to the host and port given in the
                // request.
                final Socket target = new Socket("127.0.0.1", https.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                pipe(client, target);
                pipe(target, client);
            } catch (IOException e) {
                // The tunnel serves the next client.
            }
        }
    }

    private static void pipe(final Socket from, final Socket to) {
        Thread copy = new Thread(() -> {
            try {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException e) {
                // The other side closed.
            } finally {
                try {
                    from.close();
                    to.close();
                } catch (IOException e) {
                    // Already closed.
                }
            }
        }, "stubserver-pipe");
        copy.setDaemon(true);
        copy.start();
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
        if (!(exchange instanceof HttpsExchange) && "pay.example".equals(exchange.getRequestURI().getHost())) {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        if (namesImage(exchange.getRequestURI().getPath())) {
            send(exchange, "image/png", Files.readAllBytes(Paths.get("stubs/server/placeholder.png")));
            return;
        }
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
        send(exchange, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Whether the data names an image at this path (the share image, a driver's photo): a placeholder answers it. */
    private synchronized boolean namesImage(String path) {
        List<JsonElement> urls = new ArrayList<>();
        urls.add(db.getAsJsonObject("settings").get("shareImage"));
        for (JsonElement driver : db.getAsJsonArray("drivers")) {
            urls.add(driver.getAsJsonObject().get("driverHead"));
        }
        for (JsonElement url : urls) {
            if (URI.create(url.getAsString()).getPath().equals(path)) {
                return true;
            }
        }
        return false;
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
                case "drivers":
                    return drivers(table, num(q, "lat"), num(q, "lng"), num(q, "carTypeId"));
                case "price":
                    return price(table, q);
                case "create":
                    return create(table, q);
                case "wxprepay":
                case "aliprepay":
                    find(db.getAsJsonArray(table), "id", num(q, "orderId"));
                    JsonObject unpaid = new JsonObject();
                    unpaid.addProperty("paid", false);
                    return unpaid;
                case "balanceSignPay":
                    return balanceSignPay(find(db.getAsJsonArray(table), "id", num(q, "orderId")),
                            find(db.getAsJsonArray("members"), "memberId", num(q, "passengerId")), need(q, "payType"));
                case "orders":
                    // The passenger's orders that the app opens: running or finished, not cancelled.
                    JsonArray opened = new JsonArray();
                    for (JsonElement e : filter(db.getAsJsonArray(table), "passengerId", num(q, "memberId"))) {
                        if (running(table, e.getAsJsonObject()) || finished(table, e.getAsJsonObject())) {
                            opened.add(e);
                        }
                    }
                    return page(opened, q, 1);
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

    /** The drivers of the service within 5 km, nearest first; 专车 ones of the car type. */
    private JsonArray drivers(String service, double lat, double lng, double carTypeId) {
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("service").getAsString().equals(service) && (service.equals("daijia") || d.get("carTypeId").getAsDouble() == carTypeId)
                    && km(lat, lng, d.get("driverLat").getAsDouble(), d.get("driverLng").getAsDouble()) <= 5) {
                near.add(d);
            }
        }
        near.sort(Comparator.comparingDouble(d -> km(lat, lng, d.get("driverLat").getAsDouble(), d.get("driverLng").getAsDouble())));
        JsonArray out = new JsonArray();
        near.forEach(out::add);
        return out;
    }

    /** The straight-line distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** 专车: the car type's rates; 代驾: the start price covers the first km, then a price per step. */
    private JsonObject price(String service, Map<String, String> q) {
        double mileage = Math.round(km(num(q, "startLat"), num(q, "startLng"), num(q, "endLat"), num(q, "endLng")) * 10) / 10.0;
        int minutes = (int) Math.round(mileage / 30 * 60);
        JsonObject settings = db.getAsJsonObject("settings");
        double start;
        double byMileage;
        double byTime;
        String detail;
        if (service.equals("zhuanche")) {
            JsonObject carType = find(db.getAsJsonArray("carTypes"), "carTypeId", num(q, "carTypeId"));
            if (carType.get("areaId").getAsDouble() != num(q, "areaId")) {
                throw new IllegalArgumentException("该地区暂无此车型");
            }
            start = carType.get("startPrice").getAsDouble();
            byMileage = round2(carType.get("mileagePrice").getAsDouble() * mileage);
            byTime = round2(carType.get("travelTimePrice").getAsDouble() * minutes);
            detail = "起步价" + start + "元，里程费每公里" + carType.get("mileagePrice") + "元，时长费每分钟"
                    + carType.get("travelTimePrice") + "元";
        } else {
            start = settings.get("daijiaStartPrice").getAsDouble();
            double covered = settings.get("daijiaStartMileage").getAsDouble();
            double step = settings.get("daijiaMileageStep").getAsDouble();
            byMileage = Math.ceil(Math.max(0, mileage - covered) / step) * settings.get("daijiaMileagePrice").getAsDouble();
            byTime = 0;
            detail = "起步价" + start + "元（含" + covered + "公里），超出后每" + step + "公里加收"
                    + settings.get("daijiaMileagePrice") + "元";
        }
        JsonObject price = new JsonObject();
        price.addProperty("money", round2(start + byMileage + byTime));
        price.addProperty("startPrice", start);
        price.addProperty("mileagePrice", byMileage);
        price.addProperty("mileage", mileage);
        price.addProperty("travelTimePrice", byTime);
        price.addProperty("travelTime", minutes);
        price.addProperty("payDetail", detail);
        return price;
    }

    /** A new order of the passenger; a 代驾 coupon of the passenger is used on it. */
    private JsonObject create(String service, Map<String, String> q) {
        JsonObject member = find(db.getAsJsonArray("members"), "memberId", num(q, "passengerId"));
        if (q.get("startAddress") == null || num(q, "startLat") == 0) {
            throw new IllegalArgumentException("请选择出发地点");
        }
        JsonArray orders = db.getAsJsonArray(service);
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId(orders, "id"));
        order.addProperty("passengerId", member.get("memberId").getAsLong());
        long serverTime = (long) num(q, "serverTime");
        order.addProperty("serverTime", serverTime == 0 ? System.currentTimeMillis() : serverTime);
        for (String key : new String[]{"startAddress", "startDetailAddress", "endAddress", "endDetailAddress", "orderPhone"}) {
            order.addProperty(key, q.getOrDefault(key, ""));
        }
        for (String key : new String[]{"startLat", "startLng", "endLat", "endLng", "budgetPay"}) {
            order.addProperty(key, num(q, key));
        }
        order.addProperty("realPay", num(q, "budgetPay"));
        order.addProperty("status", 0);
        order.addProperty("treatment", false);
        order.addProperty("review", false);
        order.addProperty("paid", false);
        order.addProperty("employId", 0);
        double couponMoney = 0;
        if (q.containsKey("couponId") && num(q, "couponId") != 0) {
            JsonObject coupon = find(db.getAsJsonArray("coupons"), "couponId", num(q, "couponId"));
            if (coupon.get("memberId").getAsLong() != member.get("memberId").getAsLong() || coupon.get("couponStatus").getAsInt() != 1) {
                throw new IllegalArgumentException("优惠券不可用");
            }
            coupon.addProperty("couponStatus", 2);
            couponMoney = coupon.get("couponMoney").getAsDouble();
        }
        order.addProperty("couponMoney", couponMoney);
        if (service.equals("zhuanche")) {
            order.addProperty("carTypeId", (long) num(q, "carTypeId"));
        }
        orders.add(order);
        JsonObject answer = order.deepCopy();
        answer.addProperty("aliPay", true);
        answer.addProperty("weixinPay", true);
        answer.add("overdraw", member.get("overdraw"));
        return answer;
    }

    /** Pays what is due after the coupon from the member's balance, or by signing when the member may. */
    private JsonObject balanceSignPay(JsonObject order, JsonObject member, String payType) {
        if (order.has("paid") && order.get("paid").getAsBoolean()) {
            throw new IllegalArgumentException("订单已支付");
        }
        double due = Math.max(0, order.get("budgetPay").getAsDouble()
                - (order.has("couponMoney") ? order.get("couponMoney").getAsDouble() : 0));
        if (payType.equals("balance")) {
            double balance = member.get("balance").getAsDouble();
            if (balance < due) {
                throw new IllegalArgumentException("余额不足");
            }
            member.addProperty("balance", round2(balance - due));
        } else if (!payType.equals("sign") || !member.get("overdraw").getAsBoolean()) {
            throw new IllegalArgumentException("您不能签单");
        }
        order.addProperty("paid", true);
        order.addProperty("payType", payType);
        JsonObject paid = new JsonObject();
        paid.addProperty("paid", true);
        return paid;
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
