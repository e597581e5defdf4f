/*
 * Displays an order in progress: its text fields, driver contact, cancel and urge buttons, and map
 * markers for the start, the end, the user and the driver. The order arrives as a serialized extra
 * or is fetched by id; a fetch result is posted to the handler, which then runs initView and
 * starts polling. Each poll calls startLocation, and the location callback stops the client after
 * one fix, redraws the markers and either asks the presenter for the driver position or fits the
 * map. Location work dereferences order and startLatlng, so polling starts only once order is set.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.Api;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.Member;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.ShenBuOrder;
import com.taltanix.daijia.consumer.yuegeshifuclient.marker.DriverOverlay;
import com.taltanix.daijia.consumer.yuegeshifuclient.presenter.OrderDetailPresenter;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.StringUtils;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.Utils;
import com.taltanix.daijia.consumer.yuegeshifuclient.viewInterface.OrderDetailViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OrderDetailRunning extends BaseActivity implements OrderDetailViewInterface, BDLocationListener {

    /**
     * These fields are filled by the generated injector, so they stay package-visible and are
     * usable only after ButterKnife.inject.
     */
    @InjectView(R.id.appoint_time)
    TextView appointTime;
    @InjectView(R.id.out_set_place)
    TextView outSetPlace;
    @InjectView(R.id.to_place)
    TextView toPlace;
    @InjectView(R.id.driver_phone_container)
    RelativeLayout driver_phone_container;
    @InjectView(R.id.left_btn)
    Button leftBtn;
    @InjectView(R.id.right_btn)
    Button rightBtn;
    @InjectView(R.id.map_view)
    MapView mapView;
    private BaiduMap baiduMap;
    @InjectView(R.id.loc_refresh)
    ImageView loc_refresh;
    @InjectView(R.id.btn_container)
    LinearLayout btn_container;

    @InjectView(R.id.call_driver)
    RelativeLayout callDriver;
    @InjectView(R.id.accept_driver_name)
    TextView acceptDriverName;



    /**
     * Stays null until it comes from the intent or the fetch callback; initView and every click
     * handler read it.
     */
    private  ShenBuOrder order;
    private long orderId;
    private int orderType;
    /**
     * startLatlng and endLatlng are built in initView, driverLatlng in showDriver and myLatlng
     * from the latest location fix.
     */
    private LatLng driverLatlng;
    private LatLng startLatlng;
    private LatLng myLatlng;
    private LatLng endLatlng;
    /**
     * Each marker is added once and then only moved, so repeated polls do not stack overlays.
     */
    private Marker markerStart;
    private Marker markerEnd;

    private Marker markerDriver;

    OrderDetailPresenter presenter;
    /**
     * Each start of polling creates a new timer; onPause and onDestroy cancel it.
     */
    private Timer timer;
    private TimerTask timerTask;
    static final int CANCEL_REQUEST = 1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running);
        // Injection must come before initBaidu and initView, both of which use the injected views.
        ButterKnife.inject(this);
        order = (ShenBuOrder) getIntent().getSerializableExtra("order");

        // The presenter is created before initView because the button handlers call it.
        presenter = new OrderDetailPresenter(this, this);
        initBaidu();
        if (order != null) {
            initView();
        } else {
            // A missing orderType defaults to 0 and so uses the first endpoint. Any type other
            // than 0 or 1 sends no request and leaves order null.
            orderId = getIntent().getLongExtra("orderId", 0);
            orderType = getIntent().getIntExtra("orderType", 0);

            if (orderType == 0) {
              findOne("http://wx.server.example/api/daijia", orderId, orderType);
            } else if (orderType == 1) {
              findOne("http://wx.server.example/api/zhuanche", orderId, orderType);
            }
        }


    }

    /**
     * Requires a non-null order. It also fixes startLatlng and endLatlng for the map code.
     */
    private void initView() {
        appointTime.setText(DateFormatUtils.format(order.serverTime, "yyyy-MM-dd HH:mm"));
        outSetPlace.setText(order.startAddress);
        toPlace.setText(order.endAddress);
        startLatlng = new LatLng(order.startLat, order.startLng);
        endLatlng = new LatLng(order.endLat, order.endLng);

        //设置拨打司机电话按钮
        if(order.status == 0){
            // Status 0 hides the driver contact. Any other status shows it.
            driver_phone_container.setVisibility(View.GONE);
        }else{
            driver_phone_container.setVisibility(View.VISIBLE);
            String driverNameNo = order.employName;
            if(StringUtils.isNotBlank(order.employNo)){
                // With employName "N" and employNo "12" the label reads "N(12)". A blank number
                // leaves only the name.
                driverNameNo = order.employName + "("+ order.employNo +")";
            }
            acceptDriverName.setText(driverNameNo);
            callDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank phone shows a toast instead of placing a call.
                    if(StringUtils.isNotBlank(order.employPhone)){
                        Utils.call(OrderDetailRunning.this,order.employPhone);
                    }else {
                        ToastUtil.showMessage(OrderDetailRunning.this, "司机的电话号码为空");
                    }
                }
            });
        }

        //设置取消按钮
        if((order.getType() == 0 && (order.status == 1 || order.status == 0 || order.startdriveTime == null || order.startdriveTime == 0))
        || (order.getType() == 1 && (order.status == 0 || order.status == 1 || order.status == 2 || order.status == 3))){
            // Reached for type 0 when the status is 0 or 1 or there is no start-drive time (null
            // or 0), and for type 1 when the status is 0 to 3. For example, type 1 with status 4
            // hides the whole button container instead.
            leftBtn.setText("取消订单");
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The passenger name comes from the Member stored under the "memberID"
                    // preference. finish closes this screen once the cancel screen opens.
                    Intent intent = new Intent(OrderDetailRunning.this, CancelReasonActivity.class);
                    intent.putExtra("order",order);
                    intent.putExtra("passengerName", Member.findOne(getMyPreferences().getLong("memberID",0)).memberName);
                    startActivity(intent);
                    finish();
                }
            });
        }else{
            btn_container.setVisibility(View.GONE);
        }

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter call depends on the order type. Types other than 0 and 1 do
                // nothing on click.
                if(order.getType() == 1){
                    presenter.cuiyicui(order.id);
                }else if(order.getType() == 0){
                    presenter.cuiyicuiDaijia(order.id);
                }
            }
        });

        loc_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual refresh triggers the same one-shot fix as a timer tick.
                startLocation();
            }
        });

    }

    private void findOne(String urlHost, long orderId,final int type) {
        // The loading shown here is hidden by handler case 1 or case 2.
        showLoading(this);
        Api.getInstance().findOne(urlHost, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                order = gson.fromJson(data, ShenBuOrder.class);
                // The requested type is stamped onto the parsed order, because initView and the
                // click handlers branch on getType.
                order.setType(type);
                Log.e("datadata",order.toString());
                // Posting to the handler moves initView onto the handler's thread instead of
                // running it inside the callback.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                // Code 2 carries the text to toast in obj; connErr uses the same code with a
                // resource string.
                msg.what = 2;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Message codes: 0 is a poll tick, 1 means the order has loaded, 2 means an error. The handler
     * is created while the activity is constructed, so timer threads reach startLocation only
     * through it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case 0:
                    startLocation();
                    break;
                case 1:
                    hideLoading(OrderDetailRunning.this);
                    initView();
                    //开启后台定位
                    startLocation();
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    };
                    // The first tick comes 10000 ms after scheduling and then repeats every 10000
                    // ms until cancel.
                    timer.schedule(timerTask,10000,10000);
                    break;
                case 2:
                    ToastUtil.showMessage(OrderDetailRunning.this,(String)message.obj);
                    hideLoading(OrderDetailRunning.this);
                    break;

            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // For a fetched order, order is still null on the first resume, so the timer is started in
        // handler case 1 instead. An order that arrived while paused started one there, which is
        // replaced here.
        if(order!=null) {
            //开启后台定位
            startLocation();
            // The old timer is cancelled first so that only one timer posts ticks.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
            timer.schedule(timerTask,10000,10000);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // A cancelled java.util.Timer cannot be scheduled again, which is why onResume and case 1
        // always build a new one.
        if (timer !=null){
            timer.cancel();
        }
        if (timerTask!=null){
            timerTask.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Unregistering stops the location client from calling onReceiveLocation on a destroyed
        // activity.
        if (client != null) {
            client.unRegisterLocationListener(this);
        }
        mapView.onDestroy();
    }

    private void initBaidu(){
        baiduMap = mapView.getMap();
        //隐藏缩放控件
        int childCount = mapView.getChildCount();
        View zoom = null;
        // The loop looks for the first ZoomControls child of the map view so that it can be
        // hidden.
        for (int i = 0; i < childCount; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);
        // 开启建筑物图层
        baiduMap.setBuildingsEnabled(true);
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
    }


    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void showDriver(double lat,double lng,String place) {
        // The first call adds the driver marker at zIndex 3, above the start (1) and end (2)
        // markers; later calls only move it.
        if(markerDriver == null) {
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.driver_icon);
            final MarkerOptions driverOp = new MarkerOptions().position(new LatLng(lat, lng)).icon(icon).zIndex(3);
            markerDriver = (Marker) baiduMap.addOverlay(driverOp);
        }else{
            markerDriver.setPosition(new LatLng(lat,lng));
        }

        driverLatlng = new LatLng(lat,lng);

        List<LatLng> latlngs = new ArrayList<>();
        latlngs.add(driverLatlng);
        latlngs.add(startLatlng);
        // The end point is added only when both endLat and endLng are nonzero. With endLat 0 the
        // bounds cover just the driver and the start, plus myLatlng.
        if(order.endLat != 0 && order.endLng != 0) {
            latlngs.add(endLatlng);
        }

        LatLngBounds bounds = DriverOverlay.getBoundsLatLng(latlngs,myLatlng);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
    }


    private LocationClient client;
    /**
     * The client and its listener are created once. The options are reapplied on every call before
     * start.
     */
    private void startLocation(){
        if (client == null) {
            client = new LocationClient(this);
            client.registerLocationListener(this);
        }
        LocationClientOption locationClientOption = new LocationClientOption();
        // It asks for bd09ll coordinates with GPS on, device direction, high-accuracy mode and no
        // address lookup.
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setOpenGps(true);
        locationClientOption.setIsNeedAddress(false); //不需要反地理编码
        // 打开定位方向信息
        locationClientOption.setNeedDeviceDirect(true);
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        client.setLocOption(locationClientOption);
        client.start();
    }


    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        // This feeds the map's location layer enabled in initBaidu; myLatlng then joins every
        // bounds fit.
        baiduMap.setMyLocationData(locData);
        myLatlng =new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        // Stopping after one fix makes each poll a single request, so the next fix waits for a
        // timer tick or a refresh tap.
        client.stop();

        //绘制起点marker
        if(markerStart == null) {
            BitmapDescriptor iconStart = BitmapDescriptorFactory.fromResource(R.drawable.map_start_icon);
            MarkerOptions opStart = new MarkerOptions().position(startLatlng).icon(iconStart).zIndex(1);
            markerStart = (Marker) baiduMap.addOverlay(opStart);
        }else{
            markerStart.setPosition(startLatlng);
        }

        //绘制终点marker
        if(order.endLat != 0 && order.endLng != 0) {
            if (markerEnd == null) {
                BitmapDescriptor iconEnd = BitmapDescriptorFactory.fromResource(R.drawable.map_end_icon);
                MarkerOptions opEnd = new MarkerOptions().position(endLatlng).icon(iconEnd).zIndex(2);
                markerEnd = (Marker) baiduMap.addOverlay(opEnd);
            }else{
                markerEnd.setPosition(endLatlng);
            }
        }

        //订单不是新订单时获取司机位置
        if(order.status != 0){
            // Any status other than 0 asks the presenter for this driver's position by employId.
            presenter.getDriverPlace(order.employId);
        }else{
            // A status-0 order has no driver yet, so the map fits the start, the end if set, and
            // the user.
            List<LatLng> latlngs = new ArrayList<>();
            latlngs.add(startLatlng);
            if(order.endLat != 0 && order.endLng != 0) {
                latlngs.add(endLatlng);
            }
            LatLngBounds bounds = DriverOverlay.getBoundsLatLng(latlngs,myLatlng);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }
}
