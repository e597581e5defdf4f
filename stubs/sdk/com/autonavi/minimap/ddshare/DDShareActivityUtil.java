/*
 * Stand-in: a small replacement, written from its callers, for the outside helper that the
 * DingTalk share callback activity hands its events to. It works over the real DingTalk share SDK.
 */
package com.autonavi.minimap.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public class DDShareActivityUtil {
    public static final String DD_APP_ID = "YOUR_DD_APP_ID";

    public static void onCreate(Bundle savedInstanceState, Activity activity, IDDAPIEventHandler handler) {
        if (!DDShareApiFactory.createDDShareApi(activity, DD_APP_ID, false).handleIntent(activity.getIntent(), handler)) {
            activity.finish();
        }
    }

    public static void onResp(BaseResp resp, Activity activity) {
        String message;
        if (resp.mErrCode == BaseResp.ErrCode.ERR_OK) {
            message = "分享成功";
        } else if (resp.mErrCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            message = "分享取消";
        } else {
            message = TextUtils.isEmpty(resp.mErrStr) ? "分享失败" : "分享失败：" + resp.mErrStr;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    public static void onReq(BaseReq req, Activity activity) {
        activity.finish();
    }

    public static void finish(Activity activity) {
    }

    public static boolean onCreatePanelMenu(int featureId, Menu menu) {
        return false;
    }
}
