/*
 * Sends PgBpAnalyzer's start command when the test on AppConfig.deviceName passes. measureType
 * picks the route: 4 writes the command directly to the activity's notifyCharacteristic through
 * the BLE wrapper, 2 sends it under the key BPDATA through BtSend's broadcast, and any other value
 * sends nothing. The same value 4 selects the direct-write route in WriteDataTask.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.analyze.PgBpAnalyzer;
import com.ralvalix.jkezt.configure.AppConfig;

final class SendCommandTask implements Runnable {
    final HealthMeasureUIActivity activity;
    private final int measureType;

    SendCommandTask(HealthMeasureUIActivity activity, int measureType) {
        this.activity = activity;
        this.measureType = measureType;
    }

    @Override
    public final void run() {
        if (AppConfig.deviceName.contains("")) {
            if (4 == this.measureType) {
                // notifyCharacteristic is read at run time, so it must already have been set by
                // ServiceDiscoveredTask.
                activity.bleWrapper.writeDataToCharacteristic(this.activity.notifyCharacteristic, PgBpAnalyzer.getStartCommand());
            } else if (2 == this.measureType) {
                activity.BtSend(PgBpAnalyzer.getStartCommand(), "BPDATA");
            }
        }
    }
}
