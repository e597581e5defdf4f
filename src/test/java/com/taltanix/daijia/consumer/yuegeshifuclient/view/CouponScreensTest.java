/*
 * Robolectric tests of three coupon screens against the stub server, each run after logging member
 * 1 in. The coupon list loads a first page, shows the validity text and badges, and loads a second
 * page through the footer. Adding a coupon refuses an empty code without waiting, refuses an
 * unknown code once the server replies, and then accepts a known one. Picking a coupon returns its
 * id and amount as the activity result.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yuegeshifuclient.AppTest;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.yuegeshifuclient.xlist.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class CouponScreensTest extends AppTest {

    @Before
    public void login() {
        loginMember1();
    }

    @Test
    public void myCouponsShowsPagesWithBadges() throws Exception {
        final MyCouponsActivity activity = Robolectric.setupActivity(MyCouponsActivity.class);
        final XListView list = (XListView) activity.findViewById(R.id.my_coupon_xlist);
        // The first page is expected to hold 10 coupons.
        waitFor(() -> activity.presenter.adapter.getCount() == 10);

        View usable = activity.presenter.adapter.getView(0, null, list);
        // The expected validity text is built from the seed instant. The start lies 30 days of
        // 86400000 ms before it, the end is the start plus 90 days, and both are formatted with
        // the same pattern.
        long start = 1797000000000L - 30 * 86400000L;
        assertEquals("有效时间（" + DateFormatUtils.format(start, "yyyy-MM-dd HH:mm") + "-"
                        + DateFormatUtils.format(start + 90 * 86400000L, "yyyy-MM-dd HH:mm") + "）",
                ((TextView) usable.findViewById(R.id.my_coupon_time)).getText().toString());
        assertEquals("10.0元", ((TextView) usable.findViewById(R.id.my_coupon_money)).getText().toString());
        // A usable coupon hides its status badge, while row 8 is expected to carry the used image.
        assertEquals(View.GONE, usable.findViewById(R.id.coupon_status).getVisibility());
        ImageView used = (ImageView) activity.presenter.adapter.getView(8, null, list).findViewById(R.id.coupon_status);
        assertEquals(R.drawable.used, shadowOf(used.getDrawable()).getCreatedFromResId());

        // Selecting the last position puts the footer in view, and idling the looper lets layout
        // and scroll callbacks run before the tap.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View footer = list.findViewById(R.id.xlistview_footer_text);
        footer.performClick();
        // Advances the main looper's clock by two seconds, running any work posted with a delay in
        // that span, before polling for the second page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second page brings the total to 12, and its last row, position 11, should show the
        // expired badge.
        waitFor(() -> activity.presenter.adapter.getCount() == 12);
        ImageView expired = (ImageView) activity.presenter.adapter.getView(11, null, list).findViewById(R.id.coupon_status);
        assertEquals(R.drawable.expired, shadowOf(expired.getDrawable()).getCreatedFromResId());
        // The footer becomes GONE only through setPullLoadEnable(false), so this checks that load
        // more was switched off after the last page.
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void addCouponRefusesBlankAndUnknownCodes() throws Exception {
        final AddCouponActivity activity = Robolectric.setupActivity(AddCouponActivity.class);
        EditText code = (EditText) activity.findViewById(R.id.coupon_code);
        // The toast is checked with no wait, so the empty code is refused before any request is
        // made.
        activity.findViewById(R.id.add_coupon_btn).performClick();
        assertEquals("请输入优惠码", ShadowToast.getTextOfLatestToast());

        code.setText("NOSUCH");
        activity.findViewById(R.id.add_coupon_btn).performClick();
        // The unknown code is refused only once the server replies, so the test polls for the
        // toast and the screen stays open.
        waitFor(() -> "优惠码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        code.setText("YH2026");
        activity.findViewById(R.id.add_coupon_btn).performClick();
        waitFor(activity::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The seed data holds 12 coupons, as the list test loads, so 13 shows that the new code
        // was stored on the server.
        assertEquals(13, server.db().getAsJsonArray("coupons").size());
    }

    @Test
    public void choosingACouponReturnsIt() throws Exception {
        final CouponSelectActivity activity = Robolectric.setupActivity(CouponSelectActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.coupon_select_xlist);
        // Position 0 is the XListView header, so position 2 is the second usable coupon.
        waitFor(() -> list.getAdapter().getCount() == 8 + 2); // the usable coupons, header and footer
        list.performItemClick(null, 2, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The extras default to 0, so a missing couponId or couponMoney fails these checks.
        assertEquals(2, shadowOf(activity).getResultIntent().getLongExtra("couponId", 0));
        assertEquals(15.0, shadowOf(activity).getResultIntent().getDoubleExtra("couponMoney", 0), 0);
    }
}
