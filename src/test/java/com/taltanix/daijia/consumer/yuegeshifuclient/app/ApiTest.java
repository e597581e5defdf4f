/*
 * Checks how Api routes request outcomes to ApiCallbackJson1. Each test starts a request with a
 * shared recording callback, waits until one of its three methods has stored a description, and
 * then compares that description. A server error message should reach doError, and a proxy port
 * with nothing listening should reach connErr.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.app;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.yuegeshifuclient.AppTest;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

public class ApiTest extends AppTest {
    /**
     * Atomic because the callback may run on a thread other than the one polling in waitFor.
     */
    private final AtomicReference<String> outcome = new AtomicReference<>();
    private final Api.ApiCallbackJson1 record = new Api.ApiCallbackJson1() {
        @Override
        public void doSuccess(JsonElement data) {
            outcome.set("success " + data);
        }

        @Override
        public void doError(String message) {
            outcome.set("error " + message);
        }

        @Override
        public void connErr() {
            outcome.set("connErr");
        }
    };

    @Test
    public void serverMessageReachesDoError() throws Exception {
        Api.getInstance().findOne("http://wx.server.example/api/daijia", 999, record);
        waitFor(() -> outcome.get() != null);
        assertEquals("error 未找到: id=999", outcome.get());
    }

    @Test
    public void noServerReachesConnErr() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket yields a port that nothing is listening on,
        // so connecting through it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        Api.getInstance().queryAllCoupons(1, record);
        waitFor(() -> outcome.get() != null);
        assertEquals("connErr", outcome.get());
    }
}
