/*
 * Wraps a telephony service fetched once in the constructor, and reads the device ID, subscriber
 * ID and GSM cell location each time they are asked for.
 */
package com.ralvalix.jkezt.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

/**
 * 手机卡与基站信息。没有权限或取不到时 IMEI、IMSI 为 null，LAC、CID 为 0
 */
public class PhoneInfo {

    private final TelephonyManager telephonyManager;

    public PhoneInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getImei() {
        try {
            // Permission or other failures give null.
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public String getImsi() {
        try {
            return telephonyManager.getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public int getLac() {
        GsmCellLocation location = getCellLocation();
        // A missing or non-GSM cell location gives 0.
        return location == null ? 0 : location.getLac();
    }

    public int getCid() {
        GsmCellLocation location = getCellLocation();
        return location == null ? 0 : location.getCid();
    }

    /**
     * getLac and getCid each call this afresh, so the two values can come from different readings.
     */
    private GsmCellLocation getCellLocation() {
        try {
            Object location = telephonyManager.getCellLocation();
            // A CDMA location is not a GsmCellLocation and is treated as absent.
            return location instanceof GsmCellLocation ? (GsmCellLocation) location : null;
        } catch (Exception e) {
            return null;
        }
    }
}
