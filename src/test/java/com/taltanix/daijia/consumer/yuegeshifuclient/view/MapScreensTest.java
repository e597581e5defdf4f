/*
 * Runs, each on its own, the screens that the map opens, and checks what they hand back. The
 * result helper requires a screen to finish with RESULT_OK and returns its result intent, whose
 * extras match those MapActivityTest feeds to the map. The time picker and the personal centre are
 * checked through the text they write and the screens they start.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yuegeshifuclient.AppTest;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.widget.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens that the map opens, and what they give back to it. */
public class MapScreensTest extends AppTest {

    /**
     * Fails unless the activity is finishing with RESULT_OK, then returns its result data.
     */
    private static Intent result(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void manuallyLocateReturnsTheCentreAfterAMapMove() throws Exception {
        // The last latitude and longitude in preferences set where the map opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putFloat("lat", 39.9f).putFloat("lng", 116.4f).commit();
        final ManuallyLocateActivity activity = Robolectric.setupActivity(ManuallyLocateActivity.class);
        final TextView address = (TextView) activity.findViewById(R.id.locate_address);
        // Before any move, the address shows that centre with four decimals.
        waitFor(() -> address.getText().toString().equals("北纬39.9000 东经116.4000"));

        ViewGroup map = (ViewGroup) activity.findViewById(R.id.locate_map);
        long t = SystemClock.uptimeMillis();
        // The finger moves 50 pixels left and 100 down, and the checks below require the returned
        // centre to lie north and east of the start.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 200, 0));
        // Right after the move the loading text shows, and only later a coordinate line for the
        // new centre.
        assertEquals("正在获取位置...", address.getText().toString());
        waitFor(() -> address.getText().toString().startsWith("北纬"));
        activity.findViewById(R.id.locate_confirm).performClick();

        Intent data = result(activity);
        assertTrue(data.getDoubleExtra("lat", 0) > 39.9);
        assertTrue(data.getDoubleExtra("lng", 0) > 116.4);
        assertEquals(address.getText().toString(), data.getStringExtra("detail"));
        // A point picked on the map carries no business name, only the detail text.
        assertEquals("", data.getStringExtra("business"));
    }

    @Test
    public void commonDestinationReturnsTheTappedAddress() throws Exception {
        loginMember1();
        final CommonDestination activity = Robolectric.setupActivity(CommonDestination.class);
        final ListView list = (ListView) activity.findViewById(R.id.common_address_list);
        // Member 1 has two saved addresses here, and the click at position 1 must return the one
        // whose business reads as the company, with its coordinates.
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        Intent data = result(activity);
        assertEquals("公司", data.getStringExtra("business"));
        assertEquals("科技园A座", data.getStringExtra("detail"));
        assertEquals(39.98, data.getDoubleExtra("lat", 0), 1e-9);
    }

    @Test
    public void callActivityRefusesABlankPhone() {
        CallActivity activity = Robolectric.setupActivity(CallActivity.class);
        // With no phone typed, confirm gives a toast and the screen stays open.
        activity.findViewById(R.id.call_confirm).performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.call_phone)).setText("13700000000");
        activity.findViewById(R.id.call_confirm).performClick();
        assertEquals("13700000000", result(activity).getStringExtra("orderPhone"));
    }

    @Test
    public void explainCashShowsEachPart() {
        // The parts add up: a 12.0 start fee plus a 25.0 distance fee plus a 5.5 time fee gives
        // the 42.5 total.
        Intent intent = new Intent().putExtra("total", 42.5).putExtra("qb_fee", 12.0).putExtra("lc_fee", 25.0)
                .putExtra("distance", 10.0).putExtra("xs_fee", 5.5).putExtra("xs_time", 11).putExtra("txt_price", "说明");
        ExplainCash activity = Robolectric.buildActivity(ExplainCash.class, intent).setup().get();
        assertEquals("预估总价：42.5元", ((TextView) activity.findViewById(R.id.explain_total)).getText().toString());
        // The distance and the minutes are printed inside the fee labels, the distance with one
        // decimal.
        assertEquals("里程费（10.0公里）：25.0元", ((TextView) activity.findViewById(R.id.explain_lc_fee)).getText().toString());
        assertEquals("时长费（11分钟）：5.5元", ((TextView) activity.findViewById(R.id.explain_xs_fee)).getText().toString());
        assertEquals("说明", ((TextView) activity.findViewById(R.id.explain_detail)).getText().toString());
    }

    @Test
    public void timePickerWritesTheChosenTime() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TextView text = new TextView(activity);
        // The picker shows an AlertDialog whose view holds a DatePicker first and a TimePicker
        // second, and on confirm it writes into the given TextView.
        TimePicker.showDateTimePicker(activity, text);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup layout = (ViewGroup) shadowOf(dialog).getView();
        ((DatePicker) layout.getChildAt(0)).updateDate(2027, 0, 5);
        android.widget.TimePicker time = (android.widget.TimePicker) layout.getChildAt(1);
        time.setCurrentHour(8);
        time.setCurrentMinute(30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // DatePicker months count from 0, so index 0 shows as 01. The text pads each field with
        // zeros, so an hour of 8 becomes 08.
        assertEquals("2027-01-05 08:30", text.getText().toString());
    }

    @Test
    public void personalCenterOpensTheMemberScreens() {
        loginMember1();
        PersonalCenter activity = Robolectric.setupActivity(PersonalCenter.class);
        assertEquals("张先生", ((TextView) activity.findViewById(R.id.pc_name)).getText().toString());
        // Rows and screens are parallel arrays: each click must start the screen at the same
        // index.
        int[] rows = {R.id.pc_orders, R.id.pc_coupons, R.id.pc_notices, R.id.pc_spread};
        Class<?>[] screens = {MyOrderActivity.class, MyCouponsActivity.class, MessageNotifiActionActivity.class,
                MySpreadActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
