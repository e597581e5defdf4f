/* Stand-in for the Umeng share SDK: registers a platform; the stand-in needs no registration. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appSecret) {
    }

    public void addToSocialSDK() {
    }
}
