/* Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here): what an overlay shows, a view or a drawable. */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final View view;
    final int resourceId;

    BitmapDescriptor(View view, int resourceId) {
        this.view = view;
        this.resourceId = resourceId;
    }
}
