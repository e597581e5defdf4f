package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yuegeshifuclient.AppTest;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MyOrderActivityTest extends AppTest {
    private MyOrderActivity activity;

    @Before
    public void open() throws Exception {
        loginMember1();
        enableServices();
        activity = Robolectric.setupActivity(MyOrderActivity.class);
        waitFor(() -> activity.presenter.currentOrders.size() == 10);
    }

    private void clickRow(int position, Class<?> expected) {
        activity.presenter.adapter.getView(position, null, activity.listView).performClick();
        assertEquals(expected.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesOfDaijiaThenZhuancheTab() throws Exception {
        assertEquals(1, activity.presenter.currentOrders.get(0).id);
        assertEquals(4, activity.noScrollContainer.getChildCount());
        TextView status = (TextView) activity.presenter.adapter.getView(4, null, activity.listView).findViewById(R.id.order_status);
        assertEquals("未评价", status.getText().toString());

        ListView list = activity.listView;
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.xlistview_footer_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> activity.presenter.currentOrders.size() == 12);

        activity.noScrollContainer.getChildAt(1).performClick();
        waitFor(() -> activity.presenter.currentOrders.size() == 6);
        assertEquals(101, activity.presenter.currentOrders.get(0).id);
        assertEquals(1, activity.presenter.currentOrders.get(0).getType());
    }

    @Test
    public void eachRowOpensTheScreenForItsState() throws Exception {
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
