/*
 * Lists the user's coupons in a pull-to-refresh XListView filled by MyCouponPresenter, and opens
 * AddCouponActivity from the add link. onCreate finds the views, creates the handler and
 * presenter, wires the list to the presenter's adapter and asks for page 0. The presenter reports
 * back through xlistStopRefresh, hideLoadMore and showHaveMore. Refresh resets to page 0 and
 * load-more moves to the next page, each request sent two seconds after the gesture.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.presenter.MyCouponPresenter;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.yuegeshifuclient.viewInterface.CouponSelectInterface;
import com.taltanix.daijia.consumer.yuegeshifuclient.xlist.XListView;

public class MyCouponsActivity extends BaseActivity implements CouponSelectInterface, XListView.IXListViewListener {

    private XListView couponList;
    private TextView addCoupon;

    MyCouponPresenter presenter;

    /* handler   */
    Handler mHandler;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_coupons);

        couponList = (XListView) findViewById(R.id.my_coupon_xlist);
        addCoupon = (TextView) findViewById(R.id.add_coupon);

        // Only starts AddCouponActivity; this screen stays open beneath it.
        addCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyCouponsActivity.this, AddCouponActivity.class);
                startActivity(intent);

            }
        });

        mHandler = new Handler();
        presenter = new MyCouponPresenter(this, this);
        // initXList reads presenter.adapter, so it must follow the presenter's creation on the
        // line above.
        initXList();
        //load the data
        page = 0;
        presenter.queryAllCoupons(page);
    }

    /**
     * 初始化xList
     */
    private void initXList() {
        couponList.setPullLoadEnable(false);
        couponList.setAdapter(presenter.adapter);
        couponList.setXListViewListener(this);

    }

    @Override
    public void xlistStopRefresh() {
        // Ends whichever of refresh or load-more is running and stamps the list with the current
        // time.
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        couponList.stopRefresh();
        couponList.stopLoadMore();
        couponList.setRefreshTime(date);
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
        // page is set back to 0, and the posted query reads page when it runs, 2000 ms later.
        page = 0;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryAllCoupons(page);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // page is raised before posting, so with page at 2 the next pull-up queries page 3.
        page++;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryAllCoupons(page);
            }
        }, 2000);
    }

    @Override
    public void backAction(View view) {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        // Returns false for every key after handling back.
        return false;
    }
}
