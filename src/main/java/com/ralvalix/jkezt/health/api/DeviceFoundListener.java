/*
 * Receives scan results from BleScanning. A null device means nothing was found, so it falls back
 * to the activity's BtScanning. Any real device is passed to
 * HealthMeasureUIActivity.postDeviceTaskDelayed.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothDevice;

import com.ralvalix.jkezt.bluetooth.ble.BleScanning;
import com.ralvalix.jkezt.utils.LogUtils;

final class DeviceFoundListener implements BleScanning.OnNotifofFound {
	final BleScanStartTask scanStartTask;

	DeviceFoundListener(BleScanStartTask task) {
		this.scanStartTask = task;
	}

	@Override
	public final void OnNotif(BluetoothDevice device) {
		if (device == null) {
			LogUtils.log("HealthMeasureActivity",
					"uiDeviceNotFound start 2.0 search");
			this.scanStartTask.activity.BtScanning();
			// The return keeps a null device from reaching postDeviceTaskDelayed.
			return;
		}
		HealthMeasureUIActivity.postDeviceTaskDelayed(
				scanStartTask.activity, device);
	}
}
