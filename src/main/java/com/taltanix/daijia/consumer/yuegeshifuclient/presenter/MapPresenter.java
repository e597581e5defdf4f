/*
 * Drives the main map for both services. A locate (locateMeAndQuery, then onReceiveLocation)
 * stores and centres the position and asks the GeoCoder for its address, which arrives in
 * onGetReverseGeoCodeResult. It then queries the drivers nearby for the service the view shows.
 * The price and order requests fill public fields that the view reads: the estimate sets the price
 * fields, and the order sets orderId and budgetPay. The prepay calls take their order id and
 * amount from the caller. All answers arrive through UiCallback subclasses on the main thread, and
 * failures go to the view's message instead of a toast.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.presenter;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.Api;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.UiCallback;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.Driver;
import com.taltanix.daijia.consumer.yuegeshifuclient.viewInterface.MapViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The main map's work: locating the passenger, the drivers nearby, the price estimate, creating
 * the order and paying it.
 */
public class MapPresenter implements OnGetGeoCoderResultListener, BDLocationListener {
    /**
     * This and the six fields below hold the last estimate, all set together by PriceCallback.
     */
    public double money;
    public double startPrice;
    public double mileagePrice;
    public double mileage;
    public double travelTimePrice;
    public int travelTime;
    /**
     * The server's payDetail text for that estimate.
     */
    public String pay_detail;
    /** The service of the last price or order: 0 代驾, 1 专车. */
    public int getPricePayType;
    /**
     * The id of the last order created, set by OrderCallback.
     */
    public long orderId;
    /** What is left to pay of the last order, after its coupon. */
    public double budgetPay;
    /**
     * Replaced by each successful driver query. Its order matches the markers, so a marker's
     * zIndex minus one is that driver's index here.
     */
    public List<Driver> drivers = new ArrayList<Driver>();
    /**
     * True only while a driver answer is being turned into markers; it is false again before that
     * success returns.
     */
    public boolean isDriverAddedToMap;
    /**
     * Created once with this presenter as its listener, so every reverse-geocode answer goes to
     * onGetReverseGeoCodeResult.
     */
    public GeoCoder geoCoder;

    private final Context context;
    private final MapViewInterface viewInterface;
    private final BaiduMap baiduMap;
    private final Activity activity;
    /**
     * Created on the first locateMeAndQuery and reused after that.
     */
    private LocationClient locationClient;

    public MapPresenter(Context context, MapViewInterface viewInterface, BaiduMap baiduMap, Activity activity) {
        this.context = context;
        this.viewInterface = viewInterface;
        this.baiduMap = baiduMap;
        this.activity = activity;
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    public void showAdv() {
        viewInterface.showAdv();
    }

    public void hideAdv() {
        viewInterface.hideAdv();
    }

    public void showLoadingDriver() {
        viewInterface.showLoadingDriver();
    }

    public void queryDaijiaDriver(String lat, String lng) {
        // The strings must parse as numbers, or Double.parseDouble throws on the caller's thread
        // before any request is sent; 代驾 sends carTypeId 0.
        queryDrivers("daijia", Double.parseDouble(lat), Double.parseDouble(lng), 0);
    }

    public void queryZhuancheDrivers(double lng, double lat, long carTypeId) {
        // Longitude comes first here, but queryDrivers takes latitude first.
        queryDrivers("zhuanche", lat, lng, carTypeId);
    }

    /** The drivers become markers whose zIndex is their index + 1; then the count or no-driver window. */
    private void queryDrivers(String service, final double lat, final double lng, long carTypeId) {
        Api.getInstance().nearbyDrivers(service, lat, lng, carTypeId, new UiCallback(activity) {
            @Override
            public void success(JsonElement data) {
                isDriverAddedToMap = true;
                drivers = new Gson().fromJson(data, new TypeToken<List<Driver>>() { }.getType());
                // clear removes every overlay on the map, not just the earlier driver markers,
                // before the new ones go on.
                baiduMap.clear();
                // One descriptor is shared by all the markers of this answer.
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.driver_icon);
                for (int i = 0; i < drivers.size(); i++) {
                    baiduMap.addOverlay(new MarkerOptions().position(new LatLng(drivers.get(i).driverLat,
                            drivers.get(i).driverLng)).icon(icon).zIndex(i + 1));
                }
                if (drivers.isEmpty()) {
                    // lat and lng are the position the query was made for, so the view can place
                    // its window there.
                    viewInterface.showNoDriver(lat, lng);
                } else {
                    viewInterface.showDriverNumber(String.valueOf(drivers.size()), "位司机在附近", lat, lng);
                }
                isDriverAddedToMap = false;
            }

            @Override
            public void failed(String message) {
                // Overrides the toast, so the message goes through the view instead.
                viewInterface.showMessage(message);
            }

            @Override
            public void always() {
                // Runs after both success and failure, so the loading indicator is hidden either
                // way.
                viewInterface.hideLoadingDriver();
                viewInterface.flowComplete(false, false);
            }
        });
    }

