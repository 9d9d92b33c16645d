/*
 * Dispatches Bluetooth broadcasts to a MeasureActivity by action string. A found device is stored
 * in connectedDevice and handed to the connect helper that matches measureType. Readings are taken
 * from extras and passed to BtActionDataToLow. Connection success, error and disconnect each reset
 * the device-found flag before calling the activity's matching handler. After an error a retry
 * task is posted on scanHandler two seconds later, while a disconnect calls BtConnect at once.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.utils.LogUtils;

/**
 * 广播接收器
 */
final class MeasureActivityReceiver extends BroadcastReceiver {

	final MeasureActivity activity;

	MeasureActivityReceiver(MeasureActivity activity) {
		
		this.activity=activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("ACTION_NOT_FOUND_DEVICE".equals(action)) {
			LogUtils.log("MeasureActivity", "not found device");
		} else if ("ACTION_ACTION_DISCOVERY_STARTED".equals(action)) {// 开始搜索
			LogUtils.log("MeasureActivity", "\u5f00\u59cb\u641c\u7d22\u6267\u884c");
		} else if ("ACTION_FOUND_DEVICE".equals(action)) { // 找到设备
			// The device from the DEVICE extra is stored on the activity before the name check, so
			// a device with a null name is still kept but no connect helper is called for it.
			activity.connectedDevice = ((BluetoothDevice) intent
					.getExtras().get("DEVICE"));
			String name = activity.connectedDevice.getName();
			LogUtils.log("MeasureActivity", "name:" + name);
			if (name != null) {
				// Only these four measure types start a connection; any other measureType leaves
				// the found device unconnected.
				if (activity.measureType == HealthMeasureType.BTBPTYPE) {
					MeasureActivity.connectBpDevice(activity, activity.connectedDevice);
				} else if (activity.measureType == HealthMeasureType.BTBSTYPE) {

					MeasureActivity.connectBsDevice(activity, activity.connectedDevice);

				} else if (activity.measureType == HealthMeasureType.BTSCALETYPE) {

					MeasureActivity.connectScaleDevice(activity, activity.connectedDevice);

				} else if (activity.measureType == HealthMeasureType.BTALLTYPE) {

					MeasureActivity.connectAnyDevice(activity, activity.connectedDevice);

				}
			}
		} else if ("ACTION_CONNECT_SUCCESS".equals(action)) {
			// 连接成功;
			activity.timeoutHandler.removeCallbacks(activity.timeoutTask);
			// The pending timeoutTask was cancelled just above, so it cannot report a timeout
			// after the link is up; the found flag is cleared before BtActionConnectSussess runs.
			MeasureActivity.resetDeviceFoundFlag(activity);
			activity.BtActionConnectSussess();
			LogUtils.log("MeasureActivity", "\u5df2\u7ecf\u8fde\u63a5\u6210\u529f");
		} else if ("ACTION_DATA_TO_BS".equals(action)) {

			BTBsData bsData = (BTBsData) intent.getExtras()
					.getSerializable("BSDATA");
			activity.BtActionDataToLow(bsData);
		} else if ("ACTION_DATA_TO_BP".equals(action)) {
			BTBpData bpData = (BTBpData) intent.getExtras()
					.getSerializable("BPDATA");
			activity.BtActionDataToLow(bpData);
		} else if ("ACTION_DATA_TO_SCALE".equals(action)) {
			BtScaleData scaleData = (BtScaleData) intent.getExtras()
					.getSerializable("SCALEDATA");
			activity.BtActionDataToLow(scaleData);
		} else if ("ACTION_CONNECT_ERROR".equals(action)) {
			LogUtils.log("MeasureActivity", "ACTION_CONNECT_ERROR again");
			MeasureActivity.resetDeviceFoundFlag(activity);
			activity.BtActionConnectError();
			// The timeout is cancelled so it does not fire while the retry waits; that retry is
			// posted 2000 ms later on scanHandler.
			activity.timeoutHandler.removeCallbacks(activity.timeoutTask);
			activity.scanHandler.postDelayed(new ConnectRetryTask(this), 2000L);
		} else if ("ACTION_DISCONNECT".equals(action)) {
			LogUtils.log("MeasureActivity", "ACTION_DISCONNECT");
			MeasureActivity.resetDeviceFoundFlag(activity);
			activity.BtActionDisconnect();
			// A disconnect starts a new connection attempt immediately, with no delay, unlike the
			// error branch.
			activity.BtConnect();
		}
	}
}
