/*
 * Shows a fixed array of service type labels as rows and highlights one chosen row. The
 * constructor builds one view per label up front, and getView always returns that same stored
 * view. Because rows are never recycled, styling applied by singleChoice stays on its row through
 * scrolling and redraws.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeAdapter extends BaseAdapter {
    String[] types;
    Context context;
    List<View> views ;
    public ServiceTypeAdapter(Context context , String[] types){
        this.context = context;
        this.types = types;
        this.views = new ArrayList<View>();
        // One view is inflated per label at construction, so the view count always equals
        // types.length; the array must not be null.
        for(int i = 0 ; i < types.length;i++){
            View v = LayoutInflater.from(context).inflate(R.layout.item_service_type, null);
            TextView textView = (TextView) v.findViewById(R.id.service_type);
            textView.setText(types[i]);
            views.add(v);
        }
    }
    @Override
    public int getCount() {
        return types.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the row View, not the label string.
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so each position always gets its own prebuilt view, along with
        // any highlight already on it.
        return views.get(position);
    }

    /**
     * Every row is reset to the white background and gray text first, so exactly one row ends up
     * highlighted. With three types, singleChoice(2) leaves rows 0 and 1 plain and turns row 2
     * orange. The position must be within 0 to types.length - 1.
     */
    public void singleChoice(int position){
        for(int i = 0 ; i < views.size();i++){
            views.get(i).findViewById(R.id.service_type).setBackgroundResource(R.drawable.corners_white);
            ((TextView)views.get(i).findViewById(R.id.service_type)).setTextColor(context.getResources().getColor(R.color.gray));
        }
        views.get(position).findViewById(R.id.service_type).setBackgroundResource(R.drawable.zhuanche_type_detail);
        ((TextView)views.get(position).findViewById(R.id.service_type)).setTextColor(context.getResources().getColor(R.color.orange));
        // This asks the list to redraw so the restyled views show at once.
        notifyDataSetChanged();

    }

}
