// Stand-in for the Baidu location SDK (a device; no registry serves it): one reported location.
// Type 61 is a GPS fix, 161 a network fix, 62 no fix.
package com.baidu.location;

public class BDLocation {
    /**
     * Only this constant exists in the stub; Baidu's class also declares TypeGpsLocation (61)
     * among others.
     */
    public static final int TypeNetWorkLocation = 161;

    private int locType = 62;
    private String city;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
