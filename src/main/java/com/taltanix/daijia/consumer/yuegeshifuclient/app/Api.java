/*
 * Sends every server request as an HTTP GET on a fresh background thread. get builds the query
 * from name, value pairs, reads the JSON answer and hands it to an ApiCallbackJson1; the other
 * methods only fix the path and the pairs for one endpoint. Callbacks run on that background
 * thread, so callers that touch views wrap them, as UiCallback does. The one shared instance holds
 * no state of its own.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.app;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's HTTP client. Each request runs on a background thread and calls back there. The server
 * answers {"success": true, "data": ...} or {"success": false, "message": ...}.
 */
public class Api {
    public static final String HOST = "http://wx.server.example/api";

    /**
     * Created lazily by getInstance, whose lock keeps two threads from each creating one.
     */
    private static Api instance;

    /**
     * Exactly one of the three methods is called per request: connErr when no JSON object could be
     * read, otherwise doSuccess or doError by the answer's success flag.
     */
    public interface ApiCallbackJson1 {
        void doSuccess(JsonElement data);

        void doError(String message);

        void connErr();
    }

    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    /** Sends a GET to url with the given name, value pairs as its query. */
    public void get(final String url, final ApiCallbackJson1 callback, final Object... params) {
        // Each call starts its own thread, so answers to several requests can arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject answer;
                try {
                    // e.g. url ".../notice/page" with params "page", 0, "size", 10 gives
                    // ".../notice/page?page=0&size=10".
                    StringBuilder query = new StringBuilder(url);
                    if (!url.endsWith("?")) {
                        query.append('?');
                    }
                    // params are read as name, value pairs; an odd count makes params[i + 1]
                    // throw, and the catch below turns that into connErr.
                    for (int i = 0; i < params.length; i += 2) {
                        // A null value drops the whole pair, so an optional argument passed as
                        // null is left out of the query.
                        if (params[i + 1] == null) {
                            continue;
                        }
                        // There is no separator right after the '?' and an '&' before every later
                        // pair; only the value is URL-encoded as UTF-8, and the name is written as
                        // given.
                        query.append(query.charAt(query.length() - 1) == '?' ? "" : "&").append(params[i]).append('=')
                                .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
                    // Connecting and reading each give up after 10 seconds, which ends in connErr.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // A status of 400 or above still has its body read from the error stream, so a
                    // server error with a JSON body reaches doError with its message; a null error
                    // stream fails here and ends in connErr.
                    try (Reader reader = new InputStreamReader(connection.getResponseCode() < 400
                            ? connection.getInputStream() : connection.getErrorStream(), "UTF-8")) {
                        // A body that is not a JSON object throws here and is handled like a
                        // failed connection.
                        answer = JsonParser.parseReader(reader).getAsJsonObject();
                    } finally {
                        // Runs after the reader is closed, whether parsing worked or not.
                        connection.disconnect();
                    }
                } catch (IOException | RuntimeException e) {
                    callback.connErr();
                    return;
                }
                // A missing or false success flag counts as an error.
                if (answer.has("success") && answer.get("success").getAsBoolean()) {
                    // doSuccess gets null when the answer has no data member.
                    callback.doSuccess(answer.get("data"));
                } else {
                    // Without a message member the error text is the empty string.
                    callback.doError(answer.has("message") ? answer.get("message").getAsString() : "");
                }
            }
        }).start();
    }

    /**
     * Unlike the other endpoints, this one takes its host from the caller.
     */
    public void findOne(String urlHost, long orderId, ApiCallbackJson1 callback) {
        get(urlHost + "/findOne", callback, "orderId", orderId);
    }

    /**
     * /coupon/usable returns all usable coupons at once, with no paging.
     */
    public void queryAllCoupons(long memberId, ApiCallbackJson1 callback) {
        get(HOST + "/coupon/usable", callback, "memberId", memberId);
    }

    public void login(String phone, ApiCallbackJson1 callback) {
        get(HOST + "/member/login", callback, "phone", phone);
    }

    public void queryCoupons(long memberId, int page, int size, ApiCallbackJson1 callback) {
        get(HOST + "/coupon/page", callback, "memberId", memberId, "page", page, "size", size);
    }

    public void addCoupon(long memberId, String code, ApiCallbackJson1 callback) {
        get(HOST + "/coupon/add", callback, "memberId", memberId, "code", code);
    }

    public void pageNotice(int page, int size, ApiCallbackJson1 callback) {
        get(HOST + "/notice/page", callback, "page", page, "size", size);
    }

    /** service: daijia or zhuanche, as in the order URLs. */
    public void findOrders(String service, long memberId, int page, int size, ApiCallbackJson1 callback) {
        get(HOST + "/" + service + "/orders", callback, "memberId", memberId, "page", page, "size", size);
    }

    /**
     * service is daijia or zhuanche, as in findOrders.
     */
    public void remind(String service, long orderId, ApiCallbackJson1 callback) {
        get(HOST + "/" + service + "/cuiyicui", callback, "orderId", orderId);
    }

    public void cancelOrder(String service, long orderId, String reason, String passengerName, ApiCallbackJson1 callback) {
        get(HOST + "/" + service + "/cancel", callback, "orderId", orderId, "reason", reason, "passengerName", passengerName);
    }

    public void reviewOrder(String service, long orderId, int star, String content, ApiCallbackJson1 callback) {
        get(HOST + "/" + service + "/review", callback, "orderId", orderId, "star", star, "content", content);
    }

    public void driverPlace(long employId, ApiCallbackJson1 callback) {
        get(HOST + "/driver/place", callback, "employId", employId);
    }

    public void commonAddresses(long memberId, ApiCallbackJson1 callback) {
        get(HOST + "/member/addresses", callback, "memberId", memberId);
    }

    /**
     * The only request that sends no parameters.
     */
    public void companySettings(ApiCallbackJson1 callback) {
        get(HOST + "/company/settings", callback);
    }

    public void nearbyDrivers(String service, double lat, double lng, long carTypeId, ApiCallbackJson1 callback) {
        get(HOST + "/" + service + "/drivers", callback, "lat", lat, "lng", lng, "carTypeId", carTypeId);
    }

    /**
     * The caller supplies all name, value pairs; service only picks the path.
     */
    public void estimatePrice(String service, ApiCallbackJson1 callback, Object... params) {
        get(HOST + "/" + service + "/price", callback, params);
    }

    public void createOrder(String service, ApiCallbackJson1 callback, Object... params) {
        get(HOST + "/" + service + "/create", callback, params);
    }
}
