/*
 * Shows a reviewed order with OrderInfoActivity's layout setup, then fills the star rating and the
 * review text from the order.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.os.Bundle;
import android.widget.RatingBar;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

/** A reviewed order: its details and its review. */
public class OrderDetailOver extends OrderInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showOrder(R.layout.activity_order_over);
        ((RatingBar) findViewById(R.id.review_star)).setRating(order.reviewStar);
        setText(R.id.review_content, order.reviewContent);
    }
}
