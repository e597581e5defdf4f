/*
 * Feeds DDShareActivity intents shaped like a share SDK response. respond builds a
 * SendMessageToDD.Resp with the given error code and text, writes it into a Bundle, adds the
 * extras naming the sending app's package and the command type, and then creates the activity. The
 * tests check the toast for each result and that the activity finishes, including when the intent
 * has none of these extras.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.ddshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DDShareActivityTest {

    private DDShareActivity respond(int errCode, String errStr) {
        SendMessageToDD.Resp resp = new SendMessageToDD.Resp();
        resp.mErrCode = errCode;
        resp.mErrStr = errStr;
        Bundle bundle = new Bundle();
        // The response goes into the intent as Bundle extras, the form in which the activity
        // receives it.
        resp.toBundle(bundle);
        Intent intent = new Intent().putExtras(bundle)
                .putExtra("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME", "com.alibaba.android.rimet")
                .putExtra("android.intent.ding.EXTRA_COMMAND_TYPE", 1);
        // Only create runs, so the toast and finish checks cover what onCreate does with the
        // intent.
        return Robolectric.buildActivity(DDShareActivity.class, intent).create().get();
    }

    @Test
    public void responseIsShownAndActivityFinishes() {
        // A null error text is passed along with the success code.
        DDShareActivity activity = respond(BaseResp.ErrCode.ERR_OK, null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        respond(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        // With an error text, the toast appends it after a colon. With a null text, only the
        // failure word shows, as the next call checks.
        respond(BaseResp.ErrCode.ERR_SENT_FAILED, "网络错误");
        assertEquals("分享失败：网络错误", ShadowToast.getTextOfLatestToast());
        respond(BaseResp.ErrCode.ERR_SENT_FAILED, null);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIntentWithoutDingTalkExtrasFinishes() {
        assertTrue(Robolectric.buildActivity(DDShareActivity.class, new Intent()).create().get().isFinishing());
    }
}
