package com.taltanix.daijia.consumer.yuegeshifuclient.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.Api;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.UiCallback;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.CarType;
import com.taltanix.daijia.consumer.yuegeshifuclient.view.MapActivity;

import java.util.List;

/**
 * Locates the passenger for the map's first pass, and loads the company settings into the
 * preferences and the car types into their store.
 */
public class SplashPresenter {
    private final Context context;

    public SplashPresenter(Context context) {
        this.context = context;
    }

    /** The service phone number of the company. */
    public static String loadCallNumber(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("callNumber", "");
    }

    /** Stores the device's position, when it has one, as the map reads it on its first pass. */
    public void locate() {
        final LocationClient client = new LocationClient(context);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.stop();
                MapPresenter.storeLocation(context, location);
            }
        });
        MapPresenter.startLocating(client);
    }

    /** Stores the settings, then opens the map; the map opens with the stored ones when they fail. */
    public void loadSettings() {
        Api.getInstance().companySettings(new UiCallback(context) {
            @Override
            public void success(JsonElement data) {
                JsonObject settings = data.getAsJsonObject();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                for (String service : new String[]{"daijia", "zhuanche", "zuche", "paotui"}) {
                    editor.putBoolean(service, settings.get(service).getAsBoolean());
                }
                for (String text : new String[]{"callNumber", "shareTitle", "shareContent", "shareImage", "shareURL"}) {
                    editor.putString(text, settings.get(text).getAsString());
                }
                editor.commit();
                List<CarType> carTypes = new Gson().fromJson(settings.get("carTypes"), new TypeToken<List<CarType>>() { }.getType());
                CarType.saveAll(carTypes);
            }

            @Override
            public void always() {
                context.startActivity(new Intent(context, MapActivity.class));
                ((Activity) context).finish();
            }
        });
    }
}
