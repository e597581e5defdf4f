/* Stand-in for the Baidu location SDK (a device service, not rebuilt here): options; the stand-in always gives the last known location. */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public void setCoorType(String coorType) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setNeedDeviceDirect(boolean needDirect) {
    }

    public void setLocationMode(LocationMode mode) {
    }
}
