/*
 * Reconnects to the device that just disconnected; DisconnectTask posts it 100 ms after the
 * disconnect. Names containing "finltop" go through connectNewDevice and all others through
 * connectDevice. The name is read when the task runs, not when it was posted.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothDevice;

import com.ralvalix.jkezt.configure.AppConfig;

final class ReconnectTask implements Runnable {
	final DisconnectTask disconnectTask;
	private final BluetoothDevice device;

	ReconnectTask(DisconnectTask task, BluetoothDevice device) {
		this.disconnectTask = task;
		this.device = device;
	}

	@Override
	public final void run() {
		if (AppConfig.deviceName.contains("finltop")) {
			HealthMeasureUIActivity.connectNewDevice(
					disconnectTask.activity, this.device);
		} else {
			HealthMeasureUIActivity.connectDevice(this.disconnectTask.activity,
					this.device);
		}
	}
}
