/*
 * Robolectric tests of the order detail screens against the test server's tables. They cover a
 * running order's fields and map markers, the reminder and cancel flow, fetching an order by id
 * and type, and what a destroyed or paused screen leaves behind. They also cover a driver without
 * a phone and the review that completes an order. Orders are built from the server's rows through
 * Gson, so each check after an action reads the row again to see the server's new state.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltanix.daijia.consumer.yuegeshifuclient.AppTest;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.ShenBuOrder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The running order, cancel, remind, and review. */
public class OrderDetailTest extends AppTest {

    /**
     * Every test below runs after this login, with this device location set.
     */
    @Before
    public void login() {
        loginMember1();
        setLocation(39.9, 116.4);
    }

    /**
     * Scans the named table for the row with this id, maps it to an order with Gson and then sets
     * the given type on it. An id with no row fails the test with an AssertionError carrying that
     * id. Because each call reads the table anew, calls made after an action see the server's
     * current values.
     */
    private static ShenBuOrder order(String table, long id, int type) {
        for (Object row : server.db().getAsJsonArray(table)) {
            if (((JsonObject) row).get("id").getAsLong() == id) {
                ShenBuOrder order = new Gson().fromJson((JsonObject) row, ShenBuOrder.class);
                order.setType(type);
                return order;
            }
        }
        throw new AssertionError(id);
    }

    /** The zIndex of each marker on the map, as a tap on it reports it. */
    private static List<Integer> markers(MapView mapView) {
        // This replaces the map's marker click listener with one that records zIndexes, then taps
        // every ImageView child of the map. The zoom controls are not an ImageView, so only
        // overlay views are tapped, and their zIndexes come back in the order the views were
        // added.
        List<Integer> zIndexes = new ArrayList<>();
        mapView.getMap().setOnMarkerClickListener(marker -> zIndexes.add(marker.getZIndex()));
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i) instanceof ImageView) {
                mapView.getChildAt(i).performClick();
            }
        }
        return zIndexes;
    }

    @Test
    public void runningOrderShowsDetailsMarkersAndDriver() throws Exception {
        Intent intent = new Intent().putExtra("order", order("daijia", 2, 0));
        final OrderDetailRunning activity = Robolectric.buildActivity(OrderDetailRunning.class, intent).setup().get();
        assertEquals("火车站", ((TextView) activity.findViewById(R.id.out_set_place)).getText().toString());
        assertEquals("王师傅(1001)", ((TextView) activity.findViewById(R.id.accept_driver_name)).getText().toString());
        assertEquals("取消订单", ((TextView) activity.findViewById(R.id.left_btn)).getText().toString());
        final MapView mapView = (MapView) activity.findViewById(R.id.map_view);
        // The list is rebuilt on every check, so markers added only after a server reply are still
        // counted; it must hold 1, 2 and 3 in that order.
        waitFor(() -> markers(mapView).equals(List.of(1, 2, 3)));
        assertEquals(39.905, mapView.getMap().getMapStatus().target.latitude, 0.02);

        activity.findViewById(R.id.right_btn).performClick();
        waitFor(() -> "已提醒司机，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));

        // Robolectric records the started intent instead of launching it, so the test builds the
        // reason screen itself from that same intent.
        activity.findViewById(R.id.left_btn).performClick();
        Intent cancel = shadowOf(activity).getNextStartedActivity();
        assertEquals("张先生", cancel.getStringExtra("passengerName"));
        final CancelReasonActivity cancelActivity = Robolectric.buildActivity(CancelReasonActivity.class, cancel).setup().get();
        ((EditText) cancelActivity.findViewById(R.id.cancel_reason)).setText("行程有变");
        cancelActivity.findViewById(R.id.cancel_submit).performClick();
        waitFor(cancelActivity::isFinishing);
        // Reading the row after the reason screen has finished shows the status the server stored
        // for the cancel.
        assertEquals(4, order("daijia", 2, 0).status);
    }

    @Test
    public void orderIsFetchedByIdAndType() throws Exception {
        // There is no order extra here, so the screen has only this id and type; the destination
        // shows up only after the fetched order is handled.
        Intent intent = new Intent().putExtra("orderId", 102L).putExtra("orderType", 1);
        final OrderDetailRunning activity = Robolectric.buildActivity(OrderDetailRunning.class, intent).setup().get();
        final TextView toPlace = (TextView) activity.findViewById(R.id.to_place);
        waitFor(() -> toPlace.getText().toString().equals("会展中心"));
    }

    @Test
    public void aClosedScreenTakesNoMoreFixes() {
        Intent intent = new Intent().putExtra("order", order("daijia", 1, 0));
        ActivityController<OrderDetailRunning> running = Robolectric.buildActivity(OrderDetailRunning.class, intent).setup();
        MapView mapView = (MapView) running.get().findViewById(R.id.map_view);
        // This is the latitude the map is framed on before the device moves far away and a refresh
        // is asked for.
        double framed = mapView.getMap().getMapStatus().target.latitude;
        setLocation(30.0, 120.0);
        running.get().findViewById(R.id.loc_refresh).performClick();
        running.pause().stop().destroy();
        // This runs the main-thread tasks posted so far, such as the location stub's delivery of
        // the new fix, only after the screen is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        // A delta of zero demands the exact same target, so a fix handled after destroy would fail
        // the test.
        assertEquals(framed, mapView.getMap().getMapStatus().target.latitude, 0);
    }

    /**
     * Counts live threads whose names start as java.util.Timer names its default threads, "Timer-"
     * followed by a number.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void anOrderFetchedWhileAwayLeavesNoTimerOnceLeftAgain() throws Exception {
        long timers = timerThreads();
        Intent intent = new Intent().putExtra("orderId", 102L).putExtra("orderType", 1);
        ActivityController<OrderDetailRunning> running;
        // Setup and pause happen inside a block synchronized on the server object, so any server
        // code that locks the same object waits until the screen is already paused.
        synchronized (server) {
            running = Robolectric.buildActivity(OrderDetailRunning.class, intent).setup().pause();
        }
        final TextView toPlace = (TextView) running.get().findViewById(R.id.to_place);
        waitFor(() -> toPlace.getText().toString().equals("会展中心"));
        // After one more resume and pause, the Timer thread count must fall back to no more than
        // it was before the test.
        running.resume().pause();
        waitFor(() -> timerThreads() <= timers);
    }

    @Test
    public void driverWithoutPhoneIsNotCalled() {
        // The row with id 3 is the one this test uses for a driver with no phone, so a tap shows a
        // toast instead of starting a call.
        Intent intent = new Intent().putExtra("order", order("daijia", 3, 0));
        OrderDetailRunning activity = Robolectric.buildActivity(OrderDetailRunning.class, intent).setup().get();
        activity.findViewById(R.id.call_driver).performClick();
        assertEquals("司机的电话号码为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewMarksTheOrderReviewed() throws Exception {
        Intent intent = new Intent().putExtra("order", order("daijia", 5, 0));
        final OrderDetailReview activity = Robolectric.buildActivity(OrderDetailReview.class, intent).setup().get();
        ((RatingBar) activity.findViewById(R.id.review_star)).setRating(4);
        ((EditText) activity.findViewById(R.id.review_content)).setText("很好");
        // Once the submit finishes the screen, the re-read row must be marked reviewed and report
        // the status text 已完成.
        activity.findViewById(R.id.review_submit).performClick();
        waitFor(activity::isFinishing);
        assertTrue(order("daijia", 5, 0).review);
        assertEquals("已完成", order("daijia", 5, 0).getStatus());
    }
}
