/*
 * Finds a nearby BLE meter whose advertised name contains one of the names listed for the chosen
 * measurement type. initBtScan stores the context, callbacks and type, then starts a scan whose
 * results are filtered by matches. A match or the 10-second timeout each stop the scan and end in
 * OnNotif. The timeout, scan failures and a missing scanner all share timeoutTask, which reports
 * null. The listener should be set before initBtScan, because both report paths call it without a
 * null check.
 */
package com.ralvalix.jkezt.bluetooth.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.utils.LogUtils;

/**
 * BLE 搜索：按测量类型的设备名搜索，找到第一个匹配的设备后停止搜索，记下设备名作为 AppConfig.deviceName，
 * 先报告 uiDeviceFound，再交给 OnNotifofFound；超时没有找到时报告 null。
 */
public class BleScanning {

	/** 搜索超时，与经典蓝牙搜索相同 */
	private static final long SCAN_TIMEOUT = 10000L;

	/** 各测量类型在 BLE 上可以解析的设备名 */
	private static final String[] BP_NAMES = { BluetoothBleTools.sBpName, BluetoothBleTools.sYUYUEBPName,
			BluetoothBleTools.sRDEName, BluetoothBleTools.sMBBBPName, BluetoothBleTools.BEITAIName,
			BluetoothBleTools.URNName };
	private static final String[] BS_NAMES = { BluetoothBleTools.sYUYUEBSName, BluetoothBleTools.sSANNUOBSName,
			BluetoothBleTools.sBJBSDName, BluetoothBleTools.sYiChengFourBSName, BluetoothBleTools.sRDEBSName };

	public interface OnNotifofFound {
		void OnNotif(BluetoothDevice device);
	}

	private Context context;
	private BleWrapperUiCallbacks callbacks;
	private HealthMeasureType type;
	private OnNotifofFound onNotifofFound;
	private BluetoothLeScanner scanner;
	/**
	 * Main-looper handler, so the timeout and posted failure reports run on the main thread and
	 * can be cancelled with removeCallbacks.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			LogUtils.log("BleScanning", "ble scan timeout");
			stopScan();
			onNotifofFound.OnNotif(null);
		}
	};

	private final ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			BluetoothDevice device = result.getDevice();
			String name = device.getName();
			// Devices that advertise no name are ignored; matching is by substring, so a longer
			// advertised name that contains a listed name still matches.
			if (name == null || !matches(name)) {
				return;
			}
			LogUtils.log("BleScanning", "found " + name);
			// Cancel the timeout first, otherwise it could fire later and report null after a
			// device was already handed over.
			handler.removeCallbacks(timeoutTask);
			stopScan();
			// Set before the callbacks so listeners already see the new device name.
			AppConfig.deviceName = name;
			callbacks.uiDeviceFound(device, result.getRssi(),
					result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
			onNotifofFound.OnNotif(device);
		}

		@Override
		public void onScanFailed(int errorCode) {
			LogUtils.log("BleScanning", "scan failed " + errorCode);
			handler.removeCallbacks(timeoutTask);
			// Posted rather than run directly, so a failure is reported on the main thread through
			// the same path as a timeout.
			handler.post(timeoutTask);
		}
	};

	public void initBtScan(Context context, BleWrapperUiCallbacks callbacks, HealthMeasureType type) {
		this.context = context;
		this.callbacks = callbacks;
		this.type = type;
		startBleScanning();
	}

	public void startBleScanning() {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		scanner = manager == null || manager.getAdapter() == null ? null : manager.getAdapter().getBluetoothLeScanner();
		// Drops a timeout left from an earlier call, so each start gets its own full 10 seconds.
		handler.removeCallbacks(timeoutTask);
		if (scanner == null) {
			// 蓝牙未打开，按没有找到设备处理
			handler.post(timeoutTask);
			return;
		}
		scanner.startScan(scanCallback);
		handler.postDelayed(timeoutTask, SCAN_TIMEOUT);
	}

	public void setOnNotifofFound(OnNotifofFound listener) {
		this.onNotifofFound = listener;
	}

	private void stopScan() {
		if (scanner != null) {
			try {
				scanner.stopScan(scanCallback);
			} catch (Exception e) {
				LogUtils.log("BleScanning", e.toString());
			}
		}
	}

	private boolean matches(String name) {
		// BTALLTYPE enables both name lists; for BTBSTYPE, a name that contains only a
		// blood-pressure name returns false.
		boolean bp = type == HealthMeasureType.BTBPTYPE || type == HealthMeasureType.BTALLTYPE;
		boolean bs = type == HealthMeasureType.BTBSTYPE || type == HealthMeasureType.BTALLTYPE;
		for (String n : BP_NAMES) {
			if (bp && name.contains(n)) {
				return true;
			}
		}
		for (String n : BS_NAMES) {
			if (bs && name.contains(n)) {
				return true;
			}
		}
		return false;
	}
}
