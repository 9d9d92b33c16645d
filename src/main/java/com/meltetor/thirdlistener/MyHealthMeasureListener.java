/*
 * Implements HealthMeasureListener with empty bodies, so device discovery, connection,
 * disconnection and every received measurement are accepted and ignored, and registering it causes
 * no side effects.
 */
package com.meltetor.thirdlistener;

import android.bluetooth.BluetoothDevice;

import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureState;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

public class MyHealthMeasureListener implements HealthMeasureListener {

	@Override
	public void onHealthFindDevice(BluetoothDevice bluetoothDevice) {
		
		
	}

	@Override
	public void onHealthConnected() {
		
	}

	@Override
	public void onHealthDeviceDisconnect() {
		
		
	}

	@Override
	public void onHealthDeviceReceiveData(HealthMeasureType healthMeasureType,
			HealthMeasureState healthMeasureState, Object data) {
		
		
	}

}
