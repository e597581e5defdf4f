/*
 * startApp follows the real start path. It sets a device location, creates SplashActivity and
 * pumps the main looper until the splash finishes. It then checks that MapActivity was started,
 * builds that activity from the same intent and waits for the driver count view. The test checks
 * what the splash stored in preferences and in the local car types, prints a summary of the map
 * screen, and checks the tab order, the selected tab, the driver count and the call button.
 * startApp and text are public and static so that other tests can reuse them.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yuegeshifuclient.data.CarType;
import com.taltanix.daijia.consumer.yuegeshifuclient.view.MapActivity;
import com.taltanix.daijia.consumer.yuegeshifuclient.view.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: the splash locates the passenger and loads the company settings, then opens the map,
 * which shows a tab per service with the first selected, and that tab's drivers. Run alone it is the README's start
 * command, and prints what the map screen shows.
 */
public class StartAppTest extends AppTest {

    /** Starts the app as a user does on a new install, where the device has a position. */
    public static MapActivity startApp() throws Exception {
        // The longitude set here is the one the preference check later expects to find stored.
        setLocation(39.9, 116.4);
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(splash::isFinishing);
        // Robolectric records started activities instead of launching them, so the map screen has
        // to be built by hand from the recorded intent.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        final MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // Polls until the map's layout containing driver_number has been set.
        waitFor(() -> map.findViewById(R.id.driver_number) != null);
        return map;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void splashStoresSettingsAndMapShowsTabsAndDrivers() throws Exception {
        MapActivity map = startApp();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(map);
        assertTrue(preferences.getBoolean("paotui", false));
        assertEquals("4008001234", preferences.getString("callNumber", ""));
        assertEquals("http://wx.server.example/invite", preferences.getString("shareURL", ""));
        assertEquals("商务型", CarType.findAll().get(1).getName());
        // The stored longitude is a float, so it is compared with a tolerance of 1e-5.
        assertEquals(116.4f, preferences.getFloat("lng", 0), 1e-5);

        ViewGroup tabs = (ViewGroup) map.findViewById(R.id.no_scroll_service_type);
        StringBuilder shown = new StringBuilder("Map screen\n  tabs:");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i).findViewById(R.id.service_type);
            // A tab counts as selected when it has a background drawable; unselected tabs are
            // expected to have none.
            shown.append(' ').append(tab.getText()).append(tab.getBackground() != null ? "(selected)" : "");
        }
        shown.append("\n  drivers nearby: ").append(text(map, R.id.driver_number)).append(text(map, R.id.service_here))
                .append("\n  call button: ").append(text(map, R.id.call_car))
                .append("\n  start time: ").append(text(map, R.id.out_set_time))
                .append("\n  destination: ").append(text(map, R.id.txt_to_place))
                .append("\n  coupon: ").append(text(map, R.id.coupon_txt));
        System.out.println(shown);
        // The whole summary is the failure message, so a mismatch shows everything the screen
        // held.
        assertTrue(shown.toString(), shown.toString().contains("tabs: 代驾(selected) 专车 租车 跑腿\n"));
        assertEquals("2", text(map, R.id.driver_number));
        assertEquals("呼叫代驾", text(map, R.id.call_car));
    }
}
