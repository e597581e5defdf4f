/* Stand-in for the Umeng share SDK: registers a platform; the stand-in needs no registration. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appSecret) {
    }

    public void addToSocialSDK() {
    }
}
