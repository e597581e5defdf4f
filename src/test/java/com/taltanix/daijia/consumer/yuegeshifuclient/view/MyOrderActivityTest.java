/*
 * Drives MyOrderActivity for member 1 with services enabled; open logs in and waits for the first
 * page of ten orders before every test. The tests cover paging and switching tabs, pull to
 * refresh, cancelling an order, and which screen a tap opens for each order's status. Rows are
 * built through the presenter's adapter, and state is read from its currentOrders.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yuegeshifuclient.AppTest;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class MyOrderActivityTest extends AppTest {
    private MyOrderActivity activity;

    @Before
    public void open() throws Exception {
        loginMember1();
        enableServices();
        activity = Robolectric.setupActivity(MyOrderActivity.class);
        // Every test starts from this loaded first page, so the positions used below refer to its
        // rows.
        waitFor(() -> activity.presenter.currentOrders.size() == 10);
    }

    private void clickRow(int position, Class<?> expected) {
        // Builds the row for the position through the adapter and clicks it, then checks which
        // screen it started.
        activity.presenter.adapter.getView(position, null, activity.listView).performClick();
        assertEquals(expected.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesOfDaijiaThenZhuancheTab() throws Exception {
        assertEquals(1, activity.presenter.currentOrders.get(0).id);
        // There are four tabs, and the first lists order id 1 first with its fifth row not yet
        // reviewed.
        assertEquals(4, activity.noScrollContainer.getChildCount());
        TextView status = (TextView) activity.presenter.adapter.getView(4, null, activity.listView).findViewById(R.id.order_status);
        assertEquals("未评价", status.getText().toString());

        ListView list = activity.listView;
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.xlistview_footer_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Clicking the footer at the end adds two more daijia orders, 12 in all.
        waitFor(() -> activity.presenter.currentOrders.size() == 12);

        activity.noScrollContainer.getChildAt(1).performClick();
        // Tab 1 loads a new list of six orders whose first has id 101 and type 1.
        waitFor(() -> activity.presenter.currentOrders.size() == 6);
        assertEquals(101, activity.presenter.currentOrders.get(0).id);
        assertEquals(1, activity.presenter.currentOrders.get(0).getType());
    }

    /**
     * Sends one touch at the middle of the view, dy pixels lower, through the decor view so the
     * list handles it like a real finger.
     */
    private void touch(int action, View view, int dy) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(t, t, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f + dy, 0));
    }

    @Test
    public void pullingTheRowsRefreshesAndATapStillOpensOne() throws Exception {
        // The server's first order changes status before the pull, so the reload can be seen in
        // the list.
        server.db().getAsJsonArray("daijia").get(0).getAsJsonObject().addProperty("status", 1);
        View row = activity.listView.getChildAt(activity.listView.getHeaderViewsCount());
        touch(MotionEvent.ACTION_DOWN, row, 0);
        // Thirty moves of 10 pixels pull the list 300 pixels down, past the point where the header
        // asks to release.
        for (int dy = 10; dy <= 300; dy += 10) {
            touch(MotionEvent.ACTION_MOVE, row, dy);
        }
        TextView header = (TextView) activity.listView.findViewById(R.id.xlistview_header_text);
        assertEquals("松开刷新", header.getText().toString());
        touch(MotionEvent.ACTION_UP, row, 300);
        // On release the header stays visible while the reload runs. The reloaded first page then
        // has the new status and ten orders again.
        assertEquals(View.VISIBLE, header.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> activity.presenter.currentOrders.get(0).status == 1);
        assertEquals(10, activity.presenter.currentOrders.size());

        row = activity.listView.getChildAt(activity.listView.getHeaderViewsCount());
        // A plain down and up must still count as a tap after a pull, and status 1 opens the
        // running order screen.
        touch(MotionEvent.ACTION_DOWN, row, 0);
        touch(MotionEvent.ACTION_UP, row, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OrderDetailRunning.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledOrderLeavesTheList() throws Exception {
        activity.presenter.adapter.getView(0, null, activity.listView).performClick();
        // The extras of the screen the first row opened are copied into the intent for the cancel
        // screen.
        Intent cancel = new Intent().putExtras(shadowOf(activity).getNextStartedActivity());
        CancelReasonActivity cancelling = Robolectric.buildActivity(CancelReasonActivity.class, cancel).setup().get();
        ((EditText) cancelling.findViewById(R.id.cancel_reason)).setText("行程有变");
        cancelling.findViewById(R.id.cancel_submit).performClick();
        waitFor(cancelling::isFinishing);

        activity.onResume();
        // After onResume, order 1 is gone and order 2 comes first. Every remaining row must still
        // start a screen.
        waitFor(() -> activity.presenter.currentOrders.get(0).id == 2);
        for (int i = 0; i < activity.presenter.currentOrders.size(); i++) {
            activity.presenter.adapter.getView(i, null, activity.listView).performClick();
            assertNotNull(shadowOf(activity).getNextStartedActivity().getComponent());
        }
    }

    @Test
    public void aRowInAStateWithoutAScreenOpensNothing() {
        // For status 4 the click must start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.presenter.currentOrders.get(0).status = 4;
        activity.presenter.adapter.getView(0, null, activity.listView).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachRowOpensTheScreenForItsState() throws Exception {
        // Rows 0, 3, 4 and 5 of the first tab, and rows 0, 2, 3 and 4 of the next, open the
        // running, post-paid, review and finished screens in turn.
        clickRow(0, OrderDetailRunning.class);
        clickRow(3, PostPaid.class);
        clickRow(4, OrderDetailReview.class);
        clickRow(5, OrderDetailOver.class);
        activity.noScrollContainer.getChildAt(1).performClick();
        waitFor(() -> activity.presenter.currentOrders.size() == 6);
        clickRow(0, OrderDetailRunning.class);
        clickRow(2, PostPaid.class);
        clickRow(3, OrderDetailReview.class);
        clickRow(4, OrderDetailOver.class);
    }
}
