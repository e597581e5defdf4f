/* Stand-in for the Umeng share SDK (a sign-in and share service, not rebuilt here): the platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SMS
}
