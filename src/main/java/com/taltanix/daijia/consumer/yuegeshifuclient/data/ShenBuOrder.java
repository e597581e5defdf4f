package com.taltanix.daijia.consumer.yuegeshifuclient.data;

import java.io.Serializable;

/** An order of the member: type 0 代驾, 1 专车, as set by the endpoint it came from. */
public class ShenBuOrder implements Serializable {
    public long id;
    public long serverTime;
    public String startAddress;
    public String endAddress;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    public int status;
    public boolean treatment;
    public boolean review;
    public long employId;
    public String employName;
    public String employNo;
    public String employPhone;
    public Long startdriveTime;
    public double budgetPay;
    public double realPay;
    public int reviewStar;
    public String reviewContent;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The status text; a finished order reads 未评价 before its review and 已完成 after. */
    public String getStatus() {
        if ((type == 0 && (status == 3 || status == 6)) || (type == 1 && status == 5)) {
            return review ? "已完成" : "未评价";
        }
        if (status == 0) {
            return "等待接单";
        }
        if (type == 0) {
            return status == 1 ? "司机已接单" : "服务中";
        }
        return status == 1 ? "司机已接单" : status == 2 ? "司机已到达" : status == 3 ? "服务中" : "待付款";
    }

    @Override
    public String toString() {
        return "ShenBuOrder{id=" + id + ", type=" + type + ", status=" + status + "}";
    }
}