    /** Locates the passenger; the position is stored and shown, its address and drivers asked. */
    public void locateMeAndQuery(Context context) {
        // Registering only when the client is created keeps a single listener, so each fix reaches
        // onReceiveLocation once; the context argument is used only on that first call.
        if (locationClient == null) {
            locationClient = new LocationClient(context);
            locationClient.registerLocationListener(this);
        }
        startLocating(locationClient);
    }

    /** Starts a locate in Baidu's coordinates with GPS on; the splash locates with it too. */
    public static void startLocating(LocationClient client) {
        LocationClientOption option = new LocationClientOption();
        // bd09ll is the coordinate system the Baidu map draws in, so the fix can be shown without
        // converting it.
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        client.setLocOption(option);
        client.start();
    }

    /** Stores the position where MapActivity.showMyLocation reads it. */
    public static void storeLocation(Context context, BDLocation location) {
        // Stored as floats, which keep about seven significant digits: a latitude of 31.2345678
        // reads back as about 31.23457. apply writes in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("lat", (float) location.getLatitude())
                .putFloat("lng", (float) location.getLongitude()).putFloat("direction", location.getDirection()).apply();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stopping at the first fix makes each locate call produce a single position.
        locationClient.stop();
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        storeLocation(context, location);
        baiduMap.setMyLocationData(new MyLocationData.Builder().direction(location.getDirection())
                .latitude(lat).longitude(lng).build());
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
        // The address comes back later, in onGetReverseGeoCodeResult.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lng)));
        viewInterface.refreshLocOver(lat, lng);
        // Only these two service texts start a driver query; any other leaves the map without one.
        if ("代驾".equals(viewInterface.getServiceType())) {
            queryDaijiaDriver(String.valueOf(lat), String.valueOf(lng));
        } else if ("专车".equals(viewInterface.getServiceType())) {
            queryZhuancheDrivers(lng, lat, viewInterface.getCarTypeId());
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Passes the business circle and address of the position just located to the view.
        viewInterface.showCurrentPlace(result.getBusinessCircle(), result.getAddress());
    }

    /** The 专车 estimate from the chosen car type's rates. */
    public void getPrice(long areaId, double startLat, double startLng, double endLat, double endLng) {
        // The view shows its loading state until PriceCallback or the failure message replaces it.
        viewInterface.loadingCash();
        // PriceCallback(1) marks this estimate as 专车 in getPricePayType.
        Api.getInstance().estimatePrice("zhuanche", new PriceCallback(1), "areaId", areaId,
                "carTypeId", viewInterface.getCarTypeId(), "startLat", startLat, "startLng", startLng,
                "endLat", endLat, "endLng", endLng);
    }

    public void getDaijiaPrice(long passengerId, double startLat, double startLng, double endLat, double endLng) {
        viewInterface.loadingCash();
        // 代驾 estimates send the passenger id instead of the area and car type.
        Api.getInstance().estimatePrice("daijia", new PriceCallback(0), "passengerId", passengerId,
                "startLat", startLat, "startLng", startLng, "endLat", endLat, "endLng", endLng);
    }

    public void createDaijia(long passengerId, String passengerName, String passengerPhone, long companyId,
                             String channelName, String startAddress, double startLat, double startLng,
                             String endAddress, double endLat, double endLng, long serverTime, double budgetPay,
                             long couponId, String startDetailAddress, String endDetailAddress, String orderPhone) {
        // Any String argument passed as null is left out of the query by Api.get.
        Api.getInstance().createOrder("daijia", new OrderCallback(0), "passengerId", passengerId,
                "passengerName", passengerName, "passengerPhone", passengerPhone, "companyId", companyId,
                "channelName", channelName, "startAddress", startAddress, "startLat", startLat, "startLng", startLng,
                "endAddress", endAddress, "endLat", endLat, "endLng", endLng, "serverTime", serverTime,
                "budgetPay", budgetPay, "couponId", couponId, "startDetailAddress", startDetailAddress,
                "endDetailAddress", endDetailAddress, "orderPhone", orderPhone);
    }

    public void createZhuanche(long passengerId, String passengerName, String passengerPhone, long companyId,
                               String companyName, long carTypeId, String channelName, String startAddress,
                               double startLat, double startLng, String endAddress, double endLat, double endLng,
                               long serverTime, double budgetPay, double startPrice, double mileagePrice,
                               double travelTimePrice, int travelTime, double mileage, String startDetailAddress,
                               String endDetailAddress, String orderPhone) {
        // Besides the route, this sends the price parts of the estimate as the caller passes them.
        Api.getInstance().createOrder("zhuanche", new OrderCallback(1), "passengerId", passengerId,
                "passengerName", passengerName, "passengerPhone", passengerPhone, "companyId", companyId,
                "companyName", companyName, "carTypeId", carTypeId, "channelName", channelName,
                "startAddress", startAddress, "startLat", startLat, "startLng", startLng, "endAddress", endAddress,
                "endLat", endLat, "endLng", endLng, "serverTime", serverTime, "budgetPay", budgetPay,
                "startPrice", startPrice, "mileagePrice", mileagePrice, "travelTimePrice", travelTimePrice,
                "travelTime", travelTime, "mileage", mileage, "startDetailAddress", startDetailAddress,
                "endDetailAddress", endDetailAddress, "orderPhone", orderPhone);
    }

    public void wxPrepay(String url, long orderId, double budgetPay) {
        // wxPrepay and aliPrepay send the same pairs; only the url the caller gives tells the two
        // payments apart.
        Api.getInstance().get(url, new PayCallback(), "orderId", orderId, "budgetPay", budgetPay);
    }

    public void aliPrepay(String url, long orderId, double budgetPay) {
        Api.getInstance().get(url, new PayCallback(), "orderId", orderId, "budgetPay", budgetPay);
    }

    /** type: balance or sign. */
    public void balanceOrSignPrepay(String url, long orderId, long passengerId, String type) {
        // Sends the pay type as payType, with the passenger id in place of an amount.
        Api.getInstance().get(url, new PayCallback(), "orderId", orderId, "passengerId", passengerId, "payType", type);
    }

    /** Failures go to the map's message. */
    private abstract class MapCallback extends UiCallback {
        /**
         * Uses the presenter's activity as the callback's context.
         */
        MapCallback() {
            super(activity);
        }

        @Override
        public void failed(String message) {
            viewInterface.showMessage(message);
        }
    }

    private class PriceCallback extends MapCallback {
        private final int type;

        PriceCallback(int type) {
            this.type = type;
        }

        @Override
        public void success(JsonElement data) {
            // Each listed key must be in the answer, since get returns null for a missing one; the
            // fields are set in this order.
            JsonObject price = data.getAsJsonObject();
            money = price.get("money").getAsDouble();
            startPrice = price.get("startPrice").getAsDouble();
            mileagePrice = price.get("mileagePrice").getAsDouble();
            mileage = price.get("mileage").getAsDouble();
            travelTimePrice = price.get("travelTimePrice").getAsDouble();
            travelTime = price.get("travelTime").getAsInt();
            pay_detail = price.get("payDetail").getAsString();
            // Records which service this estimate belongs to, 0 or 1 as passed in.
            getPricePayType = type;
            viewInterface.showShouldCash(money);
        }
    }

    private class OrderCallback extends MapCallback {
        private final int type;

        OrderCallback(int type) {
            this.type = type;
        }

        @Override
        public void success(JsonElement data) {
            JsonObject order = data.getAsJsonObject();
            orderId = order.get("id").getAsLong();
            // The amount left after the coupon, never below 0: budgetPay 30 with couponMoney 10
            // gives 20, and with couponMoney 35 gives 0.
            budgetPay = Math.max(0, order.get("budgetPay").getAsDouble() - order.get("couponMoney").getAsDouble());
            getPricePayType = type;
            // The dialog is given the server's budgetPay before the coupon, together with the
            // answer's aliPay, weixinPay and overdraw flags.
            viewInterface.showPayDialog(order.get("budgetPay").getAsDouble(), order.get("aliPay").getAsBoolean(),
                    order.get("weixinPay").getAsBoolean(), order.get("overdraw").getAsBoolean());
        }
    }

    private class PayCallback extends MapCallback {
        @Override
        public void success(JsonElement data) {
            // When paid is false, the pay dialog stays open.
            if (data.getAsJsonObject().get("paid").getAsBoolean()) {
                viewInterface.hidePayDialog();
                viewInterface.showMessage("支付成功");
            } else {
                viewInterface.showMessage("支付未完成");
            }
        }
    }
}
