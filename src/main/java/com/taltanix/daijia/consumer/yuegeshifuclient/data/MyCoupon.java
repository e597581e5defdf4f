package com.taltanix.daijia.consumer.yuegeshifuclient.data;

/** A coupon of the member. couponStatus: 1 usable, 2 used, 3 expired. */
public class MyCoupon {
    public long couponId;
    public double couponMoney;
    public long startTime;
    public long endTime;
    public int couponStatus;
}
