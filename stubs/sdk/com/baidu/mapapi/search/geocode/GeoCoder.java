/* Stand-in for the Baidu map search SDK (a map service, not rebuilt here): it has no place data, so
 * a reverse geocode answers, on the main thread, the given location and an address made from it.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        final String address = String.format(Locale.US, "北纬%.4f 东经%.4f", option.location.latitude, option.location.longitude);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location, address));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
