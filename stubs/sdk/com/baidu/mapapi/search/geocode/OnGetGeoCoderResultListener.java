/* Stand-in for the Baidu map search SDK (a map service, not rebuilt here). */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
