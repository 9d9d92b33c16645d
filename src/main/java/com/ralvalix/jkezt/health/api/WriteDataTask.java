/*
 * Delivers a write whose route depends on deviceType. The value 4 writes the string's bytes
 * directly to the given characteristic through the BLE wrapper. Any other value sends a BSDATA
 * broadcast through BtSend and uses neither the characteristic nor the data field.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothGattCharacteristic;

final class WriteDataTask implements Runnable {
    final HealthMeasureUIActivity activity;
    private final int deviceType;
    private final BluetoothGattCharacteristic characteristic;
    private final String data;

    WriteDataTask(HealthMeasureUIActivity activity, int deviceType, BluetoothGattCharacteristic characteristic, String data) {
        this.activity = activity;
        this.deviceType = deviceType;
        this.characteristic = characteristic;
        this.data = data;
    }

    @Override
    public final void run() {
        if (4 == this.deviceType) {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            this.activity.bleWrapper.writeDataToCharacteristic(this.characteristic, this.data.getBytes());
        } else {
            this.activity.BtSend("".getBytes(), "BSDATA");
        }
    }
}
