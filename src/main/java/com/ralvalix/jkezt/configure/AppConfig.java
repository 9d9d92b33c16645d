/*
 * Holds process-wide settings as public static fields with starting values, so any code can read
 * or reassign them directly; the final class has no methods.
 */
package com.ralvalix.jkezt.configure;

import com.ralvalix.jkezt.model.PrefKeys;

public final class AppConfig {

    public static String productCode = "03";
    public static String channelCode = "37";
    public static String clientVersion = "LS_JKEZ_0337_2.5";
    public static String serverHost = "apps.server.example";
    /**
     * Includes the leading colon ahead of the port number.
     */
    public static String serverPort = ":80";
    public static boolean debugEnabled = false;
    public static int retryCount = 3;
    public static int logLevel = 1;
    public static int envType = 1;
    public static int netType = 1;
    public static boolean firstRun = false;
    public static boolean offlineMode = false;
    public static boolean autoUpdate = false;
    public static boolean testMode = false;
    public static boolean forceLogout = false;
    /**
     * Starts at zero until something assigns it.
     */
    public static long lastSyncTime = 0L;
    public static int threadCount = 2;
    public static String deviceName = "";
    public static int deviceGroup = 0;
    public static boolean loggingEnabled = true;
    public static String appName = "健康e族-监护版APP";
    /**
     * Has no initializer, so it stays null until assigned.
     */
    public static PrefKeys currentUser;
}
