/*
 * Logs in with a typed phone number. Blank input gets a toast; otherwise a loading dialog covers
 * the request. On success the member is parsed and saved, the login flag, member id and phone go
 * to the preferences other screens read, and the phone goes back as the result.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.Api;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.UiCallback;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.Member;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.StringUtils;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.ToastUtil;

/** Logs in by phone; the result carries the phone back. */
public class LoginActivity extends BaseActivity {
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(phoneEdit.getText().toString().trim());
            }
        });
    }

    private void login(final String phone) {
        if (StringUtils.isBlank(phone)) {
            ToastUtil.showMessage(this, "请输入手机号码");
            return;
        }
        showLoading(this);
        Api.getInstance().login(phone, new UiCallback(this) {
            @Override
            public void success(JsonElement data) {
                Member member = new Gson().fromJson(data, Member.class);
                member.save();
                // commit writes before returning, so memberID is stored before the screen finishes
                // and hands control back to its caller.
                getPreferencesEditor().putBoolean("login", true).putLong("memberID", member.memberId)
                        .putString("phone", phone).commit();
                setResult(RESULT_OK, new Intent().putExtra("phone", phone));
                finish();
            }

            @Override
            public void always() {
                // Kept out of success(), so hiding the dialog does not depend on a successful
                // answer.
                hideLoading(LoginActivity.this);
            }
        });
    }
}
