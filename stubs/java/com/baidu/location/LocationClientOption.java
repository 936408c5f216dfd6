// Stand-in for the Baidu location SDK (a device; no registry serves it): the request options,
// which the stand-in does not read.
package com.baidu.location;

public class LocationClientOption {
    /**
     * Only Hight_Accuracy is declared; Baidu's enum also has Battery_Saving and Device_Sensors.
     */
    public enum LocationMode { Hight_Accuracy }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
