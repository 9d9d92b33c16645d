/*
 * Static entry point. initSDK sets a fresh current user and restores saved login info; when the
 * network is available it also auto-registers and checks the app key, and the key result sets
 * logging through ConnectStateListener. The other methods forward to the Bluetooth adapter, the
 * debug flag, stored user values and account registration.
 */
package com.ralvalix.jkezt.health.utils;

import android.content.Context;

import com.ralvalix.jkezt.adapter.AccountRequests;
import com.ralvalix.jkezt.adapter.AppKeyCheck;
import com.ralvalix.jkezt.adapter.LoginInfoAdapter;
import com.ralvalix.jkezt.bluetoothUtil.BluetoothHelper;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.model.PrefKeys;
import com.ralvalix.jkezt.register.RegisterManager;
import com.ralvalix.jkezt.utils.NetworkUtils;

public class JkezAPIMain {
    public static void initSDK(Context context, String appKey) {
        // A new PrefKeys replaces any earlier current user on every call.
        AppConfig.currentUser = new PrefKeys();
        LoginInfoAdapter loginInfoAdapter = new LoginInfoAdapter(context);
        loginInfoAdapter.restoreLoginInfo();
        // Network availability is checked again before each request, so either request can be
        // skipped on its own.
        if (NetworkUtils.isNetworkAvailable(context)) AccountRequests.autoRegister(context);
        if (NetworkUtils.isNetworkAvailable(context)) AppKeyCheck.checkAppKey(context, appKey, new ConnectStateListener());
    }

    public static void openBluetooth() {
        BluetoothHelper.enableAdapter();
    }

    public static void closeBluetooth() {
        BluetoothHelper.disableAdapter();
    }

    public static void setDebug(boolean debug) {
        AppConfig.debugEnabled = debug;
    }

    public static void setUserInfo(Context context, int sex, int height, int age) {
        LoginInfoAdapter.saveLoginValues(context, sex, height, age);
    }

    public static void bindAccount(Context context, JkezAPIData data) {
        // Null data, or a null or empty account or password, is skipped silently with no callback.
        if (data != null && data.getAccount() != null && data.getAccount().length() != 0 && data.getPwd() != null && data.getPwd().length() != 0) {
            // Offline calls are also skipped silently, and AccountBindCallback is created only
            // when a request is made.
            if (NetworkUtils.isNetworkAvailable(context)) RegisterManager.register(context, data, new AccountBindCallback(context, data));
        }
    }
}
