/*
 * Shows the stored order phone for editing. On confirm it returns the trimmed number as the
 * result, refusing a blank one with a toast. It does not write the number to the preferences
 * itself.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.StringUtils;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.ToastUtil;

/** The phone of the order; confirming returns it as orderPhone. */
public class CallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        final EditText phone = (EditText) findViewById(R.id.call_phone);
        // Prefilled from the orderPhone preference, empty when none was stored.
        phone.setText(getMyPreferences().getString("orderPhone", ""));
        findViewById(R.id.call_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderPhone = phone.getText().toString().trim();
                if (StringUtils.isBlank(orderPhone)) {
                    ToastUtil.showMessage(CallActivity.this, "请输入电话号码");
                    return;
                }
                // The caller gets RESULT_OK with the orderPhone extra; backing out leaves the
                // canceled result with no data.
                setResult(RESULT_OK, new Intent().putExtra("orderPhone", orderPhone));
                finish();
            }
        });
    }
}
