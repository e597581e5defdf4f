package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;

/**
 * ButterKnife finds this class by the activity's class name plus "$$ViewInjector". The ids and
 * field names here must stay in step with MapActivity's fields and its layout.
 */
public class MapActivity$$ViewInjector<T extends MapActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for each lookup. Every pair of lines finds a view and then
    // assigns its field.
    View view;
    view = (View) finder.findRequiredView(source, R.id.ads_viewPager, "field 'ads_pager'");
    target.ads_pager = (ViewPager) finder.castView(view, R.id.ads_viewPager, "field 'ads_pager'");
    view = (View) finder.findRequiredView(source, R.id.adv_show, "field 'adv_show'");
    target.adv_show = (RelativeLayout) finder.castView(view, R.id.adv_show, "field 'adv_show'");
    view = (View) finder.findRequiredView(source, R.id.adv_dispear, "field 'adv_dispear'");
    target.adv_dispear = (RelativeLayout) finder.castView(view, R.id.adv_dispear, "field 'adv_dispear'");
    view = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = (ImageView) finder.castView(view, R.id.line, "field 'line'");
    view = (View) finder.findRequiredView(source, R.id.personal_center, "field 'personal_center'");
    target.personal_center = (RelativeLayout) finder.castView(view, R.id.personal_center, "field 'personal_center'");
    view = (View) finder.findRequiredView(source, R.id.title_map, "field 'title_map'");
    target.title_map = (RelativeLayout) finder.castView(view, R.id.title_map, "field 'title_map'");
    view = (View) finder.findRequiredView(source, R.id.layout_adv, "field 'layout_adv'");
    target.layout_adv = (RelativeLayout) finder.castView(view, R.id.layout_adv, "field 'layout_adv'");
    view = (View) finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = (RelativeLayout) finder.castView(view, R.id.refresh, "field 'refresh'");
    view = (View) finder.findRequiredView(source, R.id.img_refresh, "field 'img_refresh'");
    target.img_refresh = (ImageView) finder.castView(view, R.id.img_refresh, "field 'img_refresh'");
    // The element under driver_map_view must be a Baidu MapView, or the cast fails.
    view = (View) finder.findRequiredView(source, R.id.driver_map_view, "field 'driver_map_view'");
    target.driver_map_view = (MapView) finder.castView(view, R.id.driver_map_view, "field 'driver_map_view'");
    view = (View) finder.findRequiredView(source, R.id.driver_viewpager, "field 'driverViewPager'");
    target.driverViewPager = (ViewPager) finder.castView(view, R.id.driver_viewpager, "field 'driverViewPager'");
    view = (View) finder.findRequiredView(source, R.id.img_personal, "field 'imgPersonal'");
    target.imgPersonal = (ImageView) finder.castView(view, R.id.img_personal, "field 'imgPersonal'");
    view = (View) finder.findRequiredView(source, R.id.driver_viewpager_container, "field 'driverViewpagerContainer'");
    target.driverViewpagerContainer = (LinearLayout) finder.castView(view, R.id.driver_viewpager_container, "field 'driverViewpagerContainer'");
    // pagerTop and pagerBottom are plain View fields, so no cast is done and any view type under
    // these ids is accepted.
    view = (View) finder.findRequiredView(source, R.id.pager_top, "field 'pagerTop'");
    target.pagerTop = view;
    view = (View) finder.findRequiredView(source, R.id.pager_bottom, "field 'pagerBottom'");
    target.pagerBottom = view;
    // PaotuiClickListener walks the children of this container and expects each one to hold a
    // TextView with id service_type.
    view = (View) finder.findRequiredView(source, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    target.noScrollContainer = (LinearLayout) finder.castView(view, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    view = (View) finder.findRequiredView(source, R.id.rotate_btn, "field 'rotateBtn'");
    target.rotateBtn = (FrameLayout) finder.castView(view, R.id.rotate_btn, "field 'rotateBtn'");
    view = (View) finder.findRequiredView(source, R.id.rotate_top, "field 'rotateTop'");
    target.rotateTop = (ImageView) finder.castView(view, R.id.rotate_top, "field 'rotateTop'");
    view = (View) finder.findRequiredView(source, R.id.rotate_bottom, "field 'rotateBottom'");
    target.rotateBottom = (ImageView) finder.castView(view, R.id.rotate_bottom, "field 'rotateBottom'");
    // The id zhuanche_detail_detail fills zhuancheDetailContainer, the panel that
    // PaotuiClickListener slides with translationY.
    view = (View) finder.findRequiredView(source, R.id.zhuanche_detail_detail, "field 'zhuancheDetailContainer'");
    target.zhuancheDetailContainer = (RelativeLayout) finder.castView(view, R.id.zhuanche_detail_detail, "field 'zhuancheDetailContainer'");
    view = (View) finder.findRequiredView(source, R.id.top_invisible, "field 'topInvisible'");
    target.topInvisible = (LinearLayout) finder.castView(view, R.id.top_invisible, "field 'topInvisible'");
    view = (View) finder.findRequiredView(source, R.id.bottom_invisible, "field 'bottomInvisible'");
    target.bottomInvisible = (LinearLayout) finder.castView(view, R.id.bottom_invisible, "field 'bottomInvisible'");
    view = (View) finder.findRequiredView(source, R.id.center_visible, "field 'centerVisible'");
    target.centerVisible = (LinearLayout) finder.castView(view, R.id.center_visible, "field 'centerVisible'");
    view = (View) finder.findRequiredView(source, R.id.out_set_time, "field 'outSetTime'");
    target.outSetTime = (TextView) finder.castView(view, R.id.out_set_time, "field 'outSetTime'");
    view = (View) finder.findRequiredView(source, R.id.customer_phone, "field 'customerPhone'");
    target.customerPhone = (EditText) finder.castView(view, R.id.customer_phone, "field 'customerPhone'");
    view = (View) finder.findRequiredView(source, R.id.txt_out_set_place, "field 'outSetPlace'");
    target.outSetPlace = (TextView) finder.castView(view, R.id.txt_out_set_place, "field 'outSetPlace'");
    // txt_to_place and to_place are separate ids. The first fills the TextView txtToPlace, and the
    // second fills the container toPlaceContainer.
    view = (View) finder.findRequiredView(source, R.id.txt_to_place, "field 'txtToPlace'");
    target.txtToPlace = (TextView) finder.castView(view, R.id.txt_to_place, "field 'txtToPlace'");
    view = (View) finder.findRequiredView(source, R.id.customer_phone_container, "field 'customerPhoneContainer'");
    target.customerPhoneContainer = (RelativeLayout) finder.castView(view, R.id.customer_phone_container, "field 'customerPhoneContainer'");
    view = (View) finder.findRequiredView(source, R.id.out_set_place_container, "field 'outSetPlaceContainer'");
    target.outSetPlaceContainer = (RelativeLayout) finder.castView(view, R.id.out_set_place_container, "field 'outSetPlaceContainer'");
    view = (View) finder.findRequiredView(source, R.id.to_place, "field 'toPlaceContainer'");
    target.toPlaceContainer = (RelativeLayout) finder.castView(view, R.id.to_place, "field 'toPlaceContainer'");
    view = (View) finder.findRequiredView(source, R.id.collect_out_set_place, "field 'collectOutSetPlace'");
    target.collectOutSetPlace = (RelativeLayout) finder.castView(view, R.id.collect_out_set_place, "field 'collectOutSetPlace'");
    // The id collect_to_place fills the field collectOueSetPlace. Renaming the field means
    // changing these lines and the matching line in reset together.
    view = (View) finder.findRequiredView(source, R.id.collect_to_place, "field 'collectOueSetPlace'");
    target.collectOueSetPlace = (RelativeLayout) finder.castView(view, R.id.collect_to_place, "field 'collectOueSetPlace'");
    view = (View) finder.findRequiredView(source, R.id.coupon_txt, "field 'couponTxt'");
    target.couponTxt = (TextView) finder.castView(view, R.id.coupon_txt, "field 'couponTxt'");
    view = (View) finder.findRequiredView(source, R.id.explain_should_cash, "field 'explainShouldCash'");
    target.explainShouldCash = (RelativeLayout) finder.castView(view, R.id.explain_should_cash, "field 'explainShouldCash'");
    view = (View) finder.findRequiredView(source, R.id.call_car, "field 'btn_call_car'");
    target.btn_call_car = (Button) finder.castView(view, R.id.call_car, "field 'btn_call_car'");
    view = (View) finder.findRequiredView(source, R.id.select_frame, "field 'selectFrame'");
    target.selectFrame = (FrameLayout) finder.castView(view, R.id.select_frame, "field 'selectFrame'");
    view = (View) finder.findRequiredView(source, R.id.map_center_point, "field 'map_center_point'");
    target.map_center_point = (ImageView) finder.castView(view, R.id.map_center_point, "field 'map_center_point'");
    view = (View) finder.findRequiredView(source, R.id.should_cash, "field 'should_cash'");
    target.should_cash = (TextView) finder.castView(view, R.id.should_cash, "field 'should_cash'");
    view = (View) finder.findRequiredView(source, R.id.loading_cash, "field 'loading_cash'");
    target.loading_cash = (ImageView) finder.castView(view, R.id.loading_cash, "field 'loading_cash'");
    view = (View) finder.findRequiredView(source, R.id.loading_cash_container, "field 'loading_cash_container'");
    target.loading_cash_container = (LinearLayout) finder.castView(view, R.id.loading_cash_container, "field 'loading_cash_container'");
  }

  /**
   * Nulls every field that inject set, so the activity stops holding the old view tree after a
   * reset. Any field added to inject needs a matching line here. After reset, code that touches
   * these fields gets null.
   */
  @Override
  public void reset(T target) {
    target.ads_pager = null;
    target.adv_show = null;
    target.adv_dispear = null;
    target.line = null;
    target.personal_center = null;
    target.title_map = null;
    target.layout_adv = null;
    target.refresh = null;
    target.img_refresh = null;
    target.driver_map_view = null;
    target.driverViewPager = null;
    target.imgPersonal = null;
    target.driverViewpagerContainer = null;
    target.pagerTop = null;
    target.pagerBottom = null;
    target.noScrollContainer = null;
    target.rotateBtn = null;
    target.rotateTop = null;
    target.rotateBottom = null;
    target.zhuancheDetailContainer = null;
    target.topInvisible = null;
    target.bottomInvisible = null;
    target.centerVisible = null;
    target.outSetTime = null;
    target.customerPhone = null;
    target.outSetPlace = null;
    target.txtToPlace = null;
    target.customerPhoneContainer = null;
    target.outSetPlaceContainer = null;
    target.toPlaceContainer = null;
    target.collectOutSetPlace = null;
    target.collectOueSetPlace = null;
    target.couponTxt = null;
    target.explainShouldCash = null;
    target.btn_call_car = null;
    target.selectFrame = null;
    target.map_center_point = null;
    target.should_cash = null;
    target.loading_cash = null;
    target.loading_cash_container = null;
  }
}
