/*
 * View side of the map screen as a presenter drives it. It shows a nearby driver count, or none,
 * at a position, and toggles the loading, advert, driver-select and confirm-order panels. It also
 * displays the current place, the fare and the payment choices, and reports back the chosen
 * service type and car type id.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.viewInterface;

public interface MapViewInterface {
    void showDriverNumber(String number, String msg, double lat, double lng);

    void showNoDriver(double lat, double lng);

    void hidePayDialog();

    void flowComplete(boolean isFromSplash, boolean isServiceOnclick);

    void showLoadingDriver();

    void hideLoadingDriver();

    void showAdv();

    void hideAdv();

    void showMessage(String message);

    void xListStopRefresh();

    void hideSelectDriverContainer();

    void showSelectDriverContainer();

    void showConfirmOrderContainer();

    void showCurrentPlace(String business, String detail);

    void showShouldCash(double cash);

    void loadingCash();

    void refreshLocOver(double startLat, double startLng);

    void showPayDialog(double money, boolean aliPay, boolean weixinPay, boolean overdraw);

    String getServiceType();

    long getCarTypeId();
}
