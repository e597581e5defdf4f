/*
 * Fetches notices one page at a time and appends each page to activeNoticeInfos, which the adapter
 * shows. The view's load-more control is shown only when a page comes back full. The view's
 * refresh ends after each answer, whether it succeeded or not.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.taltanix.daijia.consumer.yuegeshifuclient.adapter.NoticeAdapter;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.Api;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.UiCallback;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.NoticeInfo;
import com.taltanix.daijia.consumer.yuegeshifuclient.viewInterface.MessageNotifiViewInterface;

import java.util.ArrayList;
import java.util.List;

/** Loads the notices page by page and adds each page to activeNoticeInfos. */
public class MessageNotifiPresenter {
    /**
     * A page with exactly this many notices may have more behind it: 10 notices show load more,
     * and 7 hide it.
     */
    static final int PAGE_SIZE = 10;

    public NoticeAdapter adapter;
    public List<NoticeInfo> activeNoticeInfos = new ArrayList<NoticeInfo>();
    private final Context context;
    private final MessageNotifiViewInterface viewInterface;

    public MessageNotifiPresenter(Context context, MessageNotifiViewInterface viewInterface) {
        this.context = context;
        this.viewInterface = viewInterface;
        this.adapter = new NoticeAdapter(context);
    }

    public void pageNotice(int page) {
        // Failures use UiCallback's default toast.
        Api.getInstance().pageNotice(page, PAGE_SIZE, new UiCallback(context) {
            @Override
            public void success(JsonElement data) {
                List<NoticeInfo> list = new Gson().fromJson(data, new TypeToken<List<NoticeInfo>>() { }.getType());
                // Nothing here clears the list, so pages accumulate in the order their answers
                // arrive.
                activeNoticeInfos.addAll(list);
                // The adapter already holds this same list, so the call mainly triggers the
                // redraw.
                adapter.setList(activeNoticeInfos);
                if (list.size() == PAGE_SIZE) {
                    viewInterface.showLoadMore();
                } else {
                    viewInterface.hideLoadMore();
                }
            }

            @Override
            public void always() {
                viewInterface.xListStopRefresh();
            }
        });
    }
}
