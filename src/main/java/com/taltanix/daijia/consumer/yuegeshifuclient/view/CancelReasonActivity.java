/*
 * Builds on OrderInfoActivity, which supplies the shown order and its service, and adds a reason
 * field. Submitting sends the order id, the reason and the passengerName extra to cancel the
 * order, then shows a toast and closes.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.Api;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.UiCallback;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.StringUtils;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.ToastUtil;

/** Cancels the order of the "order" extra with a reason. */
public class CancelReasonActivity extends OrderInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showOrder is given the layout that holds the reason field and button; the lookups below
        // run after it.
        showOrder(R.layout.activity_cancel_reason);
        // Null when the intent lacks the extra; it is passed on as is.
        final String passengerName = getIntent().getStringExtra("passengerName");
        final EditText reason = (EditText) findViewById(R.id.cancel_reason);
        findViewById(R.id.cancel_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this check trims, so the reason is sent with any spaces it has.
                if (StringUtils.isBlank(reason.getText().toString())) {
                    ToastUtil.showMessage(CancelReasonActivity.this, "请填写取消原因");
                    return;
                }
                // order and service() come from OrderInfoActivity.
                Api.getInstance().cancelOrder(service(), order.id, reason.getText().toString(), passengerName,
                        new UiCallback(CancelReasonActivity.this) {
                            @Override
                            public void success(JsonElement data) {
                                ToastUtil.showMessage(CancelReasonActivity.this, "订单已取消");
                                finish();
                            }
                        });
            }
        });
    }
}
