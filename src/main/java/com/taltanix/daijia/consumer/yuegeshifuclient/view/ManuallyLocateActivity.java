/*
 * Centres the map on the lat and lng stored in the preferences and reverse-geocodes that centre
 * into the address line. Each camera move clears the last result and shows a waiting text; when
 * the move ends, the new centre is geocoded. place holds the latest result, and confirm returns it
 * only when one is held, so a tap during a move or before the first answer does nothing. The
 * geocoder is destroyed with the screen.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;

/**
 * Picks a place on the map: the centre, which starts at the stored location, is turned into an
 * address; confirming returns lat, lng, business and detail.
 */
public class ManuallyLocateActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    private GeoCoder geoCoder;
    private TextView address;
    /**
     * Null while a move runs or before any answer arrives; the confirm button checks it.
     */
    private ReverseGeoCodeResult place;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manually_locate);
        address = (TextView) findViewById(R.id.locate_address);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        BaiduMap map = ((MapView) findViewById(R.id.locate_map)).getMap();
        // Stored as floats and read as 0,0 when nothing was stored.
        LatLng center = new LatLng(getMyPreferences().getFloat("lat", 0), getMyPreferences().getFloat("lng", 0));
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                place = null;
                address.setText("正在获取位置...");
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(status.target));
            }
        });
        // Geocodes the first centre here, so the address line fills without the user moving the
        // map.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center));
        findViewById(R.id.locate_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (place != null) {
                    setResult(RESULT_OK, new Intent().putExtra("lat", place.getLocation().latitude)
                            .putExtra("lng", place.getLocation().longitude)
                            .putExtra("business", place.getBusinessCircle()).putExtra("detail", place.getAddress()));
                    finish();
                }
            }
        });
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Keeps the result for confirm and shows its address.
        place = result;
        address.setText(result.getAddress());
    }

    @Override
    protected void onDestroy() {
        // Releases the geocoder before the activity itself is torn down.
        geoCoder.destroy();
        super.onDestroy();
    }
}
