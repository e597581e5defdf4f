package com.taltanix.daijia.consumer.yuegeshifuclient.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/** Holds the application context for the stores that the app keeps on the device. */
public class DaijiaApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /** The file that the device stores (members, car types) are kept in. */
    public static SharedPreferences store() {
        return context.getSharedPreferences("store", Context.MODE_PRIVATE);
    }
}
