/*
 * Pull state is tracked from the raw touch Y. DOWN records the start, and MOVE pads the header by
 * half the pull distance while the first row is at the top. Any other action ends the gesture,
 * either starting a refresh when the pull passed the threshold or resetting the header. The
 * refreshing and loading flags block repeat callbacks until stopRefresh or stopLoadMore clears
 * them, so the listener's owner must call those when its work ends.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

/**
 * A ListView with a pull-down header and a load-more footer. Pulling the list down past the header
 * and letting go calls onRefresh; the footer, shown only while load more is enabled, calls
 * onLoadMore when tapped or scrolled to.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Threshold in pixels of raw finger travel. Because the header padding is half the travel, the
     * header has moved 60 pixels when a release would refresh.
     */
    private static final int PULL_TO_REFRESH = 120;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView headerText;
    private final TextView footerText;
    private IXListViewListener listener;
    /**
     * Whether load more is enabled; the same flag decides whether the footer is visible.
     */
    private boolean pullLoad;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no gesture start is recorded. DOWN or the first MOVE sets it, and every end of a
     * gesture resets it.
     */
    private float downY = -1;
    private String refreshTime = "";

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        headerText = (TextView) header.findViewById(R.id.xlistview_header_text);
        // Not selectable, so the header is never an item click target, but it still takes adapter
        // position 0 and shifts every row's position by one.
        addHeaderView(header, null, false);
        View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        footerText = (TextView) footer.findViewById(R.id.xlistview_footer_text);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footer, null, false);
        setOnScrollListener(this);
        // Load more starts off, so the footer stays hidden until a caller enables it.
        setPullLoadEnable(false);
        // Starts with the header hidden and showing the idle pull prompt.
        resetHeader();
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        resetHeader();
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
        resetHeader();
    }

    private void resetHeader() {
        // Keeps the bottom padding and zeroes the top padding that a pull added.
        headerText.setPadding(0, 0, 0, headerText.getPaddingBottom());
        headerText.setVisibility(refreshing ? VISIBLE : GONE);
        // The prompt includes whatever setRefreshTime last stored, which is empty until it is
        // called.
        headerText.setText(refreshing ? "正在刷新..." : "下拉刷新  最近更新：" + refreshTime);
    }

    private void loadMore() {
        // The loading flag stops a second tap or a second scroll to the end from calling
        // onLoadMore before stopLoadMore.
        if (pullLoad && !loading && listener != null) {
            loading = true;
            footerText.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A row that takes the DOWN leaves the list only the MOVEs: the first one starts the pull.
                if (downY < 0) {
                    downY = ev.getRawY();
                }
                // Example: DOWN at raw y 300 and a MOVE at 450 give pulled 150, a top padding of
                // 75 and the release prompt, since 150 > 120.
                float pulled = ev.getRawY() - downY;
                if (getFirstVisiblePosition() == 0 && pulled > 0 && !refreshing) {
                    headerText.setVisibility(VISIBLE);
                    headerText.setPadding(0, (int) pulled / 2, 0, headerText.getPaddingBottom());
                    headerText.setText(pulled > PULL_TO_REFRESH ? "松开刷新" : "下拉刷新  最近更新：" + refreshTime);
                }
                break;
            default:
                // Example: after DOWN at 300, a release at 430 gives 130 > 120 and starts a
                // refresh, while a release at 410 gives 110 and only resets the header.
                if (downY >= 0 && ev.getRawY() - downY > PULL_TO_REFRESH && getFirstVisiblePosition() == 0
                        && !refreshing && listener != null) {
                    // The flag is set before resetHeader so the header stays visible with the
                    // refreshing text.
                    refreshing = true;
                    resetHeader();
                    listener.onRefresh();
                } else {
                    resetHeader();
                }
                downY = -1;
                break;
        }
        // Every event is still passed on, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and the footer, so the last position is the footer. With 10
        // rows, the count is 12 and the check fires when the list comes to rest with position 11
        // in view.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
