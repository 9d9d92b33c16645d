/*
 * Callback contract for device events. The dispatchers and TimeoutHandler call only
 * onHealthDeviceReceiveData, passing the device type, the state and the reading object.
 */
package com.ralvalix.jkezt.health.utils;

import android.bluetooth.BluetoothDevice;

public interface HealthMeasureListener {
    void onHealthConnected();
    void onHealthDeviceReceiveData(HealthMeasureType type, HealthMeasureState state, Object obj);
    void onHealthDeviceDisconnect();
    void onHealthFindDevice(BluetoothDevice device);
}
