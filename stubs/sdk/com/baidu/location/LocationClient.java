/* Stand-in for the Baidu location SDK (a device service, not rebuilt here): start() hands the listeners,
 * on the main thread, the platform's last known location (Android's LocationManager), GPS first.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Ignored in this stub; the Baidu SDK applies the option's coordinate type, mode and GPS
     * setting.
     */
    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Posts only the platform's last known fix, with no new locating of its own, unlike the Baidu
     * SDK.
     */
    public void start() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (last == null) {
                    last = manager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            return;
        }
        if (last == null) {
            return;
        }
        final BDLocation location = new BDLocation(last);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    if (started) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
