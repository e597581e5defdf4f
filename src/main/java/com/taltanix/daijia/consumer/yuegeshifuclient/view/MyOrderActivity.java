/*
 * Shows the member's orders for one service type in a pull-to-refresh list, with a row of tabs
 * above it for switching the type. The activity keeps the paging state and the selected type. The
 * presenter holds the order list and adapter, runs the fetches, and calls back through the view
 * interface to switch load-more on or off and to stop the list's indicators. Every fetch sends the
 * member ID stored in preferences, the current page and a page size of 10, and only the types "代驾"
 * and "专车" ever fetch. onCreate sets up the views and tabs, then onResume loads page 1 each time
 * the screen comes forward.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.presenter.MyOrderPresenter;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.StringUtils;
import com.taltanix.daijia.consumer.yuegeshifuclient.viewInterface.MyOrderViewInterface;
import com.taltanix.daijia.consumer.yuegeshifuclient.xlist.XListView;

public class MyOrderActivity extends BaseActivity implements MyOrderViewInterface ,XListView.IXListViewListener{

    /**
     * Not private, since MyOrderActivity$$ViewInjector assigns it directly; it is null until
     * ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.current_order_list)
    XListView listView;
    MyOrderPresenter presenter;
    Handler handler;
    /**
     * One-based page number last requested. It is reset to 1 on resume, on refresh and on a switch
     * to a fetching tab, and raised by one on load more.
     */
    int page;
    @InjectView(R.id.no_scroll_service_type)
    LinearLayout noScrollContainer;
    LayoutInflater inflater;

    /**
     * Selected service type: set from the intent in onCreate and replaced by tab clicks. It
     * decides which fetch onResume, onRefresh and onLoadMore run.
     */
    private String currentServiceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_order_list);
        // Must follow setContentView, because injection looks the views up in the content just
        // set. It must also come before hideLoadMore, which uses listView.
        ButterKnife.inject(this);
        hideLoadMore();
        // Created on the main thread, so the runnables posted by onRefresh and onLoadMore also run
        // on the main thread.
        handler = new Handler();
        // The activity is passed for both constructor arguments.
        presenter = new MyOrderPresenter(this, this);
        listView.setXListViewListener(this);
        listView.setAdapter(presenter.adapter);

        inflater = LayoutInflater.from(this);
        currentServiceType = getIntent().getStringExtra("serviceType");
        // A missing or blank extra falls back to "代驾", so the screen always starts on a type that
        // fetches.
        if (StringUtils.isBlank(currentServiceType)) {
            currentServiceType = "代驾";
        }
        // Needs inflater and currentServiceType set just above: the tabs are inflated with the one
        // and highlighted by the other.
        initServiceView();
        // Empties any orders the presenter still holds and hands that empty list to the adapter
        // before the first fetch is made.
        presenter.currentOrders.clear();
        presenter.adapter.setList(presenter.currentOrders);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground, including the first one after onCreate, reloads from
        // page 1. A memberID missing from preferences is sent as 0, and the types "租车" and "跑腿"
        // fetch nothing here.
        page = 1;

        //获取本地存储
        if (currentServiceType.equals("代驾")) {
            presenter.findDaijiaOrders(getMyPreferences().getLong("memberID", 0), page, 10);
        } else if (currentServiceType.equals("专车")) {
            presenter.findZhuancheOrders(getMyPreferences().getLong("memberID", 0), page, 10);
        }
    }

    @Override
    public void hideLoadMore() {
        listView.setPullLoadEnable(false);
    }

    @Override
    public void showLoadMore() {
        listView.setPullLoadEnable(true);
    }

    @Override
    public void xListStopRefresh() {
        // Ends both the refresh and the load-more indicator, whichever one was running, and labels
        // the header with the current time to the minute in "yyyy-MM-dd HH:mm" form.
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(date);
    }

    @Override
    public String serviceType() {
        // Can also return "租车" or "跑腿" after those tabs are clicked, though neither type fetches
        // orders.
        return currentServiceType;
    }

    @Override
    public void onRefresh() {
        // The fetch runs 100 ms later and only if the presenter is not already loading; only then
        // is the page reset.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!presenter.getIsLoadingOrder()) {
                    page = 1;
                    // Any type other than "专车" or "代驾" still resets the page but makes no request.
                    if (currentServiceType.equals("专车")) {

                        presenter.findZhuancheOrders(getMyPreferences().getLong("memberID", 0)
                                , page, 10);

                    } else if (currentServiceType.equals("代驾")) {

                        presenter.findDaijiaOrders(getMyPreferences().getLong("memberID", 0)
                                , page, 10);

                    }
                }
            }
        }, 100);
    }

    @Override
    public void onLoadMore() {
        // The page advances only when the delayed fetch runs, not when it is skipped because a
        // load is still in progress.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!presenter.getIsLoadingOrder()) {
                    // Example: after page 1 has loaded, the first load more requests page 2 with
                    // 10 items and the next one requests page 3. The page still rises for types
                    // that make no request.
                    page++;
                    if (currentServiceType.equals("专车")) {

                        presenter.findZhuancheOrders(getMyPreferences().getLong("memberID", 0)
                                , page, 10);

                    } else if (currentServiceType.equals("代驾")) {

                        presenter.findDaijiaOrders(getMyPreferences().getLong("memberID", 0)
                                , page, 10);
                    }
                }
            }
        }, 100);
    }

    @Override
    public void backAction(View view) {
        // overridePendingTransition applies to the finish call just before it, so the two calls
        // must stay together and in this order.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back uses the same slide-out animation as backAction.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//可根据多个按键的code
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

        }
        return false;
    }

    /**
     * Builds one tab for each service flag set in preferences, in the fixed order 代驾, 专车, 租车, 跑腿.
     * Flags default to false, so with none set the container stays empty. Only the 代驾 and 专车 tabs
     * can start highlighted, so a starting type of another kind shows no tab selected.
     */
    private void initServiceView() {
        SharedPreferences preferences = getMyPreferences();
        boolean daijia = preferences.getBoolean("daijia", false);
        boolean zhuanche = preferences.getBoolean("zhuanche", false);
        boolean zuche = preferences.getBoolean("zuche", false);
        boolean paotui = preferences.getBoolean("paotui", false);
        if (daijia) {
            // Each tab is inflated without a parent and then added to the container. Its
            // service_type text view is kept final so the click listener can highlight it.
            View daijiaService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtdaijia = (TextView) daijiaService.findViewById(R.id.service_type);
            txtdaijia.setText("代驾");
            // The starting highlight follows currentServiceType: white text on the service_type_bg
            // drawable when selected, black_bg text with no background otherwise.
            if (currentServiceType.equals("代驾")) {
                txtdaijia.setTextColor(getResources().getColor(R.color.white));
                txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_type_bg));
            } else {
                txtdaijia.setTextColor(getResources().getColor(R.color.black_bg));
                txtdaijia.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(daijiaService);
            daijiaService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page = 1;
                    currentServiceType = "代驾";
                    // Clears every tab's highlight before setting this one. This needs each child
                    // of the container to be an item_service_type view that holds a service_type
                    // TextView.
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_type_bg));
                    txtdaijia.setTextColor(getResources().getColor(R.color.white));
                    //如果当前是代驾，则需要从网络重新拉取代驾数据
                    presenter.currentOrders.clear();
                    // The previous type's orders are removed before page 1 of this type is
                    // requested, and load more is then switched off.
                    presenter.adapter.setList(presenter.currentOrders);
                    presenter.findDaijiaOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    hideLoadMore();
                }
            });
        }
        if (zhuanche) {
            View zhuancheService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtzhuanche = (TextView) zhuancheService.findViewById(R.id.service_type);
            txtzhuanche.setText("专车");
            if (currentServiceType.equals("专车")) {
                txtzhuanche.setTextColor(getResources().getColor(R.color.white));
                txtzhuanche.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_type_bg));
            } else {
                txtzhuanche.setTextColor(getResources().getColor(R.color.black_bg));
                txtzhuanche.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(zhuancheService);
            zhuancheService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same steps as the 代驾 tab, but it fetches 专车 orders.
                    page = 1;
                    currentServiceType = "专车";
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtzhuanche.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_type_bg));
                    txtzhuanche.setTextColor(getResources().getColor(R.color.white));
                    //如果当前是专车，则需要从网络重新拉取专车数据
                    presenter.currentOrders.clear();
                    presenter.adapter.setList(presenter.currentOrders);
                    presenter.findZhuancheOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    hideLoadMore();
                }
            });
        }
        if (zuche) {
            View zucheService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtzuche = (TextView) zucheService.findViewById(R.id.service_type);
            txtzuche.setText("租车");
            txtzuche.setTextColor(getResources().getColor(R.color.black_bg));
            txtzuche.setBackgroundDrawable(null);
            noScrollContainer.addView(zucheService);
            zucheService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the first two tabs, this one neither resets page nor fetches: it only
                    // empties the shown list. Later refresh or load more also request nothing
                    // while this type is selected.
                    currentServiceType = "租车";
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtzuche.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_type_bg));
                    txtzuche.setTextColor(getResources().getColor(R.color.white));

                    presenter.currentOrders.clear();
                    presenter.adapter.setList(presenter.currentOrders);
                    hideLoadMore();
                }
            });
        }
        if (paotui) {
            View paotuiService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtpaotui = (TextView) paotuiService.findViewById(R.id.service_type);
            txtpaotui.setText("跑腿");
            txtpaotui.setTextColor(getResources().getColor(R.color.black_bg));
            txtpaotui.setBackgroundDrawable(null);
            noScrollContainer.addView(paotuiService);
            paotuiService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same steps as the 租车 tab: highlight, empty list, paging off, no request.
                    currentServiceType = "跑腿";
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtpaotui.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_type_bg));
                    txtpaotui.setTextColor(getResources().getColor(R.color.white));

                    presenter.currentOrders.clear();
                    presenter.adapter.setList(presenter.currentOrders);
                    hideLoadMore();
                }
            });
        }
    }
}
