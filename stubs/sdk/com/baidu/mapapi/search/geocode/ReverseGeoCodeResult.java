/* Stand-in for the Baidu map search SDK (a map service, not rebuilt here): the answer of a reverse geocode. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeResult {
    private final LatLng location;
    private final String address;

    ReverseGeoCodeResult(LatLng location, String address) {
        this.location = location;
        this.address = address;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    /** The stand-in has no place data, so no business circle. */
    public String getBusinessCircle() {
        return "";
    }
}
