/*
 * Binds a list of ShenBuOrder entries to rows showing formatted server time, status text and start
 * and end addresses. Tapping a row picks a detail screen from the order's type, numeric status,
 * treatment flag and review flag. It then starts that screen with the order, its id and its type
 * as extras. isEnabled turns off the list's own item clicks, so the per-row listener set in
 * getView is the only tap handling. setList replaces the backing list and redraws.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.ShenBuOrder;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.yuegeshifuclient.view.OrderDetailOver;
import com.taltanix.daijia.consumer.yuegeshifuclient.view.OrderDetailReview;
import com.taltanix.daijia.consumer.yuegeshifuclient.view.OrderDetailRunning;
import com.taltanix.daijia.consumer.yuegeshifuclient.view.PostPaid;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private List<ShenBuOrder> orders ;

    private LayoutInflater inflater;
    private Context context;

    public OrderAdapter(Context context){
        this.orders = new ArrayList<ShenBuOrder>();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }
    /**
     * The list is stored by reference and must not be null, because getCount and getItem use it
     * directly.
     */
    public void setList(List<ShenBuOrder> list){
        this.orders = list;
        this.notifyDataSetChanged();
    }
    /**
     * Returning false for every position disables ListView selection and onItemClick; taps still
     * reach the OnClickListener attached to each row view.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The order's own id is used rather than the position, so getItemId depends on the list
        // holding the order at that index.
        return orders.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_shenbu_order,null);
            ViewHolder holder = new ViewHolder();
            holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
            holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            holder.out_set_place = (TextView) convertView.findViewById(R.id.out_set_place);
            holder.to_place = (TextView) convertView.findViewById(R.id.to_place);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final ShenBuOrder order = orders.get(position);
        String time = DateFormatUtils.format(order.serverTime, "yyyy-MM-dd HH:mm");
        holder.order_time.setText(time);
        // The plain setText runs first so that a recycled row that showed gray styled text returns
        // to the layout's default color before the check below.
        holder.order_status.setText(order.getStatus());
        // getStatus must not return null here, since equals is called on its result; only these
        // two literal status strings are drawn in gray through an Html font span.
        if(order.getStatus().equals("已完成") || order.getStatus().equals("未评价")){
            holder.order_status.setText(Html.fromHtml("<font color='#808080'>"+order.getStatus()+"</font>"));
        }
        holder.out_set_place.setText(order.startAddress);
        holder.to_place.setText(order.endAddress);

        // The listener is replaced on each bind so it captures the order now at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent starts with no component; a target class is set only when a branch
                // below matches.
                Intent intent = new Intent();
                intent.putExtra("order" , order);
                intent.putExtra("orderId",order.id);
                // Extras are attached before the target is known, so every chosen screen receives
                // the same three keys.
                intent.putExtra("orderType", order.getType());

                // Type 1 treats statuses 0–4 as running and 5 as finished. A running order with
                // treatment goes to PostPaid. A finished order goes to review or to the final
                // detail depending on its review flag. Any other status opens nothing.
                if(order.getType() == 1){
                    if(order.status == 0 || order.status == 1
                            || order.status == 2 || order.status == 3
                            || order.status == 4){
                        if(order.treatment){
                            intent.setClass(context, PostPaid.class);
                        }else{
                            intent.setClass(context , OrderDetailRunning.class);
                        }
                    }else if(order.status == 5 && !order.review){
                        intent.setClass(context ,OrderDetailReview.class);
                    }else if(order.status == 5 && order.review){
                        intent.setClass(context ,OrderDetailOver.class);
                    }
                    // The component stays null when no branch matched, for example type 1 with
                    // status 6; skipping startActivity then avoids launching an Intent that names
                    // no activity.
                    if (intent.getComponent() != null) {
                        context.startActivity(intent);
                    }
                }else if(order.getType() == 0 ){
                    if(order.status == 0 || order.status == 1
                            || order.status == 2){
                        // As with type 1, the treatment flag sends a running order to PostPaid
                        // instead of OrderDetailRunning.
                        if(order.treatment){
                            intent.setClass(context, PostPaid.class);
                        }else {
                            intent.setClass(context, OrderDetailRunning.class);
                        }
                    }else if((order.status == 3 || order.status == 6) && !order.review){
                        intent.setClass(context ,OrderDetailReview.class);
                    }else if((order.status == 3 || order.status == 6) && order.review){
                        intent.setClass(context ,OrderDetailOver.class);
                    }
                    if (intent.getComponent() != null) {
                        context.startActivity(intent);
                    }
                }
            }
        });
        return convertView;
    }

    final class ViewHolder{
        public TextView order_time;
        public TextView order_status;
        public TextView out_set_place;
        public TextView to_place;
    }

}
