/*
 * Runs the passenger's main map screen: it centres a Baidu map on the saved position, lists the
 * service types enabled in preferences, lets the user set a start and a destination, shows nearby
 * drivers and a price, and finally places and pays for an order. MapPresenter does the network and
 * map work and reports back through the MapViewInterface methods here, such as showDriverNumber,
 * showShouldCash, refreshLocOver and showPayDialog. The trip endpoints, currentServiceType, the
 * selected car type and the coupon fields are shared by every handler; a price is requested only
 * when both endpoints are non-zero and the service type matches. Results from child activities
 * come in through onActivityResult and are turned into handler messages with codes 3, 4, 6, 7, 8
 * and 9, which update that shared state on the main thread.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.adapter.DriverSelecterPagerAdapter;
import com.taltanix.daijia.consumer.yuegeshifuclient.adapter.GetViewAdapter;
import com.taltanix.daijia.consumer.yuegeshifuclient.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.yuegeshifuclient.adapter.ServiceTypeAdapter;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.Api;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.CarType;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.Driver;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.Member;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.MyCoupon;
import com.taltanix.daijia.consumer.yuegeshifuclient.presenter.MapPresenter;
import com.taltanix.daijia.consumer.yuegeshifuclient.presenter.SplashPresenter;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.StringUtils;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.Utils;
import com.taltanix.daijia.consumer.yuegeshifuclient.viewInterface.MapViewInterface;
import com.taltanix.daijia.consumer.yuegeshifuclient.widget.HorizontalListView;
import com.taltanix.daijia.consumer.yuegeshifuclient.widget.TimePicker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for the static controls wired in setListener, as the MapViewInterface
 * that MapPresenter calls back into, and as the marker-click listener for driver markers placed on
 * the map.
 */
