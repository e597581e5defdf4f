/*
 * Binds the views of an OrderDetailRunning screen to its fields and clears those fields again.
 * inject looks up each view id in source through the finder, casts it to the field's type and
 * assigns it. reset sets the same eleven fields back to null. The quoted field names are
 * descriptions passed along with each lookup and cast.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

/**
 * The type bound lets this injector fill any OrderDetailRunning subclass. It writes the fields
 * directly, so they must not be private.
 */
public class OrderDetailRunning$$ViewInjector<T extends com.taltanix.daijia.consumer.yuegeshifuclient.view.OrderDetailRunning> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is the required variant of the lookup, so a layout lacking this id fails
    // here rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.appoint_time, "field 'appointTime'");
    target.appointTime = finder.castView(view, R.id.appoint_time, "field 'appointTime'");
    view = finder.findRequiredView(source, R.id.out_set_place, "field 'outSetPlace'");
    target.outSetPlace = finder.castView(view, R.id.out_set_place, "field 'outSetPlace'");
    view = finder.findRequiredView(source, R.id.to_place, "field 'toPlace'");
    target.toPlace = finder.castView(view, R.id.to_place, "field 'toPlace'");
    view = finder.findRequiredView(source, R.id.driver_phone_container, "field 'driver_phone_container'");
    target.driver_phone_container = finder.castView(view, R.id.driver_phone_container, "field 'driver_phone_container'");
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map_view, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.loc_refresh, "field 'loc_refresh'");
    target.loc_refresh = finder.castView(view, R.id.loc_refresh, "field 'loc_refresh'");
    view = finder.findRequiredView(source, R.id.btn_container, "field 'btn_container'");
    target.btn_container = finder.castView(view, R.id.btn_container, "field 'btn_container'");
    view = finder.findRequiredView(source, R.id.call_driver, "field 'callDriver'");
    target.callDriver = finder.castView(view, R.id.call_driver, "field 'callDriver'");
    view = finder.findRequiredView(source, R.id.accept_driver_name, "field 'acceptDriverName'");
    target.acceptDriverName = finder.castView(view, R.id.accept_driver_name, "field 'acceptDriverName'");
  }

  @Override public void reset(T target) {
    // Nulling every bound field lets the target stop holding its views once it is unbound.
    target.appointTime = null;
    target.outSetPlace = null;
    target.toPlace = null;
    target.driver_phone_container = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.mapView = null;
    target.loc_refresh = null;
    target.btn_container = null;
    target.callDriver = null;
    target.acceptDriverName = null;
  }
}
