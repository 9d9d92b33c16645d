/*
 * Result callback that writes an empty byte array to the activity's notifyCharacteristic through
 * the BLE wrapper whenever the reported state is 3.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.health.api.listener.MeasureResultCallback;

final class EmptyWriteListener implements MeasureResultCallback {
    final HealthMeasureUIActivity activity;
    private final int expectedType;

    EmptyWriteListener(HealthMeasureUIActivity activity) {
        this.activity = activity;
        // expectedType is always 4, so only the state test in onResult decides whether to write.
        this.expectedType = 4;
    }

    @Override
    public final void onResult(int state) {
        if (3 == state && 4 == this.expectedType) {
            this.activity.bleWrapper.writeDataToCharacteristic(this.activity.notifyCharacteristic, new byte[0]);
        }
    }
}
