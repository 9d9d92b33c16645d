/*
 * Answers a measurement-result state by sending one of two fixed eight-byte frames to the meter,
 * over BLE when measureType is 4 and over the classic link otherwise. State 0 sends the frame
 * ending 04 00 04, state 1 the one ending 02 00 02, and any other state sends nothing.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.health.api.listener.MeasureResultCallback;

final class RbpReplyListener implements MeasureResultCallback {
    final HealthMeasureUIActivity activity;
    private final int measureType;

    RbpReplyListener(HealthMeasureUIActivity activity, int measureType) {
        this.activity = activity;
        this.measureType = measureType;
    }

    @Override
    public final void onResult(int state) {
        if (state == 0) {
            if (4 == this.measureType) {
                // Goes through BleWrapper's write queue and is dropped there when there is no GATT
                // connection or the characteristic is null.
                this.activity.bleWrapper.writeDataToCharacteristic(this.activity.notifyCharacteristic,
                        new byte[]{(byte) 0xCC, (byte) 0x80, 2, 3, 1, 4, 0, 4});
            } else {
                this.activity.BtSend(new byte[]{(byte) 0xCC, (byte) 0x80, 2, 3, 1, 4, 0, 4}, "BPDATA");
            }
        } else if (1 == state) {
            if (4 == this.measureType) {
                this.activity.bleWrapper.writeDataToCharacteristic(this.activity.notifyCharacteristic,
                        new byte[]{(byte) 0xCC, (byte) 0x80, 2, 3, 1, 2, 0, 2});
            } else {
                this.activity.BtSend(new byte[]{(byte) 0xCC, (byte) 0x80, 2, 3, 1, 2, 0, 2}, "BPDATA");
            }
        }
    }
}
