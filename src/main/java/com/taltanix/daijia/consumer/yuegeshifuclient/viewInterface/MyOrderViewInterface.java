/*
 * View callbacks for the order list, which also reports which service type to list.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.viewInterface;

public interface MyOrderViewInterface {
    void hideLoadMore();

    void showLoadMore();

    void xListStopRefresh();

    String serviceType();
}
