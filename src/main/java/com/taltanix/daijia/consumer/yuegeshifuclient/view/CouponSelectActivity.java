/*
 * Shows usable coupons through MyCouponPresenter's adapter in a pull-to-refresh list and returns
 * the tapped coupon. The presenter runs the query and reports back through this class's interface
 * methods, which stop the refresh, stamp the time and switch load-more. Refreshing reruns the same
 * query; loading more does nothing.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.MyCoupon;
import com.taltanix.daijia.consumer.yuegeshifuclient.presenter.MyCouponPresenter;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.yuegeshifuclient.viewInterface.CouponSelectInterface;
import com.taltanix.daijia.consumer.yuegeshifuclient.xlist.XListView;

/** The member's usable coupons; tapping one returns its couponId and couponMoney. */
public class CouponSelectActivity extends BaseActivity implements CouponSelectInterface, XListView.IXListViewListener {
    private XListView couponList;
    private MyCouponPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_select);
        couponList = (XListView) findViewById(R.id.coupon_select_xlist);
        // The activity serves as both the context and the view interface the presenter calls back.
        presenter = new MyCouponPresenter(this, this);
        couponList.setAdapter(presenter.adapter);
        couponList.setXListViewListener(this);
        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken through the list view, which maps the clicked position to the
                // adapter's item.
                MyCoupon coupon = (MyCoupon) parent.getItemAtPosition(position);
                setResult(RESULT_OK, new Intent().putExtra("couponId", coupon.couponId)
                        .putExtra("couponMoney", coupon.couponMoney));
                finish();
            }
        });
        // First load; the list shows nothing until the presenter answers.
        presenter.queryUsableCoupons();
    }

    @Override
    public void xlistStopRefresh() {
        couponList.stopRefresh();
        // The pattern shows date and time to the minute, with no seconds.
        couponList.setRefreshTime(DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
    }

    @Override
    public void hideLoadMore() {
        couponList.setPullLoadEnable(false);
    }

    @Override
    public void showHaveMore() {
        couponList.setPullLoadEnable(true);
    }

    @Override
    public void onRefresh() {
        presenter.queryUsableCoupons();
    }

    /**
     * The usable-coupon query takes no page, so there is nothing further to load.
     */
    @Override
    public void onLoadMore() {
    }
}
