/*
 * Drives the notices list of MessageNotifiActionActivity. The first page loads ten notices,
 * clicking the list footer appends the next page, and pulling down from the top clears the list
 * before page one loads again. The test reads the presenter's adapter and notice list directly
 * rather than the rows on screen.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.taltanix.daijia.consumer.yuegeshifuclient.AppTest;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.xlist.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MessageNotifiActionActivityTest extends AppTest {

    @Test
    public void noticesPageLoadMoreAndRefresh() throws Exception {
        final MessageNotifiActionActivity activity = Robolectric.setupActivity(MessageNotifiActionActivity.class);
        XListView list = (XListView) activity.findViewById(R.id.message_xlist);
        waitFor(() -> activity.presenter.adapter.getCount() == 10);
        assertEquals("通知1", activity.presenter.activeNoticeInfos.get(0).title);

        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The footer is clicked only after scrolling to the end, and the next page must bring the
        // count from 10 to 12.
        list.findViewById(R.id.xlistview_footer_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> activity.presenter.adapter.getCount() == 12);

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // A drag downward from near the top row, 290 pixels in all, pulls the header far enough to
        // start a refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
        // The refresh empties the notices at once, before the first page of ten comes back.
        assertEquals(0, activity.presenter.activeNoticeInfos.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> activity.presenter.adapter.getCount() == 10);
        assertEquals("通知1", activity.presenter.activeNoticeInfos.get(0).title);
    }
}
