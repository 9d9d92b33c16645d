/*
 * Gathers app, device, system and network details for the SDK through static calls on a passed
 * Context, and keeps no state between calls. Lookups that may lack a permission or a package entry
 * catch the failure and return null. The network type and the APPKEY fall back to "NO" instead.
 */
package com.ralvalix.jkezt.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.ralvalix.jkezt.configure.AppConfig;

/**
 * 应用、手机与系统信息。取不到的可空项返回 null。
 */
public final class AppVersionUtils {

    /**
     * 宿主应用在 AndroidManifest.xml 的 application 中用此名称的 meta-data 声明 SDK 的 APPKEY
     */
    private static final String APPKEY_META_DATA = "JKEZ_APPKEY";

    /**
     * 支持 BLE 的最低系统版本（API 18）
     */
    public static Integer minVersion = 18;

    /**
     * The API level as an Integer, comparable with minVersion: a device on 21 passes the threshold
     * of 18, one on 16 does not.
     */
    public static Integer getVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Flag 0 asks for no extra package data. A missing package entry gives null rather than an
     * exception.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Comes from AppConfig.channelCode; the context argument is not read.
     */
    public static String getChannel(Context context) {
        return AppConfig.channelCode;
    }

    /**
     * 最近一次网络定位的 "纬度,经度"，没有时为 null
     */
    public static String getLocation(Context context) {
        // Any failure, such as a SecurityException without location permission or a null service,
        // is swallowed and gives null.
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the network provider's cached fix is read and no new fix is requested, so a
            // device with no earlier network fix gives null.
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // Latitude comes first, then longitude, joined by a comma: 31.2 and 121.5 give
            // "31.2,121.5".
            return location == null ? null : location.getLatitude() + "," + location.getLongitude();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    /**
     * 当前网络类型名，例如 WIFI、MOBILE；没有网络时为 NO
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both end in "NO".
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "NO" : info.getTypeName();
    }

    public static int getScreenWidth(Context context) {
        // Raw pixels from the resources' current display metrics, not density-independent units.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getIccid(Context context) {
        try {
            // Reading the SIM serial needs phone-state permission. Without it, or without the
            // service, the catch gives null.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMacAddress(Context context) {
        try {
            // The Wi-Fi service is fetched from the application context, and any failure in the
            // chain gives null.
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 宿主应用声明的 APPKEY（meta-data JKEZ_APPKEY），没有声明时为 "NO"
     */
    public static String getAppKey(Context context) {
        try {
            // GET_META_DATA is what makes info.metaData filled; without the flag the bundle would
            // be null and every call would give "NO".
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.get keeps the stored type, so a numeric manifest value such as 12345 arrives
            // as an Integer and toString still gives "12345".
            Object key = metaData == null ? null : metaData.get(APPKEY_META_DATA);
            return key == null ? "NO" : key.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "NO";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
