/*
 * Adapts Api's background-thread callbacks to the main thread. Each answer is posted to a Handler
 * on the main looper, where success or failed runs, followed by always. Subclasses override
 * success and, as needed, failed and always.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.ToastUtil;

/** An Api callback that answers on the main thread; by default a failure is shown as a toast. */
public abstract class UiCallback implements Api.ApiCallbackJson1 {
    /**
     * Shared by all instances. Api calls back on its own thread, and posting here is what lets
     * success and failed touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final Context context;

    public UiCallback(Context context) {
        this.context = context;
    }

    public abstract void success(JsonElement data);

    public void failed(String message) {
        ToastUtil.showMessage(context, message);
    }

    /** Runs after success or failure. */
    public void always() {
    }

    @Override
    public void doSuccess(final JsonElement data) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                success(data);
                // always runs after success returns, on the same main-thread turn, so loading
                // state reset there follows the result.
                always();
            }
        });
    }

    @Override
    public void doError(final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                failed(message);
                always();
            }
        });
    }

    @Override
    public void connErr() {
        // A connection failure is reported as a server error carrying the conn_error string, so
        // subclasses see both kinds through failed.
        doError(context.getString(R.string.conn_error));
    }
}
