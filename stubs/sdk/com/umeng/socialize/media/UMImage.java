/* Stand-in for the Umeng share SDK: an image to share, from a bitmap or an address. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Object image;
    private String targetUrl;

    public UMImage(Context context, Bitmap bitmap) {
        this.image = bitmap;
    }

    public UMImage(Context context, String url) {
        this.image = url;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
