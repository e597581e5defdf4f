/*
 * Review screen for a finished order. After showOrder fills in the shared order fields from the
 * intent, the submit button sends the star rating and the comment text to Api.reviewOrder, using
 * the order's service path and id. A successful reply shows a toast and closes the screen.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.Api;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.UiCallback;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.ToastUtil;

/** A finished order: stars and a comment sent to the server. */
public class OrderDetailReview extends OrderInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showOrder must run before the listener is wired, because it sets the layout that holds
        // the review views and loads the order that the click handler reads.
        showOrder(R.layout.activity_order_review);
        final RatingBar star = (RatingBar) findViewById(R.id.review_star);
        final EditText content = (EditText) findViewById(R.id.review_content);
        findViewById(R.id.review_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRating returns a float and the cast truncates, so a rating of 3.5 is sent as
                // 3.
                Api.getInstance().reviewOrder(service(), order.id, (int) star.getRating(), content.getText().toString(),
                        new UiCallback(OrderDetailReview.this) {
                            @Override
                            public void success(JsonElement data) {
                                ToastUtil.showMessage(OrderDetailReview.this, "评价成功");
                                finish();
                            }
                        });
            }
        });
    }
}
