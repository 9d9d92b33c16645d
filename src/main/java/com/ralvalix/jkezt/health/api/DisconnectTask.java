/*
 * Handles a disconnect: it notifies the listener if one is set, then posts a ReconnectTask for the
 * same device 100 ms later. The Handler is bound to the calling thread's looper.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

final class DisconnectTask implements Runnable {
	final HealthMeasureUIActivity activity;
	private final BluetoothDevice device;

	DisconnectTask(HealthMeasureUIActivity activity, BluetoothDevice device) {
		this.activity = activity;
		this.device = device;
	}

	@Override
	public final void run() {
		if (this.activity.listener != null) {
			this.activity.listener.onHealthDeviceDisconnect();
		}

		new Handler().postDelayed(new ReconnectTask(this,
				this.device), 100);
	}
}
