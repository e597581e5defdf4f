/* Stand-in for the Umeng share SDK: an image to share, from a bitmap or an address; the stand-in shares text only. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
    }

    public void setTargetUrl(String targetUrl) {
    }
}
