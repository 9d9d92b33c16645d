/*
 * Sets AppConfig.loggingEnabled from the app-key check started by JkezAPIMain.initSDK. Only
 * CONNECT_200 turns it on; every other state turns it off.
 */
package com.ralvalix.jkezt.health.utils;

import com.ralvalix.jkezt.adapter.ConnectStateCallback;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.utils.ConnectUtils;

final class ConnectStateListener implements ConnectStateCallback {
    @Override
    public final void onConnectState(ConnectUtils.CONNECTSTATE state)
    {
        if (state == ConnectUtils.CONNECTSTATE.CONNECT_200)
            AppConfig.loggingEnabled = true;
        else
            AppConfig.loggingEnabled = false;
    }
}
