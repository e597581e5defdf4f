/*
 * Sends two requests for an order screen: a reminder to the driver, under either service key, and
 * a query for the driver's position. The reminder answer carries a running flag; a running order
 * gets a toast, and an ended one gets a different toast and closes the view. The position answer
 * is unpacked into latitude, longitude and place text and passed to the view.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.presenter;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.Api;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.UiCallback;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.yuegeshifuclient.viewInterface.OrderDetailViewInterface;

/** Reminds the driver of a running order and asks where the driver is. */
public class OrderDetailPresenter {
    private final Context context;
    private final OrderDetailViewInterface viewInterface;

    public OrderDetailPresenter(Context context, OrderDetailViewInterface viewInterface) {
        this.context = context;
        this.viewInterface = viewInterface;
    }

    /**
     * Sends the reminder under the zhuanche key; cuiyicuiDaijia sends the same reminder under the
     * daijia key.
     */
    public void cuiyicui(long orderId) {
        remind("zhuanche", orderId);
    }

    public void cuiyicuiDaijia(long orderId) {
        remind("daijia", orderId);
    }

    /** An order that is no longer running closes the screen. */
    private void remind(String service, long orderId) {
        Api.getInstance().remind(service, orderId, new UiCallback(context) {
            @Override
            public void success(JsonElement data) {
                // The answer must be an object with a boolean running field.
                if (data.getAsJsonObject().get("running").getAsBoolean()) {
                    ToastUtil.showMessage(context, "已提醒司机，请耐心等待");
                } else {
                    ToastUtil.showMessage(context, "订单已结束");
                    viewInterface.viewFinish();
                }
            }
        });
    }

    /**
     * employId is sent as is to driverPlace; the answer must hold lat, lng and place fields.
     */
    public void getDriverPlace(long employId) {
        Api.getInstance().driverPlace(employId, new UiCallback(context) {
            @Override
            public void success(JsonElement data) {
                JsonObject place = data.getAsJsonObject();
                // Latitude comes first, then longitude, then the text of the place.
                viewInterface.showDriver(place.get("lat").getAsDouble(), place.get("lng").getAsDouble(),
                        place.get("place").getAsString());
            }
        });
    }
}
