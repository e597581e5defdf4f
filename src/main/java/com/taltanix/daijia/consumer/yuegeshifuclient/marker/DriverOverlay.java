package com.taltanix.daijia.consumer.yuegeshifuclient.marker;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

public class DriverOverlay {
    /** The bounds of the points and of the user's own position, when known. */
    public static LatLngBounds getBoundsLatLng(List<LatLng> points, LatLng myLatLng) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        if (myLatLng != null) {
            builder.include(myLatLng);
        }
        return builder.build();
    }
}
