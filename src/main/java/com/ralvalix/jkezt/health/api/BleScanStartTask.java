/*
 * Starts or restarts BLE scanning for the activity. The first run creates the activity's shared
 * BleScanning, initializing it with the activity and its deviceType, and later runs restart
 * scanning on the same object. Each run then attaches a new DeviceFoundListener tied back to this
 * task.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.bluetooth.ble.BleScanning;
import com.ralvalix.jkezt.utils.LogUtils;

final class BleScanStartTask implements Runnable {
	final HealthMeasureUIActivity activity;

	BleScanStartTask(HealthMeasureUIActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.bleScanning == null) {
			LogUtils.log("HealthMeasureActivity", "ble scanning first");
			activity.bleScanning = new BleScanning();
			activity.bleScanning.initBtScan(activity, activity, activity.deviceType);
		} else {
			LogUtils.log("HealthMeasureActivity", "ble scanning again");
			activity.bleScanning.startBleScanning();
		}
		activity.bleScanning.setOnNotifofFound(new DeviceFoundListener(this));
	}
}
