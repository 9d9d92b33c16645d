package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.ralvalix.jkezt.utils.LogUtils;

import java.io.IOException;

/**
 * This thread runs while attempting to make an outgoing connection
 * with a device. It runs straight through; the connection either
 * succeeds or fails.
 */
// 连接线程 - 该线程用于与设备建立传出连接，每次选择设备时创建并启动。
public final class BluetoothConnectThread extends Thread {

	/**
	 * Each run() reports exactly one message: MESSAGE_CONNECT_SUCCESS with the socket in obj, or
	 * MESSAGE_CONNECT_ERROR.
	 */
	private Handler messageHandler;

	private BluetoothSocket socket;
	
	/**
	 * 构造函数 
	 * @param handler
	 * @param device
	 */
	public BluetoothConnectThread(Handler handler, BluetoothDevice device) {
		this.messageHandler = handler;
		BluetoothSocket tmp = null;

		// 获取要连接的 BluetoothSocket
		try {
			// 使用 SPP UUID 创建 RFCOMM socket
			if (Build.VERSION.SDK_INT >= 10) {
				// The insecure variant, available from API 10, does not require an authenticated,
				// encrypted link.
				tmp = device.createInsecureRfcommSocketToServiceRecord(BluetoothHelper.sppUuid);
			} else {
				tmp = device.createRfcommSocketToServiceRecord(BluetoothHelper.sppUuid);
			}
			LogUtils.log("BluetoothClientConnThread", "tmpsocket:" + tmp.toString());
		} catch (IOException e) {
			LogUtils.log("BluetoothClientConnThread", "create() failed" + e);
		}
		// Stays null if creation failed. run() then throws at connect(), and the broad catch turns
		// that into MESSAGE_CONNECT_ERROR.
		socket = tmp;
	}

	/**
	 * 关闭与设备的连接
	 */
	public final void cancel() {
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			LogUtils.log("BluetoothClientConnThread", "close() of connect socket failed" + e);
		}
	}

	/**
	 * 建立连接
	 */
	@Override
	public final void run() {
		try {
			// 阻塞方法 - 连接成功则返回，失败则抛出异常
			socket.connect();
			Message msg = messageHandler.obtainMessage();
			msg.what = BluetoothClientService.MESSAGE_CONNECT_SUCCESS;
			// The handler takes over the socket and starts the communication thread with it, so
			// run() does not close it after success.
			msg.obj = socket;
			msg.sendToTarget();
		} catch (Exception e) {
			try {
				if (socket != null)
					socket.close();
			} catch (IOException eb) {
				eb.printStackTrace();
			}
			LogUtils.log("BluetoothClientConnThread", "" + e.getMessage());	
			// 通知服务连接失败
			messageHandler.obtainMessage(BluetoothClientService.MESSAGE_CONNECT_ERROR).sendToTarget();
		}
	}

}
