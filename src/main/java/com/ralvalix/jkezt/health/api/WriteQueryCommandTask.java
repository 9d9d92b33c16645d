/*
 * When run, sends the RdeAnalyzer query command AA 55 10 to one characteristic.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalix.jkezt.analyze.RdeAnalyzer;

/**
 * 向指定特征写入查询命令
 */
final class WriteQueryCommandTask implements Runnable {


	/**
	 * 要写入的特征
	 */
	private final BluetoothGattCharacteristic characteristic;


	final HealthMeasureUIActivity activity;
	

	WriteQueryCommandTask(HealthMeasureUIActivity activity,
			BluetoothGattCharacteristic characteristic) {

		this.activity = activity;
		this.characteristic = characteristic;
	}

	@Override
	public final void run() {
		// Waits behind any pending GATT write, and is dropped when there is no GATT connection or
		// the characteristic is null.
		activity.bleWrapper.writeDataToCharacteristic(characteristic,
				RdeAnalyzer.getQueryCommand());
	}
}
