/*
 * Personal center screen. onCreate looks up the member whose id is stored under memberID in the
 * app preferences and shows that member's name and the stored phone. It then registers the
 * activity itself as the click listener of four entries. onClick opens the screen that matches the
 * tapped entry's id and then applies a slide transition.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.Member;

/** The logged-in member's name and phone, and the member's screens. */
public class PersonalCenter extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // An absent memberID falls back to 0, and an absent phone falls back to an empty string on
        // the next line.
        Member member = Member.findOne(getMyPreferences().getLong("memberID", 0));
        ((TextView) findViewById(R.id.pc_name)).setText(member.memberName);
        ((TextView) findViewById(R.id.pc_phone)).setText(getMyPreferences().getString("phone", ""));
        findViewById(R.id.pc_orders).setOnClickListener(this);
        findViewById(R.id.pc_coupons).setOnClickListener(this);
        findViewById(R.id.pc_notices).setOnClickListener(this);
        findViewById(R.id.pc_spread).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pc_orders:
                startActivity(new Intent(this, MyOrderActivity.class));
                break;
            case R.id.pc_coupons:
                startActivity(new Intent(this, MyCouponsActivity.class));
                break;
            case R.id.pc_notices:
                startActivity(new Intent(this, MessageNotifiActionActivity.class));
                break;
            case R.id.pc_spread:
                startActivity(new Intent(this, MySpreadActivity.class));
                break;
        }
        // The transition runs after the switch on every click, including an id that matches no
        // case, where no screen is started.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
