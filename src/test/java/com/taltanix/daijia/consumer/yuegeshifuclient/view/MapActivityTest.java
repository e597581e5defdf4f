/*
 * Exercises MapActivity end to end under Robolectric, starting from StartAppTest.startApp: service
 * tabs, start and destination picking, the price estimate, coupons, ordering with payment, driver
 * markers, ads and the back key. Sub-screens are never really run. The opened helper checks the
 * next started intent, and receiveResult feeds back the result that screen would return; the main
 * looper is then idled so the map handles it. Server-side effects are read through server.db(),
 * and tests that need a member log one in before onResume so the map reloads.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import static com.taltanix.daijia.consumer.yuegeshifuclient.StartAppTest.startApp;
import static com.taltanix.daijia.consumer.yuegeshifuclient.StartAppTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.consumer.yuegeshifuclient.AppTest;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

/** The main map: tabs, drivers, places, price, coupon, calling a car and paying, ads, back key. */
public class MapActivityTest extends AppTest {

    /**
     * Takes the next intent the activity started and fails unless it targets the given screen; the
     * returned intent is what receiveResult needs to route a result back.
     */
    private static Intent opened(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Clicks the service tab at the given index in the tab strip; going by the tests below, index
     * 3 is the paotui tab.
     */
    private static void tab(MapActivity map, int index) {
        ((ViewGroup) map.findViewById(R.id.no_scroll_service_type)).getChildAt(index).performClick();
    }

    /** The destination as ManuallyLocateActivity returns it. */
    private static void chooseDestination(MapActivity map) {
        map.findViewById(R.id.to_place).performClick();
        // An empty business plus a detail text is what a plain map pick returns; receiveResult
        // replays this as the answer to the intent opened just above.
        shadowOf(map).receiveResult(opened(map, ManuallyLocateActivity.class), Activity.RESULT_OK, new Intent()
                .putExtra("lat", 40.0).putExtra("lng", 116.5).putExtra("business", "").putExtra("detail", "北纬40 东经116.5"));
        // Idling lets the map handle the result before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A short finger drag: down at (100,100), a move to (60,160), and up there, so the view sees a
     * shift of 40 pixels left and 60 down.
     */
    private static void drag(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 160, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 160, 0));
    }

