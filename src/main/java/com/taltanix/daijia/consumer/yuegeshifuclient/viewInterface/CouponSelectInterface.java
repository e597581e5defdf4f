/*
 * View callbacks for coupon selection: ending a list refresh and toggling load more.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.viewInterface;

public interface CouponSelectInterface {
    void xlistStopRefresh();

    void hideLoadMore();

    void showHaveMore();
}
