/*
 * Shows a list of AccountRecord entries as rows giving each record's time, balance and signed
 * amount, and opens AccountDetailActivity for a tapped row. setList swaps in a new backing list
 * and triggers a redraw. getView reuses recycled rows through a ViewHolder kept in the row's tag,
 * and it rebinds text and the click listener on every call.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.AccountRecord;
import com.taltanix.daijia.consumer.yuegeshifuclient.view.AccountDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAccountAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, so getCount returns 0 until setList is called.
     */
    private List<AccountRecord> accounts;

    private LayoutInflater inflater;

    Context context;
    public MyAccountAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        accounts = new ArrayList<AccountRecord>();
    }

    /**
     * The caller's list is stored by reference, not copied; it must not be null, because getCount
     * calls size() on it.
     */
    public void setList(List<AccountRecord> list){
        this.accounts = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it does not follow a record if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated once and their TextViews are cached in a ViewHolder, so recycled
        // rows skip the findViewById lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_my_account,null);
            ViewHolder holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.account_time);
            holder.balance = (TextView) convertView.findViewById(R.id.account_balance);
            holder.money = (TextView) convertView.findViewById(R.id.account_money);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final AccountRecord account = accounts.get(position);
        holder.balance.setText(account.recordBalance + "元");
        holder.time.setText(account.recordCreatedStr);
        // A positive amount gets an explicit "+"; a negative one already prints its own "-"
        // through concatenation, and zero shows no sign.
        if(account.recordMoney > 0){
            holder.money.setText("+"+account.recordMoney + "元");
        }else{
            holder.money.setText(account.recordMoney + "元");
        }
        // The listener is replaced on each bind so that a recycled row opens the record now at
        // this position, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,AccountDetailActivity.class);
                // This compiles only because AccountRecord is Serializable or Parcelable; the
                // detail screen reads it back under the "account" key.
                intent.putExtra("account",account);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    final class ViewHolder{
        public TextView time;
        public TextView money;
        public TextView balance;
    }





}
