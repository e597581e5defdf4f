/*
 * Backs a list view of notices. A presenter hands it a list through setList, and the list view
 * then pulls the count, the items and one row per position from that list. Each row is the
 * item_notice layout filled with the notice's title, content and creation time.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.NoticeInfo;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/** Lists notices: title, text, time. */
public class NoticeAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 before the first setList. After that it is the caller's own
     * list object, so items the caller adds show up at the next notifyDataSetChanged.
     */
    private List<NoticeInfo> notices = new ArrayList<NoticeInfo>();
    private final LayoutInflater inflater;

    public NoticeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<NoticeInfo> list) {
        this.notices = list;
        // Makes the list view ask again for the count and the visible rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only its three texts are set again; a new row is
        // inflated with no parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_notice, null);
        }
        NoticeInfo notice = notices.get(position);
        ((TextView) convertView.findViewById(R.id.notice_title)).setText(notice.title);
        ((TextView) convertView.findViewById(R.id.notice_content)).setText(notice.content);
        ((TextView) convertView.findViewById(R.id.notice_time)).setText(DateFormatUtils.format(notice.created, "yyyy-MM-dd HH:mm"));
        return convertView;
    }
}
