package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

/** A running order that needs payment: the order and the amount due. */
public class PostPaid extends OrderInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showOrder(R.layout.activity_post_paid);
    }
}
