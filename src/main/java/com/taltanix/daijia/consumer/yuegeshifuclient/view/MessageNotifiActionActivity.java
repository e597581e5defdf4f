/*
 * Shows a paged list of notices in a pull-to-refresh XListView, with MessageNotifiPresenter
 * fetching pages and owning the adapter and the list behind it. onCreate binds the view, builds
 * the presenter, asks for page 0 and attaches the adapter. The presenter then calls back through
 * hideLoadMore, showLoadMore and xListStopRefresh. Pulling down clears the notices and reloads
 * page 0, and pulling up asks for the next page, each a second after the gesture. Back, by button
 * or key, closes the screen with a slide animation.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.presenter.MessageNotifiPresenter;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.yuegeshifuclient.viewInterface.MessageNotifiViewInterface;
import com.taltanix.daijia.consumer.yuegeshifuclient.xlist.XListView;

public class MessageNotifiActionActivity extends BaseActivity implements MessageNotifiViewInterface, XListView.IXListViewListener {

    //xList
    @InjectView(R.id.message_xlist)
    XListView xListView;


    MessageNotifiPresenter presenter;

    //activity about
    SharedPreferences preferences;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_inform);
        // Binding must come after setContentView, since it looks the list up in that layout.
        ButterKnife.inject(this);


        // The presenter is built before pageNotice and before its adapter is read, since both go
        // through it.
        presenter = new MessageNotifiPresenter(this, this);


        //初始化配置
        preferences = getMyPreferences();
        phone = preferences.getString("phone", "");

        //初始化xList
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        //获得第一页数据
        presenter.pageNotice(page);
        xListView.setAdapter(presenter.adapter);
        // handler is only used by onRefresh and onLoadMore, which the list calls after setup, so
        // creating it last is enough.
        handler = new Handler();


    }

    @Override
    public void hideLoadMore() {
        xListView.setPullLoadEnable(false);
    }

    @Override
    public void showLoadMore() {
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void xListStopRefresh() {
        // Stops both the header and the footer spinner, whichever one was active, and shows the
        // current time in the year-month-day hour:minute pattern.
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(date);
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
        // Returns false for every key, the back key included, after handling it.
        return false;
    }


    //page
    int page = 0;
    Handler handler;

    @Override
    public void onRefresh() {
        // Old notices are cleared and load-more turned off before page 0 comes back, so the
        // refreshed list starts empty.
        presenter.activeNoticeInfos.clear();
        xListView.setPullLoadEnable(false);
        page = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // page is read when the runnable runs, a second later, not when it is posted.
                presenter.pageNotice(page);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // page goes up at once: after page 0, a pull-up raises it to 1, and the request for page 1
        // is sent after 1000 ms.
        page++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.pageNotice(page);
            }
        }, 1000);
    }

}
