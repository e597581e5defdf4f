/*
 * Fetches a member's orders for one service, a page at a time, and keeps them in a list the
 * adapter shows. The two public finders pass a service key, a tab name and a type number to one
 * shared request. Its callback checks which tab the view shows now, tags each order with the type,
 * clears the list on page 1, appends the page and refreshes the adapter. A full page turns
 * load-more on and a short one turns it off. The loading flag is set before the request and
 * cleared in always(), and getIsLoadingOrder reports it.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.taltanix.daijia.consumer.yuegeshifuclient.adapter.OrderAdapter;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.Api;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.UiCallback;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.ShenBuOrder;
import com.taltanix.daijia.consumer.yuegeshifuclient.viewInterface.MyOrderViewInterface;

import java.util.ArrayList;
import java.util.List;

/** Loads the member's orders page by page (pages from 1) into its adapter. */
public class MyOrderPresenter {
    /**
     * Created in the constructor with the context, so the view can bind it to its list before any
     * order arrives.
     */
    public OrderAdapter adapter;
    /**
     * This same list is handed to the adapter after every answer; it grows across pages until page
     * 1 clears it.
     */
    public List<ShenBuOrder> currentOrders = new ArrayList<ShenBuOrder>();
    private final Context context;
    private final MyOrderViewInterface viewInterface;
    /**
     * True from the moment a request is sent until its always() callback runs.
     */
    private boolean isLoadingOrder;

    public MyOrderPresenter(Context context, MyOrderViewInterface viewInterface) {
        this.context = context;
        this.viewInterface = viewInterface;
        this.adapter = new OrderAdapter(context);
    }

    public boolean getIsLoadingOrder() {
        return isLoadingOrder;
    }

    public void findDaijiaOrders(long memberId, int page, int size) {
        // Type 0 tags driver orders; the tab name must match what serviceType() returns for this
        // tab.
        findOrders("daijia", "代驾", 0, memberId, page, size);
    }

    public void findZhuancheOrders(long memberId, int page, int size) {
        findOrders("zhuanche", "专车", 1, memberId, page, size);
    }

    /** Page 1 replaces the list, later pages are added; an answer for another tab is dropped. */
    private void findOrders(String service, final String serviceName, final int type, long memberId, final int page,
                            final int size) {
        isLoadingOrder = true;
        Api.getInstance().findOrders(service, memberId, page, size, new UiCallback(context) {
            @Override
            public void success(JsonElement data) {
                // If the user switched tabs while the request ran, the answer is ignored, so one
                // service's orders never mix into the other's list.
                if (!serviceName.equals(viewInterface.serviceType())) {
                    return;
                }
                // The answer must be a JSON array of orders.
                List<ShenBuOrder> orders = new Gson().fromJson(data, new TypeToken<List<ShenBuOrder>>() { }.getType());
                for (ShenBuOrder order : orders) {
                    order.setType(type);
                }
                // Example with size 10: page 1 brings 10, the list is cleared and holds 10,
                // load-more shown; page 2 brings 4, the list holds 14, load-more hidden.
                if (page == 1) {
                    currentOrders.clear();
                }
                currentOrders.addAll(orders);
                adapter.setList(currentOrders);
                // A page that is exactly full cannot tell whether more exist, so load-more stays
                // on and a later empty page hides it.
                if (orders.size() == size) {
                    viewInterface.showLoadMore();
                } else {
                    viewInterface.hideLoadMore();
                }
            }

            @Override
            public void always() {
                // Cleared here, outside success(), which returns early for another tab's answer.
                isLoadingOrder = false;
                viewInterface.xListStopRefresh();
            }
        });
    }
}
