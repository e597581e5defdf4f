/*
 * Shows a list of MyCoupon entries, and each row holds the coupon's validity window, its amount
 * and a status badge. setList replaces the backing list and redraws. getView reuses recycled rows
 * through a ViewHolder stored in the row tag. It formats both timestamps with the same pattern and
 * picks the badge image from the numeric status. Rows have no click handling here.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.MyCoupon;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
    /**
     * 我的优惠券ADAPTER
     */

    private List<MyCoupon> coupons;

    private LayoutInflater inflater;
    /**
     * These fields are static, so every adapter instance shares one value and other classes can
     * reach them without a reference.
     */
    public static String couponMoney;
    public static long couponId;
    public static String couponTitle;
    public MyCouponAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        allViews = new ArrayList<View>();
        coupons = new ArrayList<MyCoupon>();
    }

    /**
     * The list is kept by reference and must not be null, since getCount calls size() on it.
     */
    public void setList(List<MyCoupon> list){
        this.coupons = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private List<View> allViews;
    int lastPosition;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A ViewHolder in the tag caches the three child views, so recycled rows skip the lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_my_coupon,null);
            ViewHolder holder = new ViewHolder();
            holder.status = (ImageView) convertView.findViewById(R.id.coupon_status);
            holder.validity = (TextView) convertView.findViewById(R.id.my_coupon_time);
            holder.money = (TextView) convertView.findViewById(R.id.my_coupon_money);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final MyCoupon coupon = coupons.get(position);

        long startTime = coupon.startTime;
        long endTime = coupon.endTime;
        // Both ends use minute precision; the text puts start and end, joined by a hyphen, inside
        // full-width parentheses.
        String start =  DateFormatUtils.format(startTime,"yyyy-MM-dd HH:mm");
        String end = DateFormatUtils.format(endTime,"yyyy-MM-dd HH:mm");
        holder.validity.setText("有效时间（"+start+"-"+end+"）");
        holder.money.setText(coupon.couponMoney + "元");
        // Status 1 hides the badge, 2 shows the used image and 3 the expired image. For any other
        // value the badge keeps whatever visibility and image the recycled row last had.
        if(coupon.couponStatus == 1){

            // GONE also removes the badge's space from the layout, not just its pixels.
            holder.status.setVisibility(View.GONE);

        }
        else if(coupon.couponStatus == 2){
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageResource(R.drawable.used);

        }
        else if(coupon.couponStatus == 3){
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageResource(R.drawable.expired);
        }


        return convertView;
    }

    final class ViewHolder{
        public ImageView status;
        public TextView money;
        public TextView validity;
    }
}
