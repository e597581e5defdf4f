/* Stand-in for the Baidu location SDK (a device service, not rebuilt here): a fix, from the platform's location. */
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /** The fix's accuracy radius in metres. */
    public float getRadius() {
        return location.getAccuracy();
    }

    public float getDirection() {
        return location.getBearing();
    }
}
