/*
 * Base shared by the screens. Once content is set, each layout's title view shows the activity's
 * label. Preferences come from the app-wide default file, and one progress dialog is built lazily
 * and reused.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

/**
 * Base of every screen: the app's preferences, a loading dialog, and the back button of the
 * layouts (android:onClick="backAction").
 */
public class BaseActivity extends Activity {
    private ProgressDialog loading;

    /** A layout with the title bar shows the screen's label there. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // A layout without R.id.title yields null, which fails instanceof and is skipped.
        View title = findViewById(R.id.title);
        if (title instanceof TextView) {
            ((TextView) title).setText(getTitle());
        }
    }

    public SharedPreferences getMyPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public SharedPreferences.Editor getPreferencesEditor() {
        return getMyPreferences().edit();
    }

    /**
     * The dialog is built once, with the context passed on the first call; later calls reuse it
     * and ignore their context.
     */
    public void showLoading(Context context) {
        if (loading == null) {
            loading = new ProgressDialog(context);
            loading.setMessage("加载中...");
        }
        loading.show();
    }

    public void hideLoading(Context context) {
        // Does nothing when the dialog was never built or is already closed, so callbacks can call
        // it without checking.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * The id must name a TextView in the current layout, or the cast fails.
     */
    protected void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void backAction(View view) {
        finish();
    }
}
