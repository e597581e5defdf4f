package com.taltanix.daijia.consumer.yuegeshifuclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.Member;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.StubServer;

/** Starts the stub server once, seeds it anew for each test and points the app's HTTP at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new StubServer(0);
        }
        server.reset();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        System.setProperty("javax.net.ssl.trustStore", server.trustStore().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "stubserver");
    }

    /** Logs member 1 of the seed data in, as LoginActivity leaves it. */
    protected static void loginMember1() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("login", true).putLong("memberID", 1).putString("phone", "13800000001").commit();
        new Gson().fromJson(server.db().getAsJsonArray("members").get(0), Member.class).save();
    }

    /** The services that the company settings enable, as SplashPresenter stores them. */
    protected static void enableServices() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("daijia", true).putBoolean("zhuanche", true).putBoolean("zuche", true)
                .putBoolean("paotui", true).commit();
    }

    /** The platform's last known location, which the location stand-in hands on. */
    protected static void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the main looper until done holds (the app's requests answer on other threads). */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }
}
