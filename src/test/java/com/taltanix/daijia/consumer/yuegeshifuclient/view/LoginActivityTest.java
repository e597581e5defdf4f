/*
 * Drives LoginActivity under Robolectric. Typing a phone and pressing the login button either
 * finishes the screen, with the phone saved and handed back, or keeps it open with a toast when
 * the entry is blank. Each test sets up its own activity. The first test then reads the default
 * shared preferences and the local Member table that the login fills.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.taltanix.daijia.consumer.yuegeshifuclient.AppTest;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.Member;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    @Test
    public void newPhoneLogsInAndReturnsThePhone() throws Exception {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.login_phone)).setText("13912345678");
        activity.findViewById(R.id.login_btn).performClick();
        waitFor(activity::isFinishing);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(preferences.getBoolean("login", false));
        assertEquals("13912345678", preferences.getString("phone", ""));
        long memberId = preferences.getLong("memberID", 0);
        // memberID 3 is the id this new phone gets, and Member.findOne with that id must give the
        // same phone back.
        assertEquals(3, memberId);
        assertEquals("13912345678", Member.findOne(memberId).memberPhone);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13912345678", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void blankPhoneIsRefused() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.login_phone)).setText("  ");
        // An entry of only spaces is refused as blank, so the check looks past whitespace and not
        // just at an empty string.
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
