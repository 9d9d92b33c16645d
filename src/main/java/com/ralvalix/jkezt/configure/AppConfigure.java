package com.ralvalix.jkezt.configure;

/**
 * SDK 的本地存储设置
 */
public final class AppConfigure {

    /**
     * SDK 保存用户信息的 SharedPreferences 文件名
     */
    public static final String PREFS_NAME = "jkezt_sdk_prefs";
}
