/* Stand-in for the Umeng share SDK: what is shared to one platform. */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class ShareContent {
    private String shareContent = "";
    private String title;
    private String targetUrl;

    public abstract SHARE_MEDIA platform();

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /** The stand-in shares text only. */
    public void setShareImage(UMImage shareImage) {
    }
}
