/*
 * Horizontal LinearLayout that keeps every adapter row as a child at once, with no recycling.
 * setAdapter stores the adapter, registers an observer and builds the rows. Each rebuild removes
 * all children, asks the adapter for a fresh view per position, detaches it from any old parent
 * and attaches a click handler that forwards to the item listener.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** The rows of an adapter laid side by side; a tap on a row is an item click. */
public class HorizontalListView extends LinearLayout {
    private ListAdapter adapter;
    /**
     * Read at click time, so it may be set before or after setAdapter.
     */
    private AdapterView.OnItemClickListener listener;

    public HorizontalListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Every notifyDataSetChanged on the adapter rebuilds all rows from scratch.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                fill();
            }
        });
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    private void fill() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView makes the adapter build a new view each time, since the old rows
            // were just removed.
            View row = adapter.getView(i, null, this);
            if (row.getParent() != null) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The AdapterView argument is null, so a listener can rely only on the
                        // view, the position and the adapter's item id.
                        listener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            addView(row);
        }
    }
}