public class MapActivity extends BaseActivity implements View.OnClickListener,
        MapViewInterface, BaiduMap.OnMarkerClickListener {


    /**
     * Request codes given to startActivityForResult and matched in onActivityResult. Each code
     * needs its own value, because onActivityResult tests them one after another with separate if
     * statements.
     */
    public static int OUTSET_REQUESTCODE = 16;
    public static int TOPLACE_REQUESTCODE = 17;
    public static int CALL_REQUESTCODE = 18;
    public static int NEAR_DRIVER_REQUESTCODE = 19;
    public static int TOLOGIN = 20;
    public static int TO_COUPON = 21;
    /**
     * Views bound by ButterKnife.inject in onCreate. They stay null until that call, so no code
     * may touch them before it.
     */
    @InjectView(R.id.customer_phone)
    EditText customerPhone;
    @InjectView(R.id.coupon_txt)
    TextView couponTxt;
    @InjectView(R.id.should_cash)
    TextView should_cash;
    @InjectView(R.id.loading_cash)
    ImageView loading_cash;
    @InjectView(R.id.loading_cash_container)
    LinearLayout loading_cash_container;
    /**
     * centerVisible, bottomInvisible and topInvisible are the order panels that bottomShow,
     * bottomHide and the arrow animation slide through translationY. Their current heights decide
     * how far each slide moves.
     */
    @InjectView(R.id.center_visible)
    LinearLayout centerVisible;
    /**
     * Shown by bottomShow once a destination is picked and made INVISIBLE by bottomHide. Its
     * visibility tells the arrow listener whether to add its height to a slide.
     */
    @InjectView(R.id.bottom_invisible)
    LinearLayout bottomInvisible;
    @InjectView(R.id.top_invisible)
    LinearLayout topInvisible;
    @InjectView(R.id.refresh)
    RelativeLayout refresh;
    @InjectView(R.id.personal_center)
    RelativeLayout personal_center;
    @InjectView(R.id.img_personal)
    ImageView imgPersonal;
    @InjectView(R.id.map_center_point)
    ImageView map_center_point;
    @InjectView(R.id.img_refresh)
    ImageView img_refresh;
    @InjectView(R.id.out_set_time)
    TextView outSetTime;
    @InjectView(R.id.out_set_place_container)
    RelativeLayout outSetPlaceContainer;
    @InjectView(R.id.txt_to_place)
    TextView txtToPlace;
    @InjectView(R.id.to_place)
    RelativeLayout toPlaceContainer;
    @InjectView(R.id.driver_map_view)
    MapView driver_map_view;
    @InjectView(R.id.layout_adv)
    RelativeLayout layout_adv;
    @InjectView(R.id.ads_viewPager)
    ViewPager ads_pager;
    @InjectView(R.id.line)
    ImageView line;
    @InjectView(R.id.adv_show)
    RelativeLayout adv_show;
    @InjectView(R.id.adv_dispear)
    RelativeLayout adv_dispear;
    @InjectView(R.id.title_map)
    RelativeLayout title_map;
    @InjectView(R.id.txt_out_set_place)
    TextView outSetPlace;
    @InjectView(R.id.driver_viewpager)
    ViewPager driverViewPager;
    @InjectView(R.id.driver_viewpager_container)
    LinearLayout driverViewpagerContainer;
    @InjectView(R.id.customer_phone_container)
    RelativeLayout customerPhoneContainer;
    @InjectView(R.id.call_car)
    Button btn_call_car;
    @InjectView(R.id.collect_to_place)
    RelativeLayout collectToPlace;
    @InjectView(R.id.explain_should_cash)
    RelativeLayout explainShouldCash;
    @InjectView(R.id.rotate_top)
    ImageView rotateTop;
    @InjectView(R.id.rotate_bottom)
    ImageView rotateBottom;
    /**
     * rotateBtn holds the two arrow images rotateTop and rotateBottom. Only one of them is visible
     * at a time, and the visible one matches arrowTop.
     */
    @InjectView(R.id.rotate_btn)
    FrameLayout rotateBtn;
    @InjectView(R.id.select_frame)
    FrameLayout selectFrame;
    /**
     * Holds the horizontal car-type list. Choosing "专车" slides it down by the height of
     * noScrollContainer so it shows. The other service types slide it back to 0.
     */
    @InjectView(R.id.zhuanche_detail_detail)
    RelativeLayout zhuancheDetailContainer;
    /**
     * Holds one row per enabled service type. Each row is inflated from item_service_type and must
     * contain R.id.service_type, because the selection loops cast that child to TextView.
     */
    @InjectView(R.id.no_scroll_service_type)
    LinearLayout noScrollContainer;
    @InjectView(R.id.collect_out_set_place)
    RelativeLayout collectOutSetPlace;
    /**
     * Both the top and the bottom strip around the driver pager hide the driver selection
     * container when tapped.
     */
    @InjectView(R.id.pager_top)
    View pagerTop;
    @InjectView(R.id.pager_bottom)
    View pagerBottom;

    LayoutInflater inflater;
    /**
     * The chosen car type. A blank carTypeStr means none has been chosen yet. carTypeId comes from
     * the same position in CarType.findAll() and is sent to the driver query and to the order.
     */
    private String carTypeStr;
    private long carTypeId;
    /**
     * Does the location, driver, price, order and payment work. Its public fields (money,
     * startPrice, mileage, drivers, orderId, getPricePayType and others) are read straight from
     * here.
     */
    private MapPresenter mapPresenter;
    private BaiduMap mBaiduMap;
    DriverSelecterPagerAdapter driverAdapter;
    private InfoWindow mInfoWindow;
    private Animation fade_out;
    private Animation fade_in;
    /**
     * Refreshed from mapPresenter.drivers on every marker click, so a marker's index always refers
     * to the presenter's current list.
     */
    private List<Driver> showDrivers;
    /**
     * The info window above the centre pin that shows the driver count or the no-driver notice. It
     * is hidden whenever the map centre moves away from the start point.
     */
    private InfoWindow nearDriverNumInfoWindow;
    private GetViewAdapter gVadapter;
    private AlertDialog payDialog;
    /**
     * Set only in onMapLoaded. Until then onResume leaves the coupon text alone, since onMapLoaded
     * sets it itself.
     */
    private boolean isMapLoaded;
    /**
     * Trip endpoints. A value of 0 means "not set": every price request checks that these are
     * non-zero, and bottomHide resets the destination to 0.
     */
    private double endLat;
    private double endLng;
    private double startLat;
    private double startLng;
    /**
     * The address fields keep the business name and the detailed address apart. Labels show the
     * business name and fall back to the detail when it is blank. Both are sent with the order.
     */
    private String endAddress;
    private String startAddress;
    private String endDetailAddress;
    private String startDetailAddress;
    private SharedPreferences preference;
    /**
     * Starts true and is changed only by flowComplete. While true, dragging the map does not
     * replace the start label with the "正在获取位置..." placeholder.
     */
    private boolean isFromSplash;
    SplashPresenter splashPresenter;
    /**
     * Marks a map move caused by relocating rather than by a user drag. The next
     * onMapStatusChangeFinish clears it and skips the reverse geocode and the price request.
     */
    private boolean isRefreshOnClick;
    private AnimationDrawable animationDrawable;
    /**
     * The selected service label, compared against the literal strings "代驾", "专车", "租车" and "跑腿".
     * It stays null until onMapLoaded or a row click sets it, and every comparison is written to
     * allow null.
     */
    String currentServiceType;
    /**
     * True while the top panel sits in its normal place, false after the arrow has slid it up.
     * bottomShow and bottomHide read it to pick their offsets.
     */
    private boolean arrowTop;
    /**
     * Set by the service-row and car-type clicks and also changed by flowComplete. While true, map
     * drags keep the current start label.
     */
    boolean isServiceOnclick;
    /**
     * Set by a TO_COUPON result so that the onResume that follows does not call loadCoupon and
     * replace the user's choice with the first coupon. onResume clears it again.
     */
    private boolean isFromCouponActivity;
    /**
     * The coupon applied to the order. Both values are 0 when there is none; handler case 9 and an
     * empty coupon list reset them that way.
     */
    private long couponId;
    private double couponMoney;
    private Animation rotate;
    private ImageLoader imageLoader;
    ServiceTypeAdapter zhuancheAdapter;
    String[] zhuancheDetailStr;
    /**
     * Order time in milliseconds. It is the current time for "代驾 now", 0 for "专车 now", and
     * otherwise the picker text parsed with the pattern yyyy-MM-dd HH:mm.
     */
    private long serverTime;
    private long passengerId;
    private String passengerName;
    private long companyId;
    private String companyName;
    /**
     * Payment option picked in the pay dialog. Values 0 to 3 match the payDialogTypeClick indexes,
     * and 4 means nothing has been picked yet.
     */
    private int payType;
    private String channelName;
    private double budgetPay;
    private String passengerPhone;
    ImageView pay_type_wechat, pay_type_alipay, pay_type_sign, pay_type_balance;
    /**
     * True when the top-left button opens the personal centre and Back exits. Handler case 4 sets
     * it false once a destination exists; from then on both controls call bottomHide, which sets
     * it true again.
     */
    private boolean isToPerson;
    private AnimationDrawable cashAnimationDrawable;
    private long areaId;
    /**
     * Set by start or destination results so that the next onResume does not relocate, which would
     * overwrite the place just chosen. onResume clears it after one use.
     */
    private boolean isFromManually;
    /**
     * carTypes is loaded once in initZhuancheDetail. listServiceTypes records the enabled services
     * in row order, and its first entry is the default in onMapLoaded.
     */
    List<CarType> carTypes;
    List<String> listServiceTypes;
    /**
     * Start label saved when a drag begins. It is put back if the map comes to rest on the same
     * start point.
     */
    private String lastAddress;
    /**
     * True only during the first onResume, so the launch does not relocate again straight after
     * onCreate has shown the saved position.
     */
    private boolean isFirstIn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK must be initialised before setContentView inflates the MapView declared in
        // the layout.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_map);
        ButterKnife.inject(this);
        isFirstIn = true;
        isFromSplash = true;
        isServiceOnclick = false;
        // Image loader with an in-memory BitmapCache, used for the driver photos shown in marker
        // info windows.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        mBaiduMap = driver_map_view.getMap();
        mBaiduMap.setBuildingsEnabled(true);
        mBaiduMap.setMyLocationEnabled(true);
        splashPresenter = new SplashPresenter(this);
        inflater = LayoutInflater.from(this);
        fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        isToPerson = true;
        // The presenter needs the map object, so it is created only after getMap.
        mapPresenter = new MapPresenter(this, this, mBaiduMap, this);
        // Reads the saved position into startLat and startLng before any driver or price query can
        // run.
        showMyLocation();
        // preference is assigned only here, after showMyLocation, which reads preferences on its
        // own. onResume and initOrderParams depend on this field.
        preference = getMyPreferences();
        isMapLoaded = false;
        // Builds carTypes, zhuancheDetailStr and zhuancheAdapter before the service rows are made,
        // because the "专车" row handler and onMapLoaded index into them.
        initZhuancheDetail();
        initView();
        setListener();
        setMapListener();
        initXiadan();
        initServiceView();
    }

    /**
     * Runs only from the call_car branch after the login check. It fills the order fields from the
     * stored Member for passengerId and from the saved phone. budgetPay is then replaced by
     * mapPresenter.money in onClick.
     */
    private void initOrderParams() {
        Member member = Member.findOne(passengerId);
        passengerName = member.memberName;
        passengerPhone = preference.getString("phone", "");
        companyId = member.memberCompanyId;
        companyName = member.memberCompanyName;
        channelName = "APP预约";
        budgetPay = 0;
    }

    /**
     * Prefills the order phone from preferences and wires the collapse arrow. The panels move only
     * when the arrow's rotate animation ends, not at the click.
     */
    private void initXiadan() {
        arrowTop = true;
        customerPhone.setText(getMyPreferences().getString("phone", ""));
        customerPhone.setTextColor(getResources().getColor(R.color.gray));

        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override

            public void onAnimationEnd(Animation animation) {
                // Collapsing moves the top panel, the arrow and the refresh button up by the top
                // panel's height, plus the bottom panel's height when that is visible. For
                // example, a 200 px top panel and a visible 150 px bottom panel give -350.
                if (arrowTop) {
                    rotateTop.setVisibility(View.GONE);
                    rotateBottom.setVisibility(View.VISIBLE);
                    int translateDistance;
                    if (bottomInvisible.getVisibility() == View.VISIBLE) {
                        translateDistance = -topInvisible.getHeight() - bottomInvisible.getHeight();
                    } else {
                        translateDistance = -topInvisible.getHeight();
                    }
                    ObjectAnimator.ofFloat(topInvisible, "translationY", translateDistance).setDuration(500).start();
                    ObjectAnimator.ofFloat(rotateBtn, "translationY", translateDistance).setDuration(500).start();
                    ObjectAnimator.ofFloat(refresh, "translationY", translateDistance).setDuration(500).start();
                    arrowTop = false;
                } else {
                    rotateBottom.setVisibility(View.GONE);
                    rotateTop.setVisibility(View.VISIBLE);
                    int translateDistance;
                    if (bottomInvisible.getVisibility() == View.VISIBLE) {
                        translateDistance = -bottomInvisible.getHeight();
                    } else {
                        translateDistance = 0;
                    }
                    ObjectAnimator.ofFloat(topInvisible, "translationY", translateDistance).setDuration(500).start();
                    Log.e("aaaa", "topInvisible.getHeight()3--->" + topInvisible.getHeight());
                    ObjectAnimator.ofFloat(rotateBtn, "translationY", translateDistance).setDuration(500).start();
                    ObjectAnimator.ofFloat(refresh, "translationY", translateDistance).setDuration(500).start();
                    Log.e("aaaa", "topInvisible.getHeight()4--->" + topInvisible.getHeight());
                    arrowTop = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // Starts the rotation on whichever arrow image is currently visible. arrowTop is flipped
        // only in onAnimationEnd, so a second tap during the animation rotates the same image
        // again.
        rotateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrowTop) {
                    rotateTop.startAnimation(rotate);
                } else {
                    rotateBottom.startAnimation(rotate);
                }
            }
        });
    }

    private void initZhuancheDetail() {
        // This item view is inflated only to measure one cell's width and is never added to the
        // screen.
        View zhuancheDetail = inflater.inflate(R.layout.item_service_type, null);
        carTypes = CarType.findAll();
        zhuancheDetailStr = new String[carTypes.size()];
        for (int i = 0; i < carTypes.size(); i++) {
            zhuancheDetailStr[i] = carTypes.get(i).getName();
        }
        HorizontalListView zhuancheListView = new HorizontalListView(this);
        // The list is given exactly one cell width per car type and centred. For example, 3 types
        // of 120 px give a 360 px list, and no car types give width 0.
        int width = getViewWidth(zhuancheDetail) * zhuancheDetailStr.length;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        Log.e("abcd", "screenWidth--->" + screenWidth + "--width--->" + width);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        zhuancheListView.setLayoutParams(params);
        zhuancheAdapter = new ServiceTypeAdapter(this, zhuancheDetailStr);
        zhuancheListView.setAdapter(zhuancheAdapter);
        zhuancheListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("datadata", "position-->" + position + "---id--->" + id);
                isServiceOnclick = true;
                carTypeStr = zhuancheDetailStr[position];
                carTypeId = CarType.findAll().get(position).carTypeId;
                zhuancheAdapter.singleChoice(position);
                // The price is requested only when start and destination are both set and "专车" is
                // the active service. The area id comes from looking up the car type by its name.
                if (0 != startLat && 0 != startLat && 0 != endLat && 0 != endLng && StringUtils.isNotBlank(currentServiceType)
                        && currentServiceType.equals("专车") && StringUtils.isNotBlank(carTypeStr)) {
                    long areaId = CarType.findOne(carTypeStr).getAreaId();
                    mapPresenter.getPrice(areaId, startLat, startLng, endLat, endLng);
                }
                // Drivers are queried for the new car type even when no destination is set, so the
                // markers follow the selection.
                mapPresenter.queryZhuancheDrivers(startLng, startLat, carTypeId);
            }
        });
        zhuancheDetailContainer.addView(zhuancheListView);
    }

    /**
     * Reads the four service flags, each false when missing. The add order fixes both the row
     * order on screen and the order of listServiceTypes.
     */
    private void initServiceView() {
        SharedPreferences preferences = getMyPreferences();
        boolean daijia = preferences.getBoolean("daijia", false);
        boolean zhuanche = preferences.getBoolean("zhuanche", false);
        boolean zuche = preferences.getBoolean("zuche", false);
        boolean paotui = preferences.getBoolean("paotui", false);
        listServiceTypes = new ArrayList<>();
        addDaijia(daijia);
        addZhuanche(zhuanche);
        addZuche(zuche);
        addPaotui(paotui);
    }

    private void addDaijia(boolean daijia) {
        // "代驾" is added first whenever it is enabled, so it is also listServiceTypes.get(0). That
        // is why its row starts highlighted while the other rows start plain.
        if (daijia) {
            listServiceTypes.add("代驾");
            View daijiaService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtdaijia = (TextView) daijiaService.findViewById(R.id.service_type);
            txtdaijia.setText("代驾");
            txtdaijia.setTextColor(getResources().getColor(R.color.white));
            txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_type_bg));
            noScrollContainer.addView(daijiaService);
            daijiaService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isServiceOnclick = true;
                    currentServiceType = "代驾";
                    btn_call_car.setText("呼叫代驾");
                    // Coupons are fetched only for a logged-in user. loadCoupon itself clears the
                    // coupon for any service other than "代驾".
                    if (getMyPreferences().getBoolean("login", false)) {
                        loadCoupon();
                    }
                    // Every row is reset before the tapped one is highlighted, which keeps exactly
                    // one row marked.
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_type_bg));
                    txtdaijia.setTextColor(getResources().getColor(R.color.white));
                    // Slides the car-type list back to 0, out of view, because "代驾" has no car
                    // types.
                    ObjectAnimator.ofFloat(zhuancheDetailContainer, "translationY", 0).setDuration(500).start();
                    // Needs both endpoints and a "代驾" selection before pricing with the passenger
                    // id. The driver query below runs either way, using the current start.
                    if (0 != startLat && 0 != startLat && 0 != endLat && 0 != endLng && StringUtils.isNotBlank(currentServiceType)
                            && currentServiceType.equals("代驾")) {
                        mapPresenter.getDaijiaPrice(passengerId, startLat, startLng, endLat, endLng);
                    }
                    mapPresenter.queryDaijiaDriver(String.valueOf(startLat), String.valueOf(startLng));
                }
            });
        }
    }

    private void addZhuanche(boolean zhuanche) {
        if (zhuanche) {
            listServiceTypes.add("专车");
            View zhuancheService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtzhuanche = (TextView) zhuancheService.findViewById(R.id.service_type);
            txtzhuanche.setText("专车");
            txtzhuanche.setTextColor(getResources().getColor(R.color.black_bg));
            txtzhuanche.setBackgroundDrawable(null);
            noScrollContainer.addView(zhuancheService);
            zhuancheService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isServiceOnclick = true;
                    currentServiceType = "专车";
                    btn_call_car.setText("呼叫专车");
                    if (getMyPreferences().getBoolean("login", false)) {
                        loadCoupon();
                    }
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtzhuanche.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_type_bg));
                    txtzhuanche.setTextColor(getResources().getColor(R.color.white));

                    // With no car types the list stays hidden and no price or driver query is
                    // made. Only the highlight and the button text change.
                    if (carTypes.size() != 0) {
                        ObjectAnimator.ofFloat(zhuancheDetailContainer, "translationY", noScrollContainer.getHeight()).setDuration(500).start();
                        // The first car type becomes the default only when none has been chosen
                        // yet, so an earlier choice survives switching service types.
                        if (StringUtils.isBlank(carTypeStr)) {
                            carTypeStr = zhuancheDetailStr[0];
                            carTypeId = CarType.findAll().get(0).carTypeId;
                            zhuancheAdapter.singleChoice(0);
                        }
                        if (0 != startLat && 0 != startLat && 0 != endLat && 0 != endLng && StringUtils.isNotBlank(currentServiceType)
                                && currentServiceType.equals("专车") && StringUtils.isNotBlank(carTypeStr)) {
                            long areaId = CarType.findOne(carTypeStr).getAreaId();
                            mapPresenter.getPrice(areaId, startLat, startLng, endLat, endLng);
                        }
                        mapPresenter.queryZhuancheDrivers(startLng, startLat, carTypeId);
                    }
                }
            });
        }
    }

    /**
     * "租车" only changes the highlight and hides the car-type list. It leaves the button text, the
     * coupon, the price and the drivers as they were.
     */
    private void addZuche(boolean zuche) {
        if (zuche) {
            listServiceTypes.add("租车");
            View zucheService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtzuche = (TextView) zucheService.findViewById(R.id.service_type);
            txtzuche.setText("租车");
            txtzuche.setTextColor(getResources().getColor(R.color.black_bg));
            txtzuche.setBackgroundDrawable(null);
            noScrollContainer.addView(zucheService);
            zucheService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isServiceOnclick = true;
                    currentServiceType = "租车";
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtzuche.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_type_bg));
                    txtzuche.setTextColor(getResources().getColor(R.color.white));

                    ObjectAnimator.ofFloat(zhuancheDetailContainer, "translationY", 0).setDuration(500).start();
                }
            });
        }
    }

    private void addPaotui(boolean paotui) {
        if (paotui) {
            listServiceTypes.add("跑腿");
            View paotuiService = inflater.inflate(R.layout.item_service_type, null);
            TextView txtPaotui = (TextView) paotuiService.findViewById(R.id.service_type);
            txtPaotui.setText("跑腿");
            txtPaotui.setTextColor(getResources().getColor(R.color.black_bg));
            txtPaotui.setBackgroundDrawable(null);
            noScrollContainer.addView(paotuiService);
            // The "跑腿" row hands its click to PaotuiClickListener, which receives this activity
            // and the row's label.
            paotuiService.setOnClickListener(new PaotuiClickListener(this, txtPaotui));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On resumes after the first one, the location is refreshed and drivers are queried again
        // unless the user has just chosen a place by hand. isRefreshOnClick stops the resulting
        // map move from starting a reverse geocode.
        if (!isFirstIn) {
            if (!isFromManually) {
                mapPresenter.locateMeAndQuery(this);
                isRefreshOnClick = true;
            }
        }
        // Cleared on every resume, so a manual pick skips only one relocation.
        isFromManually = false;
        // Read again on every resume because a login may have happened in LoginActivity. It is 0
        // when no member is stored.
        passengerId = preference.getLong("memberID", 0);
        if (isMapLoaded) {
            if (!getMyPreferences().getBoolean("login", false)) {
                // A logged-out user sees the login prompt in place of coupons. Tapping couponTxt
                // then opens LoginActivity through onClick.
                couponTxt.setText(Html.fromHtml("<u>登陆后优惠可见(点击登录)</u>"));
            } else {
                if (isFromCouponActivity) {
                    isFromCouponActivity = false;
                } else {
                    loadCoupon();
                }
            }
        }
        isFirstIn = false;
    }

    private void setListener() {
        // The show-ads button starts hidden. hideAdv makes it visible again after the ads have
        // been shown and closed.
        adv_show.setVisibility(View.GONE);
        pagerTop.setOnClickListener(this);
        pagerBottom.setOnClickListener(this);
        adv_dispear.setOnClickListener(this);
        adv_show.setOnClickListener(this);
        personal_center.setOnClickListener(this);
        refresh.setOnClickListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
        outSetTime.setOnClickListener(this);
        customerPhoneContainer.setOnClickListener(this);
        outSetPlaceContainer.setOnClickListener(this);
        collectOutSetPlace.setOnClickListener(this);
        couponTxt.setOnClickListener(this);
        collectToPlace.setOnClickListener(this);
        toPlaceContainer.setOnClickListener(this);
        explainShouldCash.setOnClickListener(this);
        btn_call_car.setOnClickListener(this);
    }


    private void initView() {
        // Looks through the MapView's children for its ZoomControls and hides them. The loop stops
        // at the first match.
        int childCount = driver_map_view.getChildCount();
        View zoom = null;
        for (int i = 0; i < childCount; i++) {
            View child = driver_map_view.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);
        // Picks the default service once the map has loaded. By then initServiceView has usually
        // filled listServiceTypes; the null and size checks cover the case where it has not.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                isMapLoaded = true;
                if (listServiceTypes != null && listServiceTypes.size() != 0) {
                    if (listServiceTypes.get(0).equals("代驾")) {
                        currentServiceType = "代驾";
                        btn_call_car.setText("呼叫代驾");
                        mapPresenter.queryDaijiaDriver(String.valueOf(startLat), String.valueOf(startLng));
                    } else if (listServiceTypes.get(0).equals("专车")) {
                        currentServiceType = "专车";
                        btn_call_car.setText("呼叫专车");
                        // With no car types, "专车" is still selected but no drivers are queried and
                        // the list stays hidden.
                        if (CarType.findAll().size() != 0) {
                            carTypeId = CarType.findAll().get(0).carTypeId;
                            mapPresenter.queryZhuancheDrivers(startLng, startLat, carTypeId);
                            ObjectAnimator.ofFloat(zhuancheDetailContainer, "translationY", noScrollContainer.getHeight()).setDuration(500).start();
                            if (StringUtils.isBlank(carTypeStr)) {
                                carTypeStr = zhuancheDetailStr[0];
                                carTypeId = CarType.findAll().get(0).carTypeId;
                                zhuancheAdapter.singleChoice(0);
                            }
                        }
                    }
                }
                if (!getMyPreferences().getBoolean("login", false)) {
                    couponTxt.setText(Html.fromHtml("登陆后优惠可见<u>(点击登录)</u>"));
                } else {
                    loadCoupon();
                }
            }
        });
    }

    /**
     * Only "代驾" uses coupons. Any other service goes straight to handler case 9, which clears the
     * coupon and disables the coupon text.
     */
    private void loadCoupon() {
        couponTxt.setClickable(true);
        if ("代驾".equals(currentServiceType)) {
            Api.getInstance().queryAllCoupons(getMyPreferences().getLong("memberID", 0), new Api.ApiCallbackJson1() {
                @Override
                public void doSuccess(JsonElement data) {
                    // Every array element is parsed into a MyCoupon. The first one is applied
                    // without asking, and the user can change it through CouponSelectActivity.
                    JsonArray ja = data.getAsJsonArray();
                    Gson gson = new Gson();
                    List<MyCoupon> coupons = new ArrayList<MyCoupon>();
                    for (int i = 0; i < ja.size(); i++) {
                        JsonElement jb = ja.get(i);
                        MyCoupon myCoupon = gson.fromJson(jb, MyCoupon.class);
                        coupons.add(myCoupon);
                    }
                    MyCoupon firstCoupon = null;
                    if (coupons.size() > 0) {
                        firstCoupon = coupons.get(0);
                        couponId = firstCoupon.couponId;
                        couponMoney = firstCoupon.couponMoney;
                    }
                    final MyCoupon finalFirstCoupon = firstCoupon;
                    // UI changes are posted with runOnUiThread. The error paths reach the UI
                    // through the handler, which also runs on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (finalFirstCoupon != null) {
                                couponTxt.setText("已选择" + finalFirstCoupon.couponMoney + "元优惠券");
                            } else {
                                // An empty list clears any coupon left from before, so a coupon
                                // used earlier is not sent with the next order.
                                couponId = 0;
                                couponMoney = 0;
                                couponTxt.setClickable(false);
                                couponTxt.setText("暂无优惠券可使用");
                            }
                        }
                    });
                }

                @Override
                public void doError(String message) {
                    handler.sendEmptyMessage(9);
                }

                @Override
                public void connErr() {
                    handler.sendEmptyMessage(9);
                }
            });
        } else {
            handler.sendEmptyMessage(9);
        }
    }

    private void showMyLocation() {
        SharedPreferences preferences = getMyPreferences();
        // The position is stored as floats and widened here. Without a saved value it is 0, which
        // centres the map at 0,0 and keeps every price check from passing until a real position
        // arrives.
        double lat = preferences.getFloat("lat", 0);
        double lng = preferences.getFloat("lng", 0);
        float direction = preferences.getFloat("direction", 0);
        startLat = lat;
        startLng = lng;
        MyLocationData locData = new MyLocationData.Builder()
                .direction(direction)
                .latitude(lat)
                .longitude(lng)
                .build();
        mBaiduMap.setMyLocationData(locData);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
    }


    @Override
    public void showDriverNumber(String number, String msg, double lat, double lng) {
        View v = LayoutInflater.from(this).inflate(R.layout.map_pop_have_driver, null);
        TextView driverNumber = (TextView) v.findViewById(R.id.driver_number);
        TextView hereService = (TextView) v.findViewById(R.id.service_here);
        driverNumber.setText(number);
        hereService.setText(msg);
        // The offset is the centre pin's height plus 10 px, upward, so the bubble sits above the
        // pin rather than on it.
        nearDriverNumInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v), new LatLng(lat, lng), -map_center_point.getHeight() - 10, null);
        mBaiduMap.showInfoWindow(nearDriverNumInfoWindow);
    }

    @Override
    public void hidePayDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    @Override
    public void flowComplete(boolean isFromSplash, boolean isServiceOnclick) {
        // Both flags are taken from the presenter when its locate-and-query flow finishes. They
        // decide whether later drags show the placeholder start label.
        this.isFromSplash = isFromSplash;
        this.isServiceOnclick = isServiceOnclick;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_center:
                SharedPreferences preferences = getMyPreferences();
                boolean isLogin = preferences.getBoolean("login", false);
                // Before a destination is set, the button opens the personal centre, or the login
                // screen with TOLOGIN when logged out. After one is set, it collapses the order
                // panel instead.
                if (isToPerson) {
                    if (isLogin) {
                        Intent intent = new Intent(MapActivity.this, PersonalCenter.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    } else {
                        Intent intent = new Intent(MapActivity.this, LoginActivity.class);
                        startActivityForResult(intent, TOLOGIN);
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    }
                } else {
                    bottomHide();
                }
                break;
            case R.id.adv_show://展示广告
                mapPresenter.showAdv();
                break;
            case R.id.adv_dispear://广告消失
                mapPresenter.hideAdv();
                break;
            case R.id.pager_top:
                hideSelectDriverContainer();
                break;
            case R.id.pager_bottom:
                hideSelectDriverContainer();
                break;
            case R.id.coupon_txt:
                if (!getMyPreferences().getBoolean("login", false)) {
                    Intent intentLogin = new Intent(MapActivity.this, LoginActivity.class);
                    startActivityForResult(intentLogin, TOLOGIN);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                } else {
                    Intent intentCoupon = new Intent(MapActivity.this, CouponSelectActivity.class);
                    startActivityForResult(intentCoupon, TO_COUPON);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
                break;
            // Passes the presenter's latest price breakdown to the explanation screen. The values
            // are whatever the last price request left, or their defaults if none has finished.
            case R.id.explain_should_cash:
                Intent intent = new Intent(MapActivity.this, ExplainCash.class);
                intent.putExtra("total", mapPresenter.money);
                intent.putExtra("qb_fee", mapPresenter.startPrice);
                intent.putExtra("lc_fee", mapPresenter.mileagePrice);
                intent.putExtra("distance", mapPresenter.mileage);
                intent.putExtra("xs_fee", mapPresenter.travelTimePrice);
                intent.putExtra("xs_time", mapPresenter.travelTime);
                intent.putExtra("txt_price", mapPresenter.pay_detail);
                startActivity(intent);
                break;
            case R.id.to_place:
                Intent intentToPlace = new Intent(MapActivity.this, ManuallyLocateActivity.class);
                startActivityForResult(intentToPlace, TOPLACE_REQUESTCODE);
                break;
            case R.id.out_set_place_container:
                Intent intentPlace = new Intent(MapActivity.this, ManuallyLocateActivity.class);
                startActivityForResult(intentPlace, OUTSET_REQUESTCODE);
                break;
            case R.id.refresh:
                mapPresenter.locateMeAndQuery(this);
                mapPresenter.showLoadingDriver();
                // Flags the coming map move as a relocation, so onMapStatusChangeFinish neither
                // treats it as a drag nor recomputes the start from the map centre.
                isRefreshOnClick = true;
                break;
            case R.id.call_car:
                SharedPreferences preferences1 = getMyPreferences();
                if (preferences1.getBoolean("login", false)) {
                    initOrderParams();
                    // A time of "现在" sends the current time for "代驾" and 0 for "专车". Any other
                    // text is parsed as yyyy-MM-dd HH:mm, including "现在" under a service other
                    // than these two.
                    if (outSetTime.getText().equals("现在") && "代驾".equals(getServiceType())) {
                        serverTime = System.currentTimeMillis();
                    } else if (outSetTime.getText().equals("现在") && "专车".equals(getServiceType())) {
                        serverTime = 0;
                    } else {
                        serverTime = Utils.convert2long(outSetTime.getText().toString(), "yyyy-MM-dd HH:mm");
                    }
                    budgetPay = mapPresenter.money;
                    String orderPhone = customerPhone.getText().toString();
                    // The order stops here with a toast when the phone field is blank. The fields
                    // set above stay as they are.
                    if (StringUtils.isBlank(orderPhone)) {
                        ToastUtil.showMessage(this, "请填写电话号码");
                        return;
                    }
                    // Only "代驾" and "专车" create orders. "代驾" sends the coupon id, while "专车" sends
                    // the presenter's price parts instead.
                    if ("代驾".equals(currentServiceType)) {
                        mapPresenter.createDaijia(passengerId, passengerName, passengerPhone, companyId,
                                channelName, startAddress, startLat, startLng, endAddress, endLat,
                                endLng, serverTime, budgetPay, couponId, startDetailAddress, endDetailAddress, orderPhone);
                    } else if ("专车".equals(currentServiceType)) {
                        mapPresenter.createZhuanche(passengerId, passengerName, passengerPhone, companyId,
                                companyName, carTypeId, channelName, startAddress, startLat, startLng, endAddress,
                                endLat, endLng, serverTime, budgetPay, mapPresenter.startPrice, mapPresenter.mileagePrice,
                                mapPresenter.travelTimePrice, mapPresenter.travelTime, mapPresenter.mileage, startDetailAddress, endDetailAddress, orderPhone);
                    }
                } else {
                    Intent intent2 = new Intent(MapActivity.this, LoginActivity.class);
                    startActivityForResult(intent2, TOLOGIN);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
                break;
            case R.id.out_set_time:
                TimePicker.showDateTimePicker(this, outSetTime);
                break;
            case R.id.customer_phone_container:
                Intent intentPhone = new Intent(MapActivity.this, CallActivity.class);
                startActivityForResult(intentPhone, CALL_REQUESTCODE);
                break;
            // Favourite addresses reuse the same request codes as manual picking, so their results
            // go through the same handler cases 6 and 4.
            case R.id.collect_out_set_place://下单界面的收藏按钮
                if (!getMyPreferences().getBoolean("login", false)) {
                    Intent intentLogin = new Intent(MapActivity.this, LoginActivity.class);
                    startActivityForResult(intentLogin, TOLOGIN);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                } else {
                    Intent intentAddr = new Intent(MapActivity.this, CommonDestination.class);
                    startActivityForResult(intentAddr, OUTSET_REQUESTCODE);
                }
                break;
            case R.id.collect_to_place:
                if (!getMyPreferences().getBoolean("login", false)) {
                    Intent intentLogin = new Intent(MapActivity.this, LoginActivity.class);
                    startActivityForResult(intentLogin, TOLOGIN);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                } else {
                    Intent intentAddr = new Intent(MapActivity.this, CommonDestination.class);
                    startActivityForResult(intentAddr, TOPLACE_REQUESTCODE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored completely, which leaves the start, destination,
        // phone and coupon as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == NEAR_DRIVER_REQUESTCODE) {
                // A near-driver result is saved as the stored position, with -1 as the default for
                // a missing coordinate. The map is recentred and drivers are queried there, but
                // startLat and startLng do not change.
                double lat = data.getDoubleExtra("lat", -1);
                double lng = data.getDoubleExtra("lng", -1);
                String detail = data.getStringExtra("detail");
                String business = data.getStringExtra("business");
                SharedPreferences.Editor editor = getPreferencesEditor();
                if (editor != null) {
                    editor.putString("detail", detail);
                    editor.putString("business", business);
                    editor.putFloat("lat", (float) lat);
                    editor.putFloat("lng", (float) lng);
                    ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);
                }
                LatLng latLng = new LatLng(lat, lng);
                if (mBaiduMap != null && driver_map_view != null) {
                    SharedPreferences preferences = getMyPreferences();
                    float direction = preferences.getFloat("direction", 0);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                    mBaiduMap.animateMapStatus(u);
                    MyLocationData locData = new MyLocationData.Builder()
                            .direction(direction)
                            .latitude(lat)
                            .longitude(lng)
                            .build();
                    mBaiduMap.setMyLocationData(locData);
                }
                // Handler case 3 queries drivers for whichever service is active, at the picked
                // coordinates.
                Message message = handler.obtainMessage();
                message.what = 3;
                Bundle bundle = new Bundle();
                bundle.putString("detail", detail);
                bundle.putString("business", business);
                bundle.putDouble("lat", lat);
                bundle.putDouble("lng", lng);
                message.setData(bundle);
                message.sendToTarget();
            }
            // The new start goes to handler case 6, and isFromManually keeps the following
            // onResume from relocating over it.
            if (requestCode == OUTSET_REQUESTCODE) {
                isFromManually = true;
                double lat = data.getDoubleExtra("lat", 0);
                double lng = data.getDoubleExtra("lng", 0);
                String detail = data.getStringExtra("detail");
                String business = data.getStringExtra("business");
                Message message = handler.obtainMessage();
                message.what = 6;
                Bundle bundle = new Bundle();
                bundle.putString("business", business);
                bundle.putString("detail", detail);
                bundle.putDouble("lat", lat);
                bundle.putDouble("lng", lng);
                message.setData(bundle);
                message.sendToTarget();
            }
            // The raw phone is shown through case 7, and a copy without dashes or spaces is saved
            // as "orderPhone". For example, "12-34 56" is stored as "123456".
            if (requestCode == CALL_REQUESTCODE) {
                String phone = data.getStringExtra("orderPhone");
                Message message = handler.obtainMessage();
                message.what = 7;
                message.obj = phone;
                message.sendToTarget();
                phone = phone.replaceAll("-", "");
                phone = phone.replaceAll(" ", "");
                SharedPreferences.Editor editor = getPreferencesEditor();
                editor.putString("orderPhone", phone);
                editor.commit();
            }
            // The destination goes to handler case 4, which also opens the order panel and
            // requests a price.
            if (requestCode == TOPLACE_REQUESTCODE) {
                isFromManually = true;
                double lat = data.getDoubleExtra("lat", 0);
                double lng = data.getDoubleExtra("lng", 0);
                String detail = data.getStringExtra("detail");
                String business = data.getStringExtra("business");
                Message message = handler.obtainMessage();
                message.what = 4;
                Bundle bundle = new Bundle();
                bundle.putString("business", business);
                bundle.putString("detail", detail);
                bundle.putDouble("lat", lat);
                bundle.putDouble("lng", lng);
                message.setData(bundle);
                message.sendToTarget();
            }
            // A successful login puts the returned phone into the order phone field through case
            // 7.
            if (requestCode == TOLOGIN) {
                String phone = data.getStringExtra("phone");
                Message message = handler.obtainMessage();
                message.what = 7;
                message.obj = phone;
                message.sendToTarget();
            }
            // The chosen coupon is stored before the message is posted, because case 8 reads
            // couponMoney from the field and ignores msg.obj.
            if (requestCode == TO_COUPON) {
                isFromCouponActivity = true;
                couponId = data.getLongExtra("couponId", 0);
                couponMoney = data.getDoubleExtra("couponMoney", 0);
                Message message = handler.obtainMessage();
                message.what = 8;
                message.obj = couponMoney;
                message.sendToTarget();
            }
        }
    }

    /**
     * Does nothing when the bottom panel is already visible. Otherwise centerVisible rises by the
     * bottom panel's height, and the top group rises by that amount plus the centre height if the
     * arrow has collapsed it. For example, bottom 150 and centre 100 give -150, or -250 when
     * collapsed.
     */
    private void bottomShow() {
        int elseTranslateDis;
        if (bottomInvisible.getVisibility() != View.VISIBLE) {
            if (!arrowTop) {
                elseTranslateDis = -bottomInvisible.getHeight() - centerVisible.getHeight();
            } else {
                elseTranslateDis = -bottomInvisible.getHeight();
            }
            ObjectAnimator.ofFloat(centerVisible, "translationY", -bottomInvisible.getHeight()).setDuration(500).start();
            ObjectAnimator.ofFloat(topInvisible, "translationY", elseTranslateDis).setDuration(500).start();
            ObjectAnimator.ofFloat(refresh, "translationY", elseTranslateDis).setDuration(500).start();
            ObjectAnimator.ofFloat(rotateBtn, "translationY", elseTranslateDis).setDuration(500).start();
            bottomInvisible.startAnimation(fade_in);
            bottomInvisible.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadingDriver() {
        // Puts the spinner drawable in the refresh button and starts it. hideLoadingDriver stops
        // it and brings the refresh icon back.
        img_refresh.setImageResource(R.drawable.spinner);
        img_refresh.setBackgroundResource(R.color.progress_no_corner);
        animationDrawable = (AnimationDrawable) img_refresh.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void hideLoadingDriver() {
        Log.e("datadata", "oopljjkklllll");
        if (animationDrawable != null) {
            Log.e("datadata", "adsad");
            animationDrawable.stop();
        }
        img_refresh.setImageResource(R.drawable.refresh);
    }

    @Override
    public void showAdv() {
        // Both ad animations turn off the close button when they start and turn it back on when
        // they end, so a close cannot begin halfway through opening.
        adv_show.setVisibility(View.GONE);
        adv_dispear.setVisibility(View.VISIBLE);
        adv_dispear.setClickable(true);
        layout_adv.setBackgroundColor(getResources().getColor(R.color.black_bg));
        layout_adv.setClickable(true);
        Animation anim = AnimationUtils.loadAnimation(MapActivity.this, R.anim.fade_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                adv_dispear.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adv_dispear.setClickable(true);
            }
        });
        line.startAnimation(anim);
        line.setVisibility(View.VISIBLE);

        Animation anim2 = AnimationUtils.loadAnimation(MapActivity.this, R.anim.disappear_bottom_right_in);
        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                adv_dispear.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adv_dispear.setClickable(true);
            }
        });
        ads_pager.startAnimation(anim2);
        ads_pager.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAdv() {
        // The close runs in sequence: the pager slides out first, its end starts the divider
        // fade-out, and the end of that fade swaps the close button for the show button.
        final Animation anim3 = AnimationUtils.loadAnimation(MapActivity.this, R.anim.fade_out);
        anim3.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                adv_dispear.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                line.setVisibility(View.GONE);
                adv_show.setVisibility(View.VISIBLE);
                adv_dispear.setVisibility(View.GONE);
            }
        });

        Animation anim4 = AnimationUtils.loadAnimation(MapActivity.this, R.anim.disappear_bottom_right_out);
        ads_pager.startAnimation(anim4);
        anim4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ads_pager.setVisibility(View.GONE);
                layout_adv.setBackgroundColor(getResources().getColor(R.color.none));
                layout_adv.setClickable(false);
                line.startAnimation(anim3);
            }
        });
    }

    @Override
    public void showNoDriver(double lat, double lng) {
        // An empty area still moves the start to the queried point. The bubble is clickable and
        // dials the number from SplashPresenter.loadCallNumber.
        startLng = lng;
        startLat = lat;
        View v = LayoutInflater.from(this).inflate(R.layout.map_pop_no_driver, null);
        TextView noDriver = (TextView) v.findViewById(R.id.no_driver);
        if ("代驾".equals(currentServiceType)) {
            noDriver.setText("附近暂无司机，点\n击拨打客服电话");
        } else if ("专车".equals(currentServiceType)) {
            noDriver.setText("附近暂无司机，点\n击拨打客服电话");
        }
        nearDriverNumInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v), new LatLng(lat, lng), -map_center_point.getHeight() - 10, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                Utils.call(MapActivity.this, SplashPresenter.loadCallNumber(MapActivity.this));
            }
        });
        mBaiduMap.showInfoWindow(nearDriverNumInfoWindow);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(MapActivity.this, message);
    }

    @Override
    public void xListStopRefresh() {
    }

    @Override
    public void hideSelectDriverContainer() {
        driverViewpagerContainer.setVisibility(View.GONE);
    }

    @Override
    public void showSelectDriverContainer() {
        driverViewpagerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConfirmOrderContainer() {

    }

    @Override
    public void showCurrentPlace(String business, String detail) {
        // The label falls back to the detailed address when the business name is blank, but
        // startAddress keeps the business value, blank or not.
        outSetPlace.setText(business);
        startAddress = business;
        startDetailAddress = detail;
        if (StringUtils.isBlank(business)) {
            outSetPlace.setText(detail);
        }
    }

    @Override
    public void showShouldCash(double cash) {
        // A finished price turns the call button back on after a drag disabled it, and stops and
        // hides the spinner that loadingCash started.
        should_cash.setText(String.valueOf(cash));
        btn_call_car.setBackgroundResource(R.drawable.corners_bg_orange);
        btn_call_car.setClickable(true);
        if (cashAnimationDrawable != null) {
            cashAnimationDrawable.stop();
        }
        loading_cash_container.setVisibility(View.GONE);
    }

    @Override
    public void loadingCash() {
        loading_cash_container.setVisibility(View.VISIBLE);
        loading_cash.setImageResource(R.drawable.b_spinner);
        loading_cash.setBackgroundResource(R.drawable.corners_no_bg);
        cashAnimationDrawable = (AnimationDrawable) loading_cash.getDrawable();
        cashAnimationDrawable.start();
    }

    /**
     * The presenter reports a new location. The "专车" price needs a destination and a car type, and
     * the "代驾" price also needs a non-zero passengerId, that is, a stored member.
     */
    @Override
    public void refreshLocOver(double startLat, double startLng) {
        this.startLat = startLat;
        this.startLng = startLng;
        if (0 != endLat && 0 != endLng && StringUtils.isNotBlank(currentServiceType)
                && currentServiceType.equals("专车") && StringUtils.isNotBlank(carTypeStr)) {
            long areaId = CarType.findOne(carTypeStr).getAreaId();
            mapPresenter.getPrice(areaId, startLat, startLng, endLat, endLng);
        }
        if (0 != passengerId && 0 != startLat && 0 != startLat && 0 != endLat && 0 != endLng && StringUtils.isNotBlank(currentServiceType)
                && currentServiceType.equals("代驾")) {
            mapPresenter.getDaijiaPrice(passengerId, startLat, startLng, endLat, endLng);
        }
    }

    @Override
    public void showPayDialog(final double money, final boolean aliPay, final boolean weixinPay, final boolean overdraw) {
        LayoutInflater inflater = LayoutInflater.from(this);
        payDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its content is set, and the custom layout then replaces the
        // window content. The views below are looked up in that layout.
        payDialog.show();
        payDialog.setContentView(inflater.inflate(R.layout.pay_dialog, null));
        payDialog.getWindow().setContentView(inflater.inflate(R.layout.pay_dialog, null));
        final TextView pay_money = (TextView) payDialog.getWindow().findViewById(R.id.pay_money);
        pay_type_wechat = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_wechat);
        pay_type_alipay = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_alipay);
        pay_type_balance = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_balance);
        pay_type_sign = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_sign);
        final TextView coupon_money = (TextView) payDialog.findViewById(R.id.coupon_money);
        // The displayed amount is the price minus the coupon, floored at 0. For example, 35.0 with
        // a 10.0 coupon shows 25.0, and 8.0 with a 10.0 coupon shows 0.0.
        double showMoney = money - couponMoney;
        if (showMoney < 0) {
            showMoney = 0;
        }
        pay_money.setText(String.valueOf(showMoney));
        if (couponMoney == 0) {
            coupon_money.setVisibility(View.GONE);
        } else coupon_money.setText(Html.fromHtml("（已使用优惠券支付" + "<font color='red'>" + couponMoney + "</font>元）"));
        // Options the server does not allow are hidden. The balance option is always shown.
        if (!aliPay) {
            pay_type_alipay.setVisibility(View.GONE);
        }
        if (!weixinPay) {
            pay_type_wechat.setVisibility(View.GONE);
        }
        if (!overdraw) {
            pay_type_sign.setVisibility(View.GONE);
        }
        pay_type_wechat.setOnClickListener(new payDialogTypeClick(0));
        pay_type_alipay.setOnClickListener(new payDialogTypeClick(1));
        pay_type_balance.setOnClickListener(new payDialogTypeClick(2));
        pay_type_sign.setOnClickListener(new payDialogTypeClick(3));
        // Every icon starts unselected and payType starts at 4, so pressing pay without choosing
        // only shows a toast.
        resetPayType();
        payType = 4;
        Button pay_now = (Button) payDialog.getWindow().findViewById(R.id.pay_now);
        pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getPricePayType picks the endpoint family: 1 uses the "zhuanche" paths and 0 the
                // "daijia" paths. No other value makes a request.
                if (payType == 4) {
                    ToastUtil.showMessage(MapActivity.this, "请选择支付方式");
                } else if (payType == 0) {
                    SharedPreferences preferences = getMyPreferences();
                    SharedPreferences.Editor editor = preferences.edit();
                    if (mapPresenter.getPricePayType == 1) {
                        mapPresenter.wxPrepay("https://pay.example/api/zhuanche/wxprepay?", mapPresenter.orderId, mapPresenter.budgetPay);
                        editor.putString("rePayUrl", "https://pay.example/api/zhuanche/wxprepay?");
                    } else if (mapPresenter.getPricePayType == 0) {
                        mapPresenter.wxPrepay("https://pay.example/api/daijia/wxprepay?", mapPresenter.orderId, mapPresenter.budgetPay);
                        editor.putString("rePayUrl", "https://pay.example/api/daijia/wxprepay?");
                    }
                    // Only option 0 saves the order id, amount and endpoint to preferences under
                    // the "rePay" keys, which allows that payment to be started again later.
                    editor.putLong("rePayOrderId", mapPresenter.orderId);
                    editor.putFloat("rePayBudgetPay", (float) mapPresenter.budgetPay);
                    editor.apply();
                } else if (payType == 1) {
                    if (mapPresenter.getPricePayType == 1) {
                        mapPresenter.aliPrepay("https://pay.example/api/zhuanche/aliprepay?", mapPresenter.orderId, mapPresenter.budgetPay);
                    } else if (mapPresenter.getPricePayType == 0) {
                        mapPresenter.aliPrepay("https://pay.example/api/daijia/aliprepay?", mapPresenter.orderId, mapPresenter.budgetPay);
                    }
                } else if (payType == 2) {
                    if (mapPresenter.getPricePayType == 0) {
                        mapPresenter.balanceOrSignPrepay("https://pay.example/api/daijia/balanceSignPay?", mapPresenter.orderId, passengerId, "balance");
                    } else if (mapPresenter.getPricePayType == 1) {
                        mapPresenter.balanceOrSignPrepay("https://pay.example/api/zhuanche/balanceSignPay?", mapPresenter.orderId, passengerId, "balance");
                    }
                } else if (payType == 3) {
                    if (mapPresenter.getPricePayType == 0) {
                        mapPresenter.balanceOrSignPrepay("https://pay.example/api/daijia/balanceSignPay?", mapPresenter.orderId, passengerId, "sign");
                    } else if (mapPresenter.getPricePayType == 1) {
                        mapPresenter.balanceOrSignPrepay("https://pay.example/api/zhuanche/balanceSignPay?", mapPresenter.orderId, passengerId, "sign");
                    }
                }
            }
        });
        // Refreshes the coupon text when the dialog opens. The amount shown above has already used
        // the current couponMoney.
        if (!getMyPreferences().getBoolean("login", false)) {
            couponTxt.setText(Html.fromHtml("<u>登陆后优惠可见(点击登录)</u>"));
        } else {
            loadCoupon();
        }
    }

    @Override
    public String getServiceType() {
        return currentServiceType;
    }

    @Override
    public long getCarTypeId() {
        return carTypeId;
    }

    /**
     * Created on the main thread, so every message, including those sent from callback threads,
     * runs on the UI thread. Returning false also lets Handler.handleMessage run, but the default
     * version does nothing.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    Bundle data = msg.getData();
                    double lat = data.getDouble("lat", 0);
                    double lng = data.getDouble("lng", 0);
                    if ("代驾".equals(currentServiceType)) {
                        mapPresenter.queryDaijiaDriver(String.valueOf(lat), String.valueOf(lng));
                    } else if ("专车".equals(currentServiceType)) {
                        mapPresenter.queryZhuancheDrivers(lng, lat, carTypeId);
                    }
                    break;
                // Case 4 stores the destination, switches the top-left button to "return", opens
                // the order panel and requests the price for the active service if the start is
                // known.
                case 4:
                    Bundle data3 = msg.getData();
                    endLat = data3.getDouble("lat", 0);
                    endLng = data3.getDouble("lng", 0);
                    endAddress = data3.getString("business");
                    endDetailAddress = data3.getString("detail");
                    txtToPlace.setText(endAddress);
                    if (StringUtils.isBlank(endAddress)) {
                        txtToPlace.setText(endDetailAddress);
                    }
                    imgPersonal.setImageResource(R.drawable.return_btn);
                    isToPerson = false;
                    bottomShow();
                    if (0 != startLat && 0 != startLat && 0 != endLat && 0 != endLng && StringUtils.isNotBlank(currentServiceType)
                            && currentServiceType.equals("专车") && StringUtils.isNotBlank(carTypeStr)) {
                        long areaId = CarType.findOne(carTypeStr).getAreaId();
                        mapPresenter.getPrice(areaId, startLat, startLng, endLat, endLng);
                    }
                    if (0 != startLat && 0 != startLat && 0 != endLat && 0 != endLng && StringUtils.isNotBlank(currentServiceType)
                            && currentServiceType.equals("代驾")) {
                        mapPresenter.getDaijiaPrice(passengerId, startLat, startLng, endLat, endLng);
                    }
                    break;
                // Case 6 stores the new start, queries drivers there and requests a price once a
                // destination exists. Unlike refreshLocOver, the "代驾" price here does not check
                // passengerId.
                case 6:
                    Bundle data2 = msg.getData();
                    startLat = data2.getDouble("lat", 0);
                    startLng = data2.getDouble("lng", 0);
                    startAddress = data2.getString("business");
                    startDetailAddress = data2.getString("detail");
                    if ("代驾".equals(currentServiceType)) {
                        mapPresenter.queryDaijiaDriver(String.valueOf(startLat), String.valueOf(startLng));
                    } else if ("专车".equals(currentServiceType)) {
                        mapPresenter.queryZhuancheDrivers(startLng, startLat, carTypeId);
                    }
                    outSetPlace.setText(startAddress);
                    if (StringUtils.isBlank(startAddress)) {
                        outSetPlace.setText(startDetailAddress);
                    }
                    if (0 != startLat && 0 != startLat && 0 != endLat && 0 != endLng && StringUtils.isNotBlank(currentServiceType)
                            && currentServiceType.equals("专车") && StringUtils.isNotBlank(carTypeStr)) {
                        long areaId = CarType.findOne(carTypeStr).getAreaId();
                        mapPresenter.getPrice(areaId, startLat, startLng, endLat, endLng);
                    }
                    if (0 != startLat && 0 != startLat && 0 != endLat && 0 != endLng && StringUtils.isNotBlank(currentServiceType)
                            && currentServiceType.equals("代驾")) {
                        mapPresenter.getDaijiaPrice(passengerId, startLat, startLng, endLat, endLng);
                    }
                    break;
                case 7:
                    String phone = (String) msg.obj;
                    customerPhone.setText(phone);
                    customerPhone.setTextColor(getResources().getColor(R.color.gray));
                    break;
                case 8:
                    // Case 8 shows the value already stored in couponMoney by the TO_COUPON
                    // result.
                    couponTxt.setText("已选择" + couponMoney + "元优惠券");
                    break;
                // Case 9 clears the coupon and disables the coupon text. It runs when coupons fail
                // to load and whenever the service is not "代驾".
                case 9:
                    couponId = 0;
                    couponMoney = 0;
                    couponTxt.setClickable(false);
                    couponTxt.setText("暂无优惠券可使用");
                    break;
            }
            return false;
        }
    });

    /**
     * Puts all four pay icons back to their unselected images. Each selection calls it before
     * marking one icon, so at most one icon looks selected.
     */
    public void resetPayType() {
        pay_type_alipay.setImageResource(R.drawable.normal_alipay);
        pay_type_wechat.setImageResource(R.drawable.normal_wechat);
        pay_type_balance.setImageResource(R.drawable.normal_balance);
        pay_type_sign.setImageResource(R.drawable.normal_sign);
    }

    /**
     * Each instance carries the index (0 to 3) that pay_now reads from payType. A click stores
     * that index and highlights the matching icon.
     */
    class payDialogTypeClick implements View.OnClickListener {
        private int type;

        public payDialogTypeClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            payType = type;
            if (payType == 0) {
                resetPayType();
                pay_type_wechat.setImageResource(R.drawable.click_wechat);
            } else if (payType == 1) {
                resetPayType();
                pay_type_alipay.setImageResource(R.drawable.click_alipay);
            } else if (payType == 2) {
                resetPayType();
                pay_type_balance.setImageResource(R.drawable.click_balance);
            } else if (payType == 3) {
                resetPayType();
                pay_type_sign.setImageResource(R.drawable.click_sign);
            }
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        mBaiduMap.hideInfoWindow();
        if ("代驾".equals(getServiceType())) {
            showDrivers = mapPresenter.drivers;
            // Markers must be added with zIndex equal to their list index plus 1, because that
            // value minus 1 picks the driver from mapPresenter.drivers.
            int zIndex = marker.getZIndex() - 1;
            final Driver onClickDriver = showDrivers.get(zIndex);
            final View infoView = inflater.inflate(R.layout.driver_infowindow, null);
            final ImageView driverPhoto = (ImageView) infoView.findViewById(R.id.driver_photo);
            TextView driverName = (TextView) infoView.findViewById(R.id.driver_name);
            TextView driverDetail = (TextView) infoView.findViewById(R.id.driver_detail);
            ImageView star01 = (ImageView) infoView.findViewById(R.id.driver_star_1);
            ImageView star02 = (ImageView) infoView.findViewById(R.id.driver_star_2);
            ImageView star03 = (ImageView) infoView.findViewById(R.id.driver_star_3);
            ImageView star04 = (ImageView) infoView.findViewById(R.id.driver_star_4);
            ImageView star05 = (ImageView) infoView.findViewById(R.id.driver_star_5);
            driverName.setText(onClickDriver.driverName);
            driverDetail.setText("代驾" + onClickDriver.driverTimes + "次  驾龄" + onClickDriver.driverJialing + "年");
            ImageView[] stars = new ImageView[]{star01, star02, star03, star04, star05};
            double starLevel = onClickDriver.driverStar;
            // A rating of 0 lights all five stars. Otherwise the whole part lights that many
            // stars, and a fraction of at least 0.5 adds a half star. For example, 3.5 lights
            // stars 1 to 3 and half of star 4, while 5.0 lights all five and adds no half star.
            if (starLevel == 0) {
                star01.setImageResource(R.drawable.map_info_bright_star);
                star02.setImageResource(R.drawable.map_info_bright_star);
                star03.setImageResource(R.drawable.map_info_bright_star);
                star04.setImageResource(R.drawable.map_info_bright_star);
                star05.setImageResource(R.drawable.map_info_bright_star);
            }
            int star = (int) starLevel;
            for (int i = 0; i < star; i++) {
                stars[i].setImageResource(R.drawable.map_info_bright_star);
            }
            if (starLevel - star >= 0.5) {
                stars[star].setImageResource(R.drawable.map_info_ban_star);

            }
            // The bubble is built only after the photo request succeeds or fails, so it always
            // shows either the round-cropped photo or the default avatar.
            imageLoader.get(onClickDriver.driverHead, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean b) {
                    Bitmap bitmap = response.getBitmap();
                    if (bitmap != null) {
                        bitmap = Utils.getCroppedRoundBitmap(bitmap, 60);
                        driverPhoto.setImageBitmap(bitmap);
                    } else {
                        driverPhoto.setImageResource(R.drawable.use_male3);
                    }
                    // The bubble is raised by the height of the driver_icon image so it sits above
                    // the marker. Tapping the bubble closes it.
                    InfoWindow busyInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), new LatLng(onClickDriver.driverLat, onClickDriver.driverLng), -getBitmapHeight(), new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                            mBaiduMap.hideInfoWindow();
                        }
                    });
                    mBaiduMap.showInfoWindow(busyInfoWindow);
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    driverPhoto.setImageResource(R.drawable.use_male3);
                    InfoWindow busyInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), new LatLng(onClickDriver.driverLat, onClickDriver.driverLng), -getBitmapHeight(), new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                            mBaiduMap.hideInfoWindow();
                        }
                    });
                    mBaiduMap.showInfoWindow(busyInfoWindow);
                }
            });
        }
        // Returning true consumes every marker click, including the ones for services other than
        // "代驾", which only close any open bubble.
        return true;
    }


    private void setMapListener() {
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                // Every map move first disables the call button. It is turned back on when the map
                // returns to the same start point or when a new price arrives through
                // showShouldCash.
                btn_call_car.setClickable(false);
                btn_call_car.setBackgroundResource(R.drawable.corners_bg_deep_gray);
                lastAddress = outSetPlace.getText().toString();
                // The "正在获取位置..." placeholder appears only for moves the user makes. It is skipped
                // after the splash flow, while drivers are being added, and after a service click.
                if (!isFromSplash && !mapPresenter.isDriverAddedToMap && !isServiceOnclick) {
                    outSetPlace.setText("正在获取位置...");
                }

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                Log.e("datadata", "startLat--->" + startLat + "--startLng--->" + startLng);
                Log.e("datadata", "target.lat-->" + status.target.latitude + "----target.lng--->" + status.target.longitude);
                // Coordinates are compared after rounding to four decimal places. For example,
                // 39.12344 and 39.12341 both format as "39.1234", so they count as the same start
                // and the old label comes back.
                DecimalFormat df = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
                // A move that follows a relocation only clears the flag. A move to a new point
                // reverse-geocodes the centre and updates the start and the price.
                if (!isRefreshOnClick) {
                    if (Double.parseDouble(df.format(startLat)) == Double.
                            parseDouble(df.format(status.target.latitude)) && Double.parseDouble(df.format(startLng)) == Double.
                            parseDouble(df.format(status.target.longitude))) {
                        btn_call_car.setBackgroundResource(R.drawable.corners_bg_orange);
                        btn_call_car.setClickable(true);
                        outSetPlace.setText(lastAddress);
                        return;
                    } else updateTarget(status);
                } else isRefreshOnClick = false;
                // Nudges the centre pin 10 px upward with an overshoot, so the pin visibly hops
                // when a move finishes.
                slideview(0f, 0f, 0f, -10f, map_center_point);
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                // The zoom is truncated to an int. zoomDistance follows the table below, and zoom
                // levels outside 3 to 19 keep the previous value.
                zoomLevel = (int) mBaiduMap.getMapStatus().zoom;

                switch (zoomLevel) {
                    case 3:
                        zoomDistance = 2000;
                        break;
                    case 4:
                        zoomDistance = 1000;
                        break;
                    case 5:
                        zoomDistance = 500;
                        break;
                    case 6:
                        zoomDistance = 200;
                        break;
                    case 7:
                        zoomDistance = 100;
                        break;
                    case 8:
                        zoomDistance = 50;
                        break;
                    case 9:
                        zoomDistance = 25;
                        break;
                    case 10:
                        zoomDistance = 20;
                        break;
                    case 11:
                        zoomDistance = 10;
                        break;
                    case 12:
                        zoomDistance = 5;
                        break;
                    case 13:
                        zoomDistance = 2;
                        break;
                    case 14:
                        zoomDistance = 1;
                        break;
                    case 15:
                        zoomDistance = 0.5;
                        break;
                    case 16:
                        zoomDistance = 0.2;
                        break;
                    case 17:
                        zoomDistance = 0.1;
                        break;
                    case 18:
                        zoomDistance = 0.05;
                        break;
                    case 19:
                        zoomDistance = 0.02;
                        break;
                }
                Log.d("zoomDistance", zoomDistance + "");
                DecimalFormat df = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
                // Hides any bubble once the centre leaves the start point, using the same
                // four-decimal comparison as onMapStatusChangeFinish.
                if (!(Double.parseDouble(df.format(startLat)) == Double.
                        parseDouble(df.format(status.target.latitude)) && Double.parseDouble(df.format(startLng)) == Double.
                        parseDouble(df.format(status.target.longitude)))) {
                    Log.e("datadata", "hideInfoWindow");
                    mBaiduMap.hideInfoWindow();
                }
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();

            }
        });
    }

    /**
     * Measures the view with no size limit and returns the width it wants. It works on views that
     * are not yet attached, such as the sample cell in initZhuancheDetail.
     */
    public int getViewWidth(View v) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int paramsHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(spec, paramsHeight);
        return v.getMeasuredWidth();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits through the double-press check when no destination is set, and otherwise
        // collapses the order panel. The method returns false for every key, leaving the event
        // unconsumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (isToPerson) {
                exitBy2Click();
            } else {
                bottomHide();
            }
        }
        return false;
    }


    /**
     * Clears the destination to 0 so later price checks fail until a new one is picked, and resets
     * the label to the where_you_go string.
     */
    private void bottomHide() {
        imgPersonal.setImageResource(R.drawable.user_male4);
        isToPerson = true;
        endLat = 0;
        endLng = 0;
        endAddress = getResources().getString(R.string.where_you_go);
        txtToPlace.setText(endAddress);
        int centerTranslateDis;
        // Both branches leave centerVisible at translation 0 (height 0 gives -0), which undoes the
        // offset bottomShow applied.
        if (bottomInvisible.getHeight() == 0) {
            centerTranslateDis = -bottomInvisible.getHeight();
        } else {
            centerTranslateDis = 0;
        }
        int elseTranslateDis;
        // When the arrow has collapsed the top panel, the top group stays up by the centre panel's
        // height. Otherwise it returns to 0.
        if (!arrowTop) {
            elseTranslateDis = -centerVisible.getHeight();
        } else {
            elseTranslateDis = 0;
        }
        ObjectAnimator.ofFloat(centerVisible, "translationY", centerTranslateDis).setDuration(500).start();
        ObjectAnimator.ofFloat(topInvisible, "translationY", elseTranslateDis).setDuration(500).start();
        ObjectAnimator.ofFloat(refresh, "translationY", elseTranslateDis).setDuration(500).start();
        ObjectAnimator.ofFloat(rotateBtn, "translationY", elseTranslateDis).setDuration(500).start();
        bottomInvisible.startAnimation(fade_out);
        bottomInvisible.setVisibility(View.INVISIBLE);
    }

    /**
     * Shared by every instance because it is static. The first Back press sets it, and a Timer
     * clears it 2000 ms later.
     */
    private static Boolean isExit = false;

    /**
     * 双击退出
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(MapActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            // A second press within the window finishes the activity and then ends the whole
            // process with System.exit.
            finish();
            System.exit(0);
        }
    }

    int zoomLevel;
    double zoomDistance;

    private void updateTarget(MapStatus status) {
        LatLng mCenterLatLng = status.target;
        // Starts a reverse geocode of the new map centre through the presenter's geocoder, then
        // makes the centre the trip start and requests the price for the active service.
        mapPresenter.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mCenterLatLng));
        startLat = mCenterLatLng.latitude;
        startLng = mCenterLatLng.longitude;
        if (0 != endLat && 0 != endLng && StringUtils.isNotBlank(currentServiceType)
                && currentServiceType.equals("专车") && StringUtils.isNotBlank(carTypeStr)) {
            long areaId = CarType.findOne(carTypeStr).getAreaId();
            mapPresenter.getPrice(areaId, startLat, startLng, endLat, endLng);
        }
        if (0 != startLat && 0 != startLat && 0 != endLat && 0 != endLng && StringUtils.isNotBlank(currentServiceType)
                && currentServiceType.equals("代驾")) {
            mapPresenter.getDaijiaPrice(passengerId, startLat, startLng, endLat, endLng);
        }
    }


    /**
     * Without fillAfter, the translation is undone when it ends, so the view springs back to its
     * layout position after the 500 ms overshoot.
     */
    public void slideview(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, View view) {
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Decodes the driver_icon resource to get its pixel height, which is used as the upward offset
     * of driver bubbles.
     */
    private int getBitmapHeight() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.driver_icon);
        return bitmap.getHeight();
    }

    /**
     * Crops a loaded image to a radius-40 circle, or shows the default avatar when no bitmap comes
     * back or the request fails.
     */
    private class MyImageLoadListener extends ImageLoadListener {
        private ImageView imageView;

        public MyImageLoadListener(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean b) {
            Bitmap bitmap = response.getBitmap();
            if (bitmap != null) {
                bitmap = Utils.getCroppedRoundBitmap(bitmap, 40);
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.use_male3);
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            imageView.setImageResource(R.drawable.use_male3);
        }
    }
}
