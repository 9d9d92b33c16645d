package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import com.ralvalix.jkezt.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 该线程执行通信管理 和 直接管理数据传输。
 */
// 该线程执行通信 - 传输数据
public final class BluetoothCommunThread extends Thread {

	private BluetoothSocket socket; // 蓝牙 Socket

	private Handler handler; // 消息处理器

	public volatile boolean running = true; // 是否获取设备发送的指令包

	/**
	 * 构造函数
	 * 
	 * @param handler
	 * @param socket
	 */
	public BluetoothCommunThread(Handler handler, BluetoothSocket socket) {
		this.handler = handler;
		this.socket = socket;
	}

	/**
	 * 关闭与设备的连接
	 */
	public final void close() {
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			LogUtils.log("BluetoothCommunThread", "close() of connect socket failed" + e);
		}
	}

	public final void write(byte[] pendingData) {
		if (socket == null) {
			LogUtils.log("BluetoothCommunThread", "socket == null");
			return;
		}
		try {
			socket.getOutputStream().write(pendingData);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行通信管理 - 读取传入的数据
	 */
	@Override
	public final void run() {
		// Each read delivers up to 1024 bytes as they arrive, so one device packet may span
		// several MESSAGE_READ messages or share one.
		byte[] buffer = new byte[1024]; // buffer store for the stream
		int bytes; // bytes returned from read()
		InputStream tmpIn = null;
		try {
			tmpIn = socket.getInputStream();
		} catch (IOException tmpE) {
			tmpE.printStackTrace();
		}
		// Keep listening to the InputStream while connected
		while (true) {
			try {
				// Read from the InputStream
				bytes = tmpIn.read(buffer); // 获取字节数组并传出到缓冲区 阻塞方法
				if (bytes > 0) {
					// Copied because buffer is reused by the next read while the handler may still
					// be processing this message.
					byte[] received = new byte[bytes];
					for (int i = 0; i < bytes; i++) {
					    received[i] = buffer[i];
					}
					// Send the obtained bytes to the handler
					Message msg = new Message();
					msg.obj = received;
					msg.what = BluetoothClientService.MESSAGE_READ;
					handler.sendMessage(msg);
				}
			} catch (IOException e) {
				// Any IOException, including close() closing the socket under a blocked read,
				// ends the loop and posts one MESSAGE_DISCONNECT.
				try {
					tmpIn.close();
				} catch (IOException tmpE) {
					tmpE.printStackTrace();
				}
				Message msg = new Message();
				msg.obj = 0;
				msg.what = BluetoothClientService.MESSAGE_DISCONNECT;
				handler.sendMessage(msg); // 发送断开连接消息
				break;
			}
		}
	}

}
