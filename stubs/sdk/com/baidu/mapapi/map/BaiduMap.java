/* Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here). It keeps the status,
 * overlays, info window and listeners, and calls them as the map would: the loaded callback once,
 * status change start, change and finish on setMapStatus, animateMapStatus and a drag of the view,
 * a marker click when a marker is tapped. Overlays are views of the MapView, placed by a plain
 * linear projection around the target; the stand-in draws no map.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        boolean onMapPoiClick(MapPoi poi);

        void onMapClick(LatLng latLng);
    }

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(0, 0), 15);
    private InfoWindow infoWindow;
    private View infoView;
    private boolean loaded;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusListener;
    private OnMapClickListener clickListener;
    private float downX, downY;
    private boolean dragging;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Ignored in this stub, which draws no buildings; the Baidu SDK shows or hides its building
     * layer.
     */
    public void setBuildingsEnabled(boolean enabled) {
    }

    /**
     * Also ignored here; in the Baidu SDK this switches on the layer that shows the user's own
     * position.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** The stand-in draws no location layer. */
    public void setMyLocationData(MyLocationData data) {
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
        }
        moveTo(new MapStatus(update.target != null ? update.target : status.target,
                update.zoom != null ? update.zoom : status.zoom));
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    /**
     * Jumps at once, unlike the Baidu SDK, which animates to the new status over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    private void moveTo(MapStatus newStatus) {
        status = newStatus;
        placeAll();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    /**
     * Only marker options work here, since any other overlay fails the cast; the Baidu SDK also
     * adds lines, polygons and text.
     */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        Marker marker = (Marker) overlay;
        markers.add(marker);
        mapView.addView(marker.view, new FrameLayout.LayoutParams(-2, -2));
        place(marker.view, marker.getPosition(), 0);
        return overlay;
    }

    public void clear() {
        for (Marker marker : markers) {
            mapView.removeView(marker.view);
        }
        markers.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(final InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        infoView = viewOf(window.descriptor);
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window.listener != null) {
                    window.listener.onInfoWindowClick();
                }
            }
        });
        mapView.addView(infoView, new FrameLayout.LayoutParams(-2, -2));
        place(infoView, window.position, window.yOffset);
    }

    public void hideInfoWindow() {
        if (infoView != null) {
            mapView.removeView(infoView);
        }
        infoView = null;
        infoWindow = null;
    }

    /**
     * Only the first callback ever set is run, posted to the main looper without waiting for
     * layout; the Baidu SDK calls its callback once the map has actually loaded.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (!loaded) {
            loaded = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    void markerClicked(Marker marker) {
        if (markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
        }
    }

    View viewOf(BitmapDescriptor descriptor) {
        if (descriptor.view != null) {
            if (descriptor.view.getParent() != null) {
                ((ViewGroup) descriptor.view.getParent()).removeView(descriptor.view);
            }
            return descriptor.view;
        }
        ImageView image = new ImageView(mapView.getContext());
        image.setImageResource(descriptor.resourceId);
        return image;
    }

    private float pixelsPerDegree() {
        return (float) (256 * Math.pow(2, status.zoom) / 360);
    }

    void place(View view, LatLng position, int yOffset) {
        float scale = pixelsPerDegree();
        view.setTranslationX((float) (mapView.getWidth() / 2f + (position.longitude - status.target.longitude) * scale
                - view.getWidth() / 2f));
        view.setTranslationY((float) (mapView.getHeight() / 2f - (position.latitude - status.target.latitude) * scale
                - view.getHeight() + yOffset));
    }

    void placeAll() {
        for (Marker marker : markers) {
            place(marker.view, marker.getPosition(), 0);
        }
        if (infoView != null) {
            place(infoView, infoWindow.position, infoWindow.yOffset);
        }
    }

    /** A drag moves the target with the finger; a tap is a map click. */
    boolean onTouch(MotionEvent event) {
        // Handles one finger only, with no pinch zoom, rotation or fling, which the Baidu SDK's
        // map supports; any move, however small, counts as a drag.
        float scale = pixelsPerDegree();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && statusListener != null) {
                    statusListener.onMapStatusChangeStart(status);
                }
                dragging = true;
                moveTo(new MapStatus(new LatLng(status.target.latitude + (event.getY() - downY) / scale,
                        status.target.longitude - (event.getX() - downX) / scale), status.zoom));
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (statusListener != null) {
                        statusListener.onMapStatusChangeFinish(status);
                    }
                } else if (clickListener != null) {
                    clickListener.onMapClick(new LatLng(status.target.latitude - (event.getY() - mapView.getHeight() / 2f) / scale,
                            status.target.longitude + (event.getX() - mapView.getWidth() / 2f) / scale));
                }
                return true;
            default:
                return false;
        }
    }
}
