/*
 * Binds the order screen's list and its service-type container by resource ID, and clears them
 * again. inject looks up each view as required and casts it to the field's type; reset nulls both
 * fields so the activity stops holding the views.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.xlist.XListView;

public class MyOrderActivity$$ViewInjector<T extends com.taltanix.daijia.consumer.yuegeshifuclient.view.MyOrderActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The quoted field name is only used in the error raised when the layout has no view with
        // this ID.
        view = finder.findRequiredView(source, R.id.current_order_list, "field 'listView'");
        target.listView = finder.castView(view, R.id.current_order_list, "field 'listView'");

        view = finder.findRequiredView(source, R.id.no_scroll_service_type, "field 'noScrollContainer'");
        target.noScrollContainer = finder.castView(view, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    }

    @Override
    public void reset(T target) {
        target.listView = null;
        target.noScrollContainer = null;
    }
}
