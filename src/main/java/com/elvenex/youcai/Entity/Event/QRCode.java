/*
 * Holds an info string and tests whether it begins with a fixed prefix.
 */
package com.elvenex.youcai.Entity.Event;

/**
 * 校验码传输实体
 */

public class QRCode {
    public String mInfo;

    public QRCode(String info)
    {
        mInfo = info;
    }

    public Boolean VerfityCode()
    {
        return mInfo.startsWith("ycd_");
    }
}
