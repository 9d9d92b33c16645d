/*
 * Callback contract for BLE scan and GATT events: BleScanning calls uiDeviceFound, and BleWrapper
 * calls the connection, service, value, notification and write methods. Neither class calls
 * uiCharacteristicsDetails or uiNewRssiAvailable.
 */
package com.ralvalix.jkezt.bluetooth.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * BleScanning 与 BleWrapper 报告 BLE 事件的回调。除 uiDeviceFound 外都可能在蓝牙回调线程调用。
 */
public interface BleWrapperUiCallbacks {

	/**
	 * scanRecord is null when the scan result carried no record.
	 */
	void uiDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

	void uiDeviceConnected(BluetoothGatt gatt, BluetoothDevice device);

	void uiDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device);

	void uiAvailableServices(BluetoothGatt gatt, BluetoothDevice device, List<BluetoothGattService> services);

	void uiCharacteristicForService(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
			List<BluetoothGattCharacteristic> chars);

	void uiCharacteristicsDetails(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic characteristic);

	/**
	 * strValue is empty for a null value, intValue is 0 when there are no bytes, and timestamp is
	 * local time as HH:mm:ss.SSS.
	 */
	void uiNewValueForCharacteristic(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic ch, String strValue, int intValue, byte[] rawValue, String timestamp);

	/**
	 * Follows a successful CCCD descriptor write, including one that turned notifications off.
	 */
	void uiGotNotification(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic characteristic);

	void uiSuccessfulWrite(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic ch, String description);

	void uiFailedWrite(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic ch, String description);

	void uiNewRssiAvailable(BluetoothGatt gatt, BluetoothDevice device, int rssi);
}
