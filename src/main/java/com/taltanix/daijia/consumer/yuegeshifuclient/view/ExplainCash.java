/*
 * Shows the price breakdown passed in the intent: total, base fee, distance fee with its
 * kilometres, time fee with its minutes, and a text explanation. Missing numeric extras show as 0.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.content.Intent;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

/** The parts of the estimated price. */
public class ExplainCash extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_cash);
        Intent intent = getIntent();
        // Doubles print in Java's default form: 12.5 shows as 12.5 and 30 as 30.0.
        setText(R.id.explain_total, "预估总价：" + intent.getDoubleExtra("total", 0) + "元");
        setText(R.id.explain_qb_fee, "起步价：" + intent.getDoubleExtra("qb_fee", 0) + "元");
        setText(R.id.explain_lc_fee, "里程费（" + intent.getDoubleExtra("distance", 0) + "公里）："
                + intent.getDoubleExtra("lc_fee", 0) + "元");
        setText(R.id.explain_xs_fee, "时长费（" + intent.getIntExtra("xs_time", 0) + "分钟）："
                + intent.getDoubleExtra("xs_fee", 0) + "元");
        // txt_price is null when absent, and the TextView then shows nothing.
        setText(R.id.explain_detail, intent.getStringExtra("txt_price"));
    }
}
