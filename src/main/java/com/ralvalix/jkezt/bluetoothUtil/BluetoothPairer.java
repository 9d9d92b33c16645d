/*
 * Bonds with a device by address through BluetoothReflectionUtil, setting the PIN and starting
 * bonding only when it is not already bonded; a bonded device returns true at once.
 */
package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothDevice;

/**
 * 将此设备与远程蓝牙设备配对
 */
public final class BluetoothPairer {

	/**
	 * 密码配对
	 * @param deviceMac 设备 mac 地址
	 * @param pin 配对密码
	 * @return 配对调用是否成功
	 */
	public static boolean pairDevice(String deviceMac, String pin) {
		BluetoothDevice device = BluetoothHelper.adapter.getRemoteDevice(deviceMac);
		boolean result = true;
		// 判断设备是否配对，没有配对再配对
		if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
			try {
				BluetoothReflectionUtil.setPin(device.getClass(), device, pin);
				BluetoothReflectionUtil.createBond(device.getClass(), device);
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		// true means only that no call threw.
		return result;
	}

}
