/*
 * Writes debug-level logcat lines only while AppConfig.debugEnabled is set, and drops them
 * otherwise.
 */
package com.ralvalix.jkezt.utils;

import android.util.Log;

import com.ralvalix.jkezt.configure.AppConfig;

/**
 * 调试日志，只有 JkezAPIMain.setDebug(true) 之后才输出
 */
public final class LogUtils {

    public static void log(String tag, String msg) {
        if (AppConfig.debugEnabled) {
            Log.d(tag, msg);
        }
    }
}
