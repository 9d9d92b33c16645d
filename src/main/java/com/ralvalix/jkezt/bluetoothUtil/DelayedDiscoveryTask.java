/*
 * Starts classic discovery on the adapter shared through BluetoothClientService; while that
 * adapter is null, the task does nothing.
 */
package com.ralvalix.jkezt.bluetoothUtil;

/**
 * 蓝牙适配器打开后开始搜索经典蓝牙设备，搜索结果由 BluetoothDiscoveryReceiver 接收
 */
final class DelayedDiscoveryTask implements Runnable {

	final BluetoothControlReceiver receiver;

	DelayedDiscoveryTask(BluetoothControlReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		if (BluetoothClientService.bluetoothAdapter != null) {
			BluetoothClientService.bluetoothAdapter.startDiscovery();
		}
	}
}
