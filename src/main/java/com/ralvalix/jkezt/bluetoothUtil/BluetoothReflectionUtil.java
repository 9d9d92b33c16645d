/*
 * Looks each pairing method up on cls by name with reflection and invokes it on device, unboxing
 * its Boolean result. A missing method or a failed call is thrown to the caller.
 */
package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * 通过反射调用 BluetoothDevice 的配对方法
 */
public final class BluetoothReflectionUtil {

	/**
	 * 设置配对密码
	 */
	public static boolean setPin(Class<?> cls, BluetoothDevice device, String pin) throws Exception {
		Method method = cls.getMethod("setPin", byte[].class);
		// The PIN bytes come from the platform default charset.
		return (Boolean) method.invoke(device, new Object[]{pin.getBytes()});
	}

	/**
	 * 开始配对
	 */
	public static boolean createBond(Class<?> cls, BluetoothDevice device) throws Exception {
		Method method = cls.getMethod("createBond");
		return (Boolean) method.invoke(device);
	}

	/**
	 * 确认配对
	 */
	public static boolean completePairing(Class<?> cls, BluetoothDevice device) throws Exception {
		Method method = cls.getMethod("setPairingConfirmation", boolean.class);
		return (Boolean) method.invoke(device, true);
	}
}
