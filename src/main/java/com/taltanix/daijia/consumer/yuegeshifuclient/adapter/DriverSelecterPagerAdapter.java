package com.taltanix.daijia.consumer.yuegeshifuclient.adapter;

/** Only a field type of MapActivity; nothing creates it. */
public class DriverSelecterPagerAdapter {
}
