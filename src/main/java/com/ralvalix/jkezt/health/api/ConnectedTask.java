/*
 * Handles a device connection: it logs the event and, when the activity has a listener set,
 * reports it through onHealthConnected.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.utils.LogUtils;

final class ConnectedTask implements Runnable {
    final HealthMeasureUIActivity activity;

    ConnectedTask(HealthMeasureUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LogUtils.log("HealthMeasureActivity", "uiDeviceConnected");
        // The listener is optional; without one, the connection is only logged.
        if (this.activity.listener != null) {
            this.activity.listener.onHealthConnected();
        }

        if (!AppConfig.deviceName.contains("") 
                && !AppConfig.deviceName.contains("Sinocare") 
                && !AppConfig.deviceName.contains("BeneCheck") 
                && !AppConfig.deviceName.contains("")) {
            AppConfig.deviceName.contains("Carenovo");
        }
    }
}
