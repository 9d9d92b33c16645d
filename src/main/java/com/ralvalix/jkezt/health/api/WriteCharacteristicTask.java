/*
 * Writes one fixed eight-byte command through the activity's BLE wrapper to the characteristic it
 * was built with. Because that characteristic is captured at construction, later changes to
 * notifyCharacteristic do not affect the write.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothGattCharacteristic;

final class WriteCharacteristicTask implements Runnable {
    final HealthMeasureUIActivity activity;
    private final BluetoothGattCharacteristic characteristic;

    WriteCharacteristicTask(HealthMeasureUIActivity activity, BluetoothGattCharacteristic characteristic) {
        this.activity = activity;
        this.characteristic = characteristic;
    }

    @Override
    public final void run() {
        // The array is created anew on every run, so each write sends the same bytes.
        this.activity.bleWrapper.writeDataToCharacteristic(this.characteristic,
                new byte[]{(byte) 0xCC, (byte) 0x80, 2, 3, 1, 1, 0, 1});
    }
}
