/*
 * View callbacks for order detail: closing the screen and showing a driver's position and place.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.viewInterface;

public interface OrderDetailViewInterface {
    void viewFinish();

    void showDriver(double lat, double lng, String place);
}
