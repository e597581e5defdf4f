/*
 * Keeps the car types in the device store as one JSON array under the key carTypes. saveAll
 * overwrites it, findAll reads it back with Gson, and findOne searches that list by name.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.DaijiaApplication;

import java.util.ArrayList;
import java.util.List;

/** A car type of 专车, as the company settings give them; kept in the device store. */
public class CarType {
    public long carTypeId;
    private String name;
    private long areaId;

    public String getName() {
        return name;
    }

    public long getAreaId() {
        return areaId;
    }

    /** Replaces the stored car types. */
    public static void saveAll(List<CarType> carTypes) {
        // commit writes synchronously, so a findAll right after sees the new list.
        DaijiaApplication.store().edit().putString("carTypes", new Gson().toJson(carTypes)).commit();
    }

    public static List<CarType> findAll() {
        // With nothing stored, the default "[]" gives an empty list.
        List<CarType> list = new Gson().fromJson(DaijiaApplication.store().getString("carTypes", "[]"),
                new TypeToken<List<CarType>>() { }.getType());
        // Gson returns null for a stored "null", from saving a null list, and that becomes an
        // empty list here.
        return list == null ? new ArrayList<CarType>() : list;
    }

    public static CarType findOne(String name) {
        // Each call reads and parses the whole stored list again. The first car type with that
        // name wins, and null means none matched.
        for (CarType carType : findAll()) {
            if (carType.name.equals(name)) {
                return carType;
            }
        }
        return null;
    }
}
