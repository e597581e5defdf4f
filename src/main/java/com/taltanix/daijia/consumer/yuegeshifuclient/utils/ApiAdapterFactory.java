package com.taltanix.daijia.consumer.yuegeshifuclient.utils;

import android.content.SharedPreferences;

/** Hands out the adapter that writes preference changes in the platform's way. */
public class ApiAdapterFactory {
    private static final ApiAdapterFactory ADAPTER = new ApiAdapterFactory();

    public static ApiAdapterFactory getApiAdapter() {
        return ADAPTER;
    }

    public void applyPreferenceChanges(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
