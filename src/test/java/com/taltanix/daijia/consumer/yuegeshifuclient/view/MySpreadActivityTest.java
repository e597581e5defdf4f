/*
 * Robolectric tests of the share screen. Texts put in the default preferences before launch fill
 * its content view, and taps on the share_sms and share_weixin views start intents built from
 * those texts. The second test checks that a destroyed screen leaves nothing behind that still
 * shows toasts.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MySpreadActivityTest {

    @Test
    public void sharesTheTextsOfThePreferences() {
        // Written with commit, which saves at once, before setup, so the activity already finds
        // these values while it is being created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("shareContent", "好友送券").putString("shareURL", "http://x.example/i")
                .putString("shareTitle", "邀请").commit();
        MySpreadActivity activity = Robolectric.setupActivity(MySpreadActivity.class);
        assertEquals("好友送券", ((TextView) activity.findViewById(R.id.share_content)).getText().toString());

        activity.findViewById(R.id.share_sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        // The SMS body joins content and link with two spaces, while the share_weixin text below
        // joins them with three.
        assertEquals("好友送券  http://x.example/i", sms.getStringExtra("sms_body"));
        assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.share_weixin).performClick();
        Intent weixin = shadowOf(activity).getNextStartedActivity();
        assertEquals("好友送券   http://x.example/i", weixin.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("邀请", weixin.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aClosedScreenNoLongerAnswersShares() {
        ActivityController<MySpreadActivity> closed = Robolectric.buildActivity(MySpreadActivity.class).setup();
        closed.get().findViewById(R.id.share_sms).performClick();
        // This is the number of toasts that one tap shows on one live screen, and it becomes the
        // measure for the second screen.
        int toastsOfOneScreen = ShadowToast.shownToastCount();
        closed.pause().stop().destroy();

        MySpreadActivity activity = Robolectric.setupActivity(MySpreadActivity.class);
        activity.findViewById(R.id.share_sms).performClick();
        // The new screen's tap must add exactly that many toasts; a listener kept by the closed
        // screen that still answered would add more.
        assertEquals(toastsOfOneScreen, ShadowToast.shownToastCount() - toastsOfOneScreen);
    }
}
