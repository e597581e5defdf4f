/*
 * Loads the logged-in member's coupons into one list that its adapter shows. The coupons come
 * either paged from /coupon/page or all usable ones at once from /coupon/usable. Both requests
 * share CouponCallback, which replaces or extends the list and lets each caller decide about the
 * load-more control. The view's refresh ends after each answer.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.presenter;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.taltanix.daijia.consumer.yuegeshifuclient.adapter.MyCouponAdapter;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.Api;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.UiCallback;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.MyCoupon;
import com.taltanix.daijia.consumer.yuegeshifuclient.viewInterface.CouponSelectInterface;

import java.util.ArrayList;
import java.util.List;

/** Loads the member's coupons from the server into its adapter. */
public class MyCouponPresenter {
    static final int PAGE_SIZE = 10;

    public MyCouponAdapter adapter;
    /**
     * The single list handed to the adapter; it is cleared and refilled in place, never replaced.
     */
    private final List<MyCoupon> coupons = new ArrayList<MyCoupon>();
    private final Context context;
    private final CouponSelectInterface viewInterface;

    public MyCouponPresenter(Context context, CouponSelectInterface viewInterface) {
        this.context = context;
        this.viewInterface = viewInterface;
        this.adapter = new MyCouponAdapter(context);
    }

    private long memberId() {
        // Read from the default preferences on each request; with no stored id, the requests go
        // out for member 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("memberID", 0);
    }

    /** Page 0 replaces the list, later pages are added to it; load more while a full page came. */
    public void queryAllCoupons(final int page) {
        // Exactly 10 coupons, a full page, keeps the load-more control shown, while an answer of 4
        // hides it. Later pages are added in the order their answers arrive.
        Api.getInstance().queryCoupons(memberId(), page, PAGE_SIZE, new CouponCallback(page == 0) {
            @Override
            void shown(List<MyCoupon> list) {
                if (list.size() == PAGE_SIZE) {
                    viewInterface.showHaveMore();
                } else {
                    viewInterface.hideLoadMore();
                }
            }
        });
    }

    /** The member's usable coupons, all in one list. */
    public void queryUsableCoupons() {
        // The answer is not paged, so the list is replaced every time and load more is hidden.
        Api.getInstance().queryAllCoupons(memberId(), new CouponCallback(true) {
            @Override
            void shown(List<MyCoupon> list) {
                viewInterface.hideLoadMore();
            }
        });
    }

    /**
     * Failures use UiCallback's default toast.
     */
    private abstract class CouponCallback extends UiCallback {
        private final boolean replace;

        CouponCallback(boolean replace) {
            // Qualified because a plain context would name the field inherited from UiCallback,
            // which cannot be used before super returns.
            super(MyCouponPresenter.this.context);
            this.replace = replace;
        }

        abstract void shown(List<MyCoupon> list);

        @Override
        public void success(JsonElement data) {
            List<MyCoupon> list = new Gson().fromJson(data, new TypeToken<List<MyCoupon>>() { }.getType());
            // Clearing before the add keeps page 0 and the usable list from stacking on earlier
            // results.
            if (replace) {
                coupons.clear();
            }
            coupons.addAll(list);
            // setList gets the same list object each time, so it mainly makes the adapter redraw.
            adapter.setList(coupons);
            // shown gets only this answer's coupons, so the page-size check counts just the new
            // page.
            shown(list);
        }

        @Override
        public void always() {
            // Runs after success and failure alike.
            viewInterface.xlistStopRefresh();
        }
    }
}
