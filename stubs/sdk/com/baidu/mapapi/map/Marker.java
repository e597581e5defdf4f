/* Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here): a marker, shown as a view of the MapView; tapping it is a marker click. */
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final BaiduMap map;
    private final int zIndex;
    private LatLng position;
    final View view;

    Marker(BaiduMap map, MarkerOptions options) {
        this.map = map;
        this.zIndex = options.zIndex;
        this.position = options.position;
        this.view = map.viewOf(options.icon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Marker.this.map.markerClicked(Marker.this);
            }
        });
    }

    public int getZIndex() {
        return zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.place(view, position, 0);
    }
}
