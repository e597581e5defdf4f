/*
 * View callbacks for the notice list: toggling load more and ending a pull-down refresh.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.viewInterface;

public interface MessageNotifiViewInterface {
    void hideLoadMore();

    void showLoadMore();

    void xListStopRefresh();
}