    /** The view's left, top, right and bottom on the screen, which it must lie on with a size. */
    private static int[] onScreen(Activity activity, int id) {
        View view = activity.findViewById(id);
        View screen = activity.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Box as left, top, right, bottom: with at = (10, 200) and a 100 by 48 view it is {10,
        // 200, 110, 248}.
        int[] box = {at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
        // Fails if the view is hidden, spills off the decor view or has zero width or height, so a
        // tap at its middle lands on the screen.
        assertTrue(view.isShown() && box[0] >= 0 && box[1] >= 0 && box[2] <= screen.getWidth()
                && box[3] <= screen.getHeight() && box[2] > box[0] && box[3] > box[1]);
        return box;
    }

    /** A finger's tap in the middle of the view, through the whole screen. */
    private static void tap(Activity activity, int id) {
        int[] box = onScreen(activity, id);
        // Middle of the box: for {10, 200, 110, 248} that is (60, 224).
        float x = (box[0] + box[2]) / 2f;
        float y = (box[1] + box[3]) / 2f;
        long t = SystemClock.uptimeMillis();
        // The touch is sent to the decor view rather than the target, so whatever view lies on top
        // at that point takes it, as with a real finger.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One second of main-looper time lets the click, and any animation it starts, finish
        // before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theOrderPanelLiesOnTheScreenAndSlides() throws Exception {
        final MapActivity map = startApp();
        int[] start = onScreen(map, R.id.out_set_place_container);
        // The destination row must sit 48 pixels below the top of the start container.
        assertEquals(start[1] + 48, onScreen(map, R.id.to_place)[1]);
        for (int id : new int[]{R.id.refresh, R.id.rotate_btn}) {
            int[] box = onScreen(map, id);
            // The refresh and rotate buttons must fit between the bottom of the personal centre
            // button and the top of the order panel.
            assertTrue(box[1] >= onScreen(map, R.id.personal_center)[3] && box[3] <= start[1]);
        }
        // After the rotate button is tapped, the coupon text ends above where the panel first
        // began, and the button sits above the time row.
        tap(map, R.id.rotate_btn);
        assertTrue(onScreen(map, R.id.coupon_txt)[3] <= start[1]);
        assertTrue(onScreen(map, R.id.rotate_btn)[3] <= onScreen(map, R.id.out_set_time)[1]);

        chooseDestination(map);
        waitFor(() -> "59.0".equals(text(map, R.id.should_cash)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once a price is shown, the price row lies below the destination row.
        assertTrue(onScreen(map, R.id.to_place)[3] <= onScreen(map, R.id.should_cash)[1]);
        tap(map, R.id.call_car);
        // With no member logged in, tapping call_car leads to LoginActivity.
        opened(map, LoginActivity.class);
    }

    @Test
    public void eachTabQueriesItsDriversAndPaotuiIsSelected() throws Exception {
        final MapActivity map = startApp();
        tab(map, 1);
        // Tab 1 must show one driver and relabel the call button, both at the same moment.
        waitFor(() -> "1".equals(text(map, R.id.driver_number)) && "呼叫专车".equals(text(map, R.id.call_car)));
        ViewGroup carTypes = (ViewGroup) ((ViewGroup) map.findViewById(R.id.zhuanche_detail_detail)).getChildAt(0);
        // The first child of the detail panel holds one view per car type, two here.
        assertEquals(2, carTypes.getChildCount());
        carTypes.getChildAt(1).performClick();
        TextView secondType = (TextView) carTypes.getChildAt(1).findViewById(R.id.service_type);
        // The clicked type turns orange, and the map's car type id must then become 2.
        assertEquals(map.getResources().getColor(R.color.orange), secondType.getCurrentTextColor());
        waitFor(() -> map.getCarTypeId() == 2 && map.findViewById(R.id.driver_number) != null);

        tab(map, 3);
        // The service type is checked with no wait after the click.
        assertEquals("跑腿", map.getServiceType());
        TextView paotui = (TextView) ((ViewGroup) map.findViewById(R.id.no_scroll_service_type)).getChildAt(3)
                .findViewById(R.id.service_type);
        // Selection moves across tabs: the chosen tab's text turns white and the first tab loses
        // its background.
        assertEquals(map.getResources().getColor(R.color.white), paotui.getCurrentTextColor());
        TextView daijia = (TextView) ((ViewGroup) map.findViewById(R.id.no_scroll_service_type)).getChildAt(0)
                .findViewById(R.id.service_type);
        assertEquals(null, daijia.getBackground());
    }

    @Test
    public void noDriverWindowDialsTheServiceNumber() throws Exception {
        final MapActivity map = startApp();
        // Clicking the start container opens the same picker as the destination row, and its
        // answer sets the start.
        map.findViewById(R.id.out_set_place_container).performClick();
        shadowOf(map).receiveResult(opened(map, ManuallyLocateActivity.class), Activity.RESULT_OK, new Intent()
                .putExtra("lat", 30.0).putExtra("lng", 120.0).putExtra("business", "西湖").putExtra("detail", "湖边"));
        // A start at 30, 120 brings up the no-driver window. The start text shows the business
        // name, not the detail.
        waitFor(() -> map.findViewById(R.id.no_driver) != null);
        assertEquals("西湖", text(map, R.id.txt_out_set_place));
        ((View) map.findViewById(R.id.no_driver).getParent()).performClick();
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void locateMeAndMovingTheMapSetTheStart() throws Exception {
        final MapActivity map = startApp();
        // The refresh button reads the location set here.
        setLocation(39.91, 116.41);
        map.findViewById(R.id.refresh).performClick();
        // The start text prints both coordinates with four decimals, so 39.91 becomes 39.9100.
        waitFor(() -> "北纬39.9100 东经116.4100".equals(text(map, R.id.txt_out_set_place)));
        // The latitude is also kept in preferences as a float, hence the 1e-5 tolerance.
        assertEquals(39.91f, PreferenceManager.getDefaultSharedPreferences(map).getFloat("lat", 0), 1e-5);

        drag(map.findViewById(R.id.driver_map_view));
        // After the drag the text must still begin with 39.91 but differ from the located point,
        // so the centre moved only a little.
        waitFor(() -> text(map, R.id.txt_out_set_place).startsWith("北纬39.91") && !text(map, R.id.txt_out_set_place)
                .equals("北纬39.9100 东经116.4100"));
    }

    @Test
    public void theMapMovesWhereDecimalsTakeAComma() throws Exception {
        // The default locale is swapped for the whole JVM, so the finally block must restore it or
        // later tests would run with German formatting.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            final MapActivity map = startApp();
            drag(map.findViewById(R.id.driver_map_view));
            // German formatting writes decimals with a comma, so this only passes if the
            // coordinate text keeps a dot whatever the default locale.
            waitFor(() -> text(map, R.id.txt_out_set_place).startsWith("北纬39.9"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aCompanyWithoutDaijiaOrZhuancheLoadsTheMapAndMovesIt() throws Exception {
        // The server settings are changed before any screen starts, so the splash screen sees both
        // services turned off.
        server.db().getAsJsonObject("settings").addProperty("daijia", false);
        server.db().getAsJsonObject("settings").addProperty("zhuanche", false);
        loginMember1();
        setLocation(39.9, 116.4);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(splash::isFinishing);
        // The map is built from the intent the splash screen started, as in a real launch.
        final MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // With both services off, the tab strip holds two tabs, whereas the default setup has at
        // least four since tab 3 is used elsewhere.
        assertEquals(2, ((ViewGroup) map.findViewById(R.id.no_scroll_service_type)).getChildCount());
        drag(map.findViewById(R.id.driver_map_view));
        waitFor(() -> text(map, R.id.txt_out_set_place).startsWith("北纬39.9"));
    }

    @Test
    public void startAndDestinationGiveAPriceAndItsParts() throws Exception {
        final MapActivity map = startApp();
        chooseDestination(map);
        // Choosing a destination shows the lower panel at once, before the price arrives.
        assertEquals(View.VISIBLE, map.findViewById(R.id.bottom_invisible).getVisibility());
        // The 59.0 estimate is the 39.0 start fee plus the 20.0 distance fee that are passed on to
        // ExplainCash.
        waitFor(() -> "59.0".equals(text(map, R.id.should_cash)));
        map.findViewById(R.id.explain_should_cash).performClick();
        Intent explain = opened(map, ExplainCash.class);
        assertEquals(39.0, explain.getDoubleExtra("qb_fee", 0), 0);
        assertEquals(20.0, explain.getDoubleExtra("lc_fee", 0), 0);

        map.findViewById(R.id.out_set_time).performClick();
        // The time row opens a dialog rather than a new screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        map.findViewById(R.id.customer_phone_container).performClick();
        shadowOf(map).receiveResult(opened(map, CallActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("orderPhone", "137-0000 0000"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("137-0000 0000", text(map, R.id.customer_phone));
        // The phone is shown as typed, with its dash and space, but saved to preferences as its
        // eleven digits only.
        assertEquals("13700000000", PreferenceManager.getDefaultSharedPreferences(map).getString("orderPhone", ""));
    }

    @Test
    public void couponNeedsLoginThenTheFirstIsChosen() throws Exception {
        final MapActivity map = startApp();
        // Before login the coupon row shows the login prompt and, like the personal centre button,
        // opens LoginActivity.
        assertEquals("登陆后优惠可见(点击登录)", text(map, R.id.coupon_txt));
        map.findViewById(R.id.coupon_txt).performClick();
        Intent login = opened(map, LoginActivity.class);
        map.findViewById(R.id.personal_center).performClick();
        opened(map, LoginActivity.class);

        loginMember1();
        // The login intent captured earlier gets the result, and onResume then makes the map
        // reload for the now logged-in member.
        shadowOf(map).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("phone", "13800000001"));
        map.onResume();
        // After login the first coupon, worth 10.0, is chosen and the customer phone takes the
        // login phone.
        waitFor(() -> "已选择10.0元优惠券".equals(text(map, R.id.coupon_txt)));
        assertEquals("13800000001", text(map, R.id.customer_phone));
        map.findViewById(R.id.coupon_txt).performClick();
        shadowOf(map).receiveResult(opened(map, CouponSelectActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("couponId", 2L).putExtra("couponMoney", 15.0));
        shadowOf(Looper.getMainLooper()).idle();
        // The picked coupon of 15.0 replaces the 10.0 one once the looper has run.
        assertEquals("已选择15.0元优惠券", text(map, R.id.coupon_txt));
        map.findViewById(R.id.personal_center).performClick();
        // Once logged in, the personal centre button opens PersonalCenter instead of
        // LoginActivity.
        opened(map, PersonalCenter.class);
    }

    /**
     * Runs the whole ordering path. A drag sets a start, chooseDestination adds the end, and
     * call_car is pressed only after the 59.0 price is in. It returns the payment dialog, which
     * must then be showing. The caller must already have a member logged in and a customer phone
     * filled; otherwise call_car leads to LoginActivity or a toast, not the dialog.
     */
    private static Dialog callCar(final MapActivity map) throws Exception {
        drag(map.findViewById(R.id.driver_map_view));
        // Waiting for the start text makes sure the dragged start is set before the destination is
        // added.
        waitFor(() -> text(map, R.id.txt_out_set_place).startsWith("北纬"));
        chooseDestination(map);
        waitFor(() -> "59.0".equals(text(map, R.id.should_cash)));
        map.findViewById(R.id.call_car).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void callingACarMakesAnOrderAndPaysFromTheBalance() throws Exception {
        final MapActivity map = startApp();
        map.findViewById(R.id.call_car).performClick();
        opened(map, LoginActivity.class);

        loginMember1();
        setLocation(39.9, 116.4);
        map.onResume();
        waitFor(() -> "已选择10.0元优惠券".equals(text(map, R.id.coupon_txt)));
        ((TextView) map.findViewById(R.id.customer_phone)).setText("");
        // An emptied customer phone is refused with a toast.
        map.findViewById(R.id.call_car).performClick();
        assertEquals("请填写电话号码", ShadowToast.getTextOfLatestToast());

        ((TextView) map.findViewById(R.id.customer_phone)).setText("13800000001");
        Dialog pay = callCar(map);
        // The amount to pay is 49.0: the 59.0 estimate less the 10.0 coupon chosen after login.
        assertEquals("49.0", ((TextView) pay.findViewById(R.id.pay_money)).getText().toString());
        // After the order, the server holds 13 daijia orders and its first coupon has status 2.
        assertEquals(13, server.db().getAsJsonArray("daijia").size());
        assertEquals(2, server.db().getAsJsonArray("coupons").get(0).getAsJsonObject().get("couponStatus").getAsInt());

        pay.findViewById(R.id.pay_now).performClick();
        // Paying with no method chosen gives a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        ImageView wechat = (ImageView) pay.findViewById(R.id.pay_type_wechat);
        wechat.performClick();
        // Choosing WeChat swaps its icon for the clicked image.
        assertEquals(R.drawable.click_wechat, shadowOf(wechat.getDrawable()).getCreatedFromResId());
        pay.findViewById(R.id.pay_now).performClick();
        // A WeChat payment that does not complete leaves the dialog showing, so another method can
        // still be picked.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isShowing());

        pay.findViewById(R.id.pay_type_balance).performClick();
        pay.findViewById(R.id.pay_now).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isShowing());
        // Paying from the balance closes the dialog and leaves the first member with 451.0, which
        // is 500.0 less the 49.0 if the balance started at 500.0.
        assertEquals(451.0, server.db().getAsJsonArray("members").get(0).getAsJsonObject().get("balance").getAsDouble(), 0);
    }

    @Test
    public void balanceTooLowAndNoSignAreRefused() throws Exception {
        final MapActivity map = startApp();
        // Logs in member 2 by writing the same preference keys the login writes, then saving that
        // member's server record into the local Member table.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("login", true).putLong("memberID", 2).putString("phone", "13800000002").commit();
        new com.google.gson.Gson().fromJson(server.db().getAsJsonArray("members").get(1),
                com.taltanix.daijia.consumer.yuegeshifuclient.data.Member.class).save();
        setLocation(39.9, 116.4);
        map.onResume();
        ((TextView) map.findViewById(R.id.customer_phone)).setText("13800000002");
        Dialog pay = callCar(map);
        // For this member the sign payment option is hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.pay_type_sign).getVisibility());
        pay.findViewById(R.id.pay_type_balance).performClick();
        pay.findViewById(R.id.pay_now).performClick();
        // The balance payment is refused with a toast, and the dialog stays open.
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isShowing());
    }

    @Test
    public void driverMarkerShowsTheDriversWindow() throws Exception {
        final MapActivity map = startApp();
        MapView mapView = (MapView) map.findViewById(R.id.driver_map_view);
        // The first ImageView child of the map view is taken as a driver marker and clicked.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i) instanceof ImageView) {
                mapView.getChildAt(i).performClick();
                break;
            }
        }
        waitFor(() -> map.findViewById(R.id.driver_name) != null);
        // The window shows the driver's name, then the order count and years of driving.
        assertEquals("赵师傅", text(map, R.id.driver_name));
        assertEquals("代驾120次  驾龄5年", text(map, R.id.driver_detail));
        ImageView third = (ImageView) map.findViewById(R.id.driver_star_3);
        ImageView fourth = (ImageView) map.findViewById(R.id.driver_star_4);
        // The third star is bright and the fourth dark, so the bright stars stop after three.
        assertEquals(R.drawable.map_info_bright_star, shadowOf(third.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.map_info_dark_star, shadowOf(fourth.getDrawable()).getCreatedFromResId());
        ImageView photo = (ImageView) map.findViewById(R.id.driver_photo);
        assertEquals(R.drawable.use_male3, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void adsFoldAndBackHidesThePanelThenAsksToPressAgain() throws Exception {
        final MapActivity map = startApp();
        // adv_show unfolds the ad pager and hides itself; adv_dispear folds the pager back.
        map.findViewById(R.id.adv_show).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.ads_viewPager).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.adv_show).getVisibility());
        map.findViewById(R.id.adv_dispear).performClick();
        // Two seconds of looper time let the fold finish before the visibilities are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, map.findViewById(R.id.ads_viewPager).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.adv_show).getVisibility());
        assertTrue(map.findViewById(R.id.layout_adv).getBackground() instanceof ColorDrawable);

        chooseDestination(map);
        // With a destination chosen, the first back press hides the lower panel and resets the
        // destination text; only the second asks to press again to exit.
        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.INVISIBLE, map.findViewById(R.id.bottom_invisible).getVisibility());
        assertEquals("您要去哪儿", text(map, R.id.txt_to_place));
        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
