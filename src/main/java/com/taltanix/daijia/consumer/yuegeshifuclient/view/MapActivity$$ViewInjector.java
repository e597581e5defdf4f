/*
 * Binds the views of MapActivity's layout to its fields, then clears them again. inject looks up
 * each id in source through the ButterKnife finder, casts the view to the field's type and stores
 * it on target, one field after another in a fixed order. reset sets the same forty fields back to
 * null. inject must run after the layout is set on source, and reset once the views should no
 * longer be held.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

/**
 * The bound T extends MapActivity lets inject write MapActivity's fields directly on target, so
 * those fields cannot be private.
 */
public class MapActivity$$ViewInjector<T extends MapActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each found view goes to castView or a field before
    // the next lookup overwrites it.
    View view;
    // findRequiredView fails if source has no view with this id, and the text names the field so
    // the error shows which one is missing. This holds for every lookup below, so one absent id
    // stops the binding of all later fields.
    view = finder.findRequiredView(source, R.id.ads_viewPager, "field 'ads_pager'");
    // castView converts the found view to the declared type of ads_pager and fails with the same
    // field text if the view is of another class.
    target.ads_pager = finder.castView(view, R.id.ads_viewPager, "field 'ads_pager'");
    view = finder.findRequiredView(source, R.id.adv_show, "field 'adv_show'");
    target.adv_show = finder.castView(view, R.id.adv_show, "field 'adv_show'");
    view = finder.findRequiredView(source, R.id.adv_dispear, "field 'adv_dispear'");
    target.adv_dispear = finder.castView(view, R.id.adv_dispear, "field 'adv_dispear'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = finder.castView(view, R.id.line, "field 'line'");
    view = finder.findRequiredView(source, R.id.personal_center, "field 'personal_center'");
    target.personal_center = finder.castView(view, R.id.personal_center, "field 'personal_center'");
    view = finder.findRequiredView(source, R.id.title_map, "field 'title_map'");
    target.title_map = finder.castView(view, R.id.title_map, "field 'title_map'");
    view = finder.findRequiredView(source, R.id.layout_adv, "field 'layout_adv'");
    target.layout_adv = finder.castView(view, R.id.layout_adv, "field 'layout_adv'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.img_refresh, "field 'img_refresh'");
    target.img_refresh = finder.castView(view, R.id.img_refresh, "field 'img_refresh'");
    view = finder.findRequiredView(source, R.id.driver_map_view, "field 'driver_map_view'");
    target.driver_map_view = finder.castView(view, R.id.driver_map_view, "field 'driver_map_view'");
    // Field names need not match id names: driver_viewpager fills driverViewPager, so renaming
    // either side means changing both the id and the field text here.
    view = finder.findRequiredView(source, R.id.driver_viewpager, "field 'driverViewPager'");
    target.driverViewPager = finder.castView(view, R.id.driver_viewpager, "field 'driverViewPager'");
    view = finder.findRequiredView(source, R.id.img_personal, "field 'imgPersonal'");
    target.imgPersonal = finder.castView(view, R.id.img_personal, "field 'imgPersonal'");
    view = finder.findRequiredView(source, R.id.driver_viewpager_container, "field 'driverViewpagerContainer'");
    target.driverViewpagerContainer = finder.castView(view, R.id.driver_viewpager_container, "field 'driverViewpagerContainer'");
    view = finder.findRequiredView(source, R.id.pager_top, "field 'pagerTop'");
    // pagerTop and pagerBottom are assigned without castView, so these fields take the plain View
    // and no type check is made.
    target.pagerTop = view;
    view = finder.findRequiredView(source, R.id.pager_bottom, "field 'pagerBottom'");
    target.pagerBottom = view;
    view = finder.findRequiredView(source, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    target.noScrollContainer = finder.castView(view, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    view = finder.findRequiredView(source, R.id.rotate_btn, "field 'rotateBtn'");
    target.rotateBtn = finder.castView(view, R.id.rotate_btn, "field 'rotateBtn'");
    view = finder.findRequiredView(source, R.id.rotate_top, "field 'rotateTop'");
    target.rotateTop = finder.castView(view, R.id.rotate_top, "field 'rotateTop'");
    view = finder.findRequiredView(source, R.id.rotate_bottom, "field 'rotateBottom'");
    target.rotateBottom = finder.castView(view, R.id.rotate_bottom, "field 'rotateBottom'");
    // The id zhuanche_detail_detail fills zhuancheDetailContainer, the view that
    // PaotuiClickListener slides with translationY.
    view = finder.findRequiredView(source, R.id.zhuanche_detail_detail, "field 'zhuancheDetailContainer'");
    target.zhuancheDetailContainer = finder.castView(view, R.id.zhuanche_detail_detail, "field 'zhuancheDetailContainer'");
    view = finder.findRequiredView(source, R.id.top_invisible, "field 'topInvisible'");
    target.topInvisible = finder.castView(view, R.id.top_invisible, "field 'topInvisible'");
    view = finder.findRequiredView(source, R.id.bottom_invisible, "field 'bottomInvisible'");
    target.bottomInvisible = finder.castView(view, R.id.bottom_invisible, "field 'bottomInvisible'");
    view = finder.findRequiredView(source, R.id.center_visible, "field 'centerVisible'");
    target.centerVisible = finder.castView(view, R.id.center_visible, "field 'centerVisible'");
    view = finder.findRequiredView(source, R.id.out_set_time, "field 'outSetTime'");
    target.outSetTime = finder.castView(view, R.id.out_set_time, "field 'outSetTime'");
    view = finder.findRequiredView(source, R.id.customer_phone, "field 'customerPhone'");
    target.customerPhone = finder.castView(view, R.id.customer_phone, "field 'customerPhone'");
    view = finder.findRequiredView(source, R.id.txt_out_set_place, "field 'outSetPlace'");
    target.outSetPlace = finder.castView(view, R.id.txt_out_set_place, "field 'outSetPlace'");
    view = finder.findRequiredView(source, R.id.txt_to_place, "field 'txtToPlace'");
    target.txtToPlace = finder.castView(view, R.id.txt_to_place, "field 'txtToPlace'");
    view = finder.findRequiredView(source, R.id.customer_phone_container, "field 'customerPhoneContainer'");
    target.customerPhoneContainer = finder.castView(view, R.id.customer_phone_container, "field 'customerPhoneContainer'");
    view = finder.findRequiredView(source, R.id.out_set_place_container, "field 'outSetPlaceContainer'");
    target.outSetPlaceContainer = finder.castView(view, R.id.out_set_place_container, "field 'outSetPlaceContainer'");
    view = finder.findRequiredView(source, R.id.to_place, "field 'toPlaceContainer'");
    target.toPlaceContainer = finder.castView(view, R.id.to_place, "field 'toPlaceContainer'");
    view = finder.findRequiredView(source, R.id.collect_out_set_place, "field 'collectOutSetPlace'");
    target.collectOutSetPlace = finder.castView(view, R.id.collect_out_set_place, "field 'collectOutSetPlace'");
    view = finder.findRequiredView(source, R.id.collect_to_place, "field 'collectToPlace'");
    target.collectToPlace = finder.castView(view, R.id.collect_to_place, "field 'collectToPlace'");
    view = finder.findRequiredView(source, R.id.coupon_txt, "field 'couponTxt'");
    target.couponTxt = finder.castView(view, R.id.coupon_txt, "field 'couponTxt'");
    view = finder.findRequiredView(source, R.id.explain_should_cash, "field 'explainShouldCash'");
    target.explainShouldCash = finder.castView(view, R.id.explain_should_cash, "field 'explainShouldCash'");
    view = finder.findRequiredView(source, R.id.call_car, "field 'btn_call_car'");
    target.btn_call_car = finder.castView(view, R.id.call_car, "field 'btn_call_car'");
    view = finder.findRequiredView(source, R.id.select_frame, "field 'selectFrame'");
    target.selectFrame = finder.castView(view, R.id.select_frame, "field 'selectFrame'");
    view = finder.findRequiredView(source, R.id.map_center_point, "field 'map_center_point'");
    target.map_center_point = finder.castView(view, R.id.map_center_point, "field 'map_center_point'");
    view = finder.findRequiredView(source, R.id.should_cash, "field 'should_cash'");
    target.should_cash = finder.castView(view, R.id.should_cash, "field 'should_cash'");
    view = finder.findRequiredView(source, R.id.loading_cash, "field 'loading_cash'");
    target.loading_cash = finder.castView(view, R.id.loading_cash, "field 'loading_cash'");
    view = finder.findRequiredView(source, R.id.loading_cash_container, "field 'loading_cash_container'");
    target.loading_cash_container = finder.castView(view, R.id.loading_cash_container, "field 'loading_cash_container'");
  }

  /**
   * reset undoes inject field by field; afterwards any code that reads these fields sees null
   * until inject runs again.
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
    // pagerTop and pagerBottom are cleared like the cast fields, since reset does not depend on
    // how a field was set.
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
    target.collectToPlace = null;
    target.couponTxt = null;
    target.explainShouldCash = null;
    target.btn_call_car = null;
    target.selectFrame = null;
    target.map_center_point = null;
    target.should_cash = null;
    target.loading_cash = null;
    // This list must match inject's list: a field bound in inject but left out here would keep its
    // view after reset.
    target.loading_cash_container = null;
  }
}
