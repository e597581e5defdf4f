/*
 * Holds one nearby driver as Gson reads it from the drivers answer; driverLat and driverLng place
 * its map marker.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.data;

/** A driver near the passenger. */
public class Driver {
    public long driverId;
    public String driverName;
    public int driverTimes;
    public int driverJialing;
    public double driverStar;
    public String driverHead;
    public double driverLat;
    public double driverLng;
}
