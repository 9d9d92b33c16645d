package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.analyze.PgBpAnalyzer;
import com.ralvalix.jkezt.configure.AppConfig;

final class SendCommandTask implements Runnable {
    final HealthMeasureUIActivity activity;
    private final int command;

    SendCommandTask(HealthMeasureUIActivity activity, int command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public final void run() {
        if (AppConfig.deviceName.contains("")) {
            if (4 == this.command) {
                activity.bleWrapper.writeDataToCharacteristic(this.activity.notifyCharacteristic, PgBpAnalyzer.getStartCommand());
            } else if (2 == this.command) {
                activity.BtSend(PgBpAnalyzer.getStartCommand(), "BPDATA");
            }
        }
    }
}
