/*
 * Handles a found device: it reports the device to the listener if one is set, then initializes
 * the activity's BLE wrapper and connects to the device, always in that order.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothDevice;

final class DeviceFoundTask implements Runnable {
    final HealthMeasureUIActivity activity;
    private final BluetoothDevice device;

    DeviceFoundTask(HealthMeasureUIActivity activity, BluetoothDevice device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public final void run() {
        if (this.activity.listener != null) {
            this.activity.listener.onHealthFindDevice(this.device);
        }
        // initialize is called again for every found device, before connectDevice uses the
        // wrapper.
        this.activity.bleWrapper.initialize();
        HealthMeasureUIActivity.connectDevice(this.activity, this.device);
    }
}
