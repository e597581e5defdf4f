/*
 * Reads a coupon code and rejects a blank one with a toast. Otherwise it sends the code with the
 * stored member id, and on success it shows a toast and closes.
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

/** Adds a coupon to the member by its code. */
public class AddCouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coupon);
        final EditText codeEdit = (EditText) findViewById(R.id.coupon_code);
        findViewById(R.id.add_coupon_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the check, so a code made only of spaces counts as blank and
                // spaces at either end are not sent.
                String code = codeEdit.getText().toString().trim();
                if (StringUtils.isBlank(code)) {
                    ToastUtil.showMessage(AddCouponActivity.this, "请输入优惠码");
                    return;
                }
                // memberID is read from the preferences LoginActivity writes, and falls back to 0
                // when no one has logged in.
                Api.getInstance().addCoupon(getMyPreferences().getLong("memberID", 0), code,
                        new UiCallback(AddCouponActivity.this) {
                            @Override
                            public void success(JsonElement data) {
                                ToastUtil.showMessage(AddCouponActivity.this, "添加成功");
                                // Only success closes the screen, so when the request does not
                                // succeed the typed code stays for another try.
                                finish();
                            }
                        });
            }
        });
    }
}
