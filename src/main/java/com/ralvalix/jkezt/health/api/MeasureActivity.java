/*
 * Base activity for a measurement session driven by broadcasts to and from BluetoothClientService.
 * startMeasure starts the service, registers a receiver for its actions, resets
 * AppConfig.deviceName and posts a DiscoveryStartedTask 2 s later. Found devices go through the
 * static connect*Device filters, which accept one device per scan by means of deviceFoundFlag.
 * connectDevice records the name, cancels the scan timeout, pairs some devices with a fixed code
 * string and asks the service to connect. Subclasses get results through the abstract BtAction
 * callbacks, and onDestroy stops scanning, the timeout, the receiver and the service.
 */
package com.ralvalix.jkezt.health.api;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.view.WindowManager;

import com.ralvalix.jkezt.bluetoothUtil.BluetoothClientService;
import com.ralvalix.jkezt.bluetoothUtil.BluetoothHelper;
import com.ralvalix.jkezt.bluetoothUtil.BluetoothPairer;
import com.ralvalix.jkezt.bluetoothUtil.TransmitBean;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.utils.LogUtils;

public abstract class MeasureActivity extends Activity {
	/**
	 * connectDevice sets this field and BtConnect reads it. While it is null, BtConnect broadcasts
	 * nothing.
	 */
	private BluetoothDevice selectedDevice;
	BluetoothDevice connectedDevice;
	HealthMeasureType measureType;

	
	/**
	 * Asks the service to connect by broadcasting ACTION_SELECTED_DEVICE, with the chosen device
	 * in the DEVICE extra.
	 */
	public void BtConnect() {
		LogUtils.log("MeasureActivity", "BtConnect:" + selectedDevice);
		if (selectedDevice != null) {
			Intent bluetoothIntent = new Intent("ACTION_SELECTED_DEVICE");
			bluetoothIntent.putExtra("DEVICE", selectedDevice);
			sendBroadcast(bluetoothIntent);
		}
	}

	/**
	 * Created with the activity, so it posts to the looper of the thread that constructs the
	 * activity.
	 */
	Handler scanHandler = new Handler();
	

	/**
	 * 0 while waiting for a device and 1 once a connect*Device filter has accepted one. Only
	 * resetDeviceFoundFlag sets it back to 0.
	 */
	int deviceFoundFlag = 0;
	Handler timeoutHandler = new Handler();
	/**
	 * startScanTimeout replaces this on each call, and connectDevice and onDestroy cancel only the
	 * task it currently holds.
	 */
	Runnable timeoutTask;;

	/**
	 * startMeasure sets this to true and onDestroy sets it to false. BtScanning reposts discovery
	 * only while it is true, so a late scan callback after destruction does not restart discovery.
	 */
	private boolean scanning = false;

	public void btLcdOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}
	
	/**
	 * Restarts discovery 500 ms later. Calls made before startMeasure or after onDestroy do
	 * nothing.
	 */
	public void BtScanning() {
		if (scanning) {
			scanHandler.postDelayed(new StartDiscoveryTask(this), 500);
		}
		
	}
	
	public void BtCancelSearch() {
		Intent stopIntent = new Intent("ACTION_CANCEL_DISCOVERY");
		sendBroadcast(stopIntent);
	}

	/**
	 * Posts NotFoundDeviceTask after 2 s on a new Handler for the calling thread.
	 */
	public void BtNotifyUI() {
		new Handler().postDelayed(new NotFoundDeviceTask(this), 2000);
	}

	/**
	 * The bytes travel through BluetoothHelper.setPendingData. The broadcast itself carries only a
	 * newly constructed TransmitBean under the given key, so the pending data must be set before
	 * the broadcast goes out.
	 */
	public void BtSend(byte[] data, String key) {
		BluetoothHelper.setPendingData(data);

		TransmitBean dataTB = new TransmitBean();
		Intent dataSendIntent = new Intent("ACTION_DATA_TO_SERVICE");
		dataSendIntent.putExtra(key, dataTB);
		sendBroadcast(dataSendIntent);
	}
	
	/**
	 * connectDevice calls this before pairing and connecting, and ignores the device it returns.
	 */
	protected abstract BluetoothDevice BtActionFoundDev(BluetoothDevice dev);
	protected abstract void BtActionDisconnect(); 
	protected abstract void BtActionNotFoundDevice();
	protected abstract void BtActionConnectSussess();
	protected abstract void BtActionConnectError();
	protected abstract void BtActionDataToLow(Object data);
	
	/**
	 * The receiver is registered before discovery is posted, so broadcasts from the service are
	 * not missed. deviceName is reset so that tasks choosing a parser by name do not act on the
	 * previous session's device.
	 */
	protected final void startMeasure(HealthMeasureType measureType) {
		Intent serverIntent = new Intent(MeasureActivity.this,
				BluetoothClientService.class);		
		startService(serverIntent);

		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_NOT_FOUND_DEVICE");
		filter.addAction("ACTION_ACTION_DISCOVERY_STARTED");
		filter.addAction("ACTION_FOUND_DEVICE");				
		filter.addAction("ACTION_DATA_TO_BP");
		filter.addAction("ACTION_DATA_TO_BS");
		filter.addAction("ACTION_DATA_TO_SCALE");
		filter.addAction("ACTION_CONNECT_SUCCESS");
		filter.addAction("ACTION_CONNECT_ERROR");
		filter.addAction("ACTION_DISCONNECT");
		// Only the SDK's own service sends these actions, so from API 33 the receiver is not exported.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(bluetoothReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(bluetoothReceiver, filter);
		}
		
		LogUtils.log("MeasureActivity", "btbs start server");
		this.measureType = measureType;
		scanning = true;
		AppConfig.deviceName = "";
		btLcdOn();
		// The 2 s delay lets the service started above come up before discovery begins.
		scanHandler.postDelayed(new DiscoveryStartedTask (this), 2000);
	}

	/**
	 * The name must be stored first, because the parse, command and reconnect tasks choose their
	 * handling from AppConfig.deviceName. Removing timeoutTask keeps ScanTimeoutTask from firing
	 * after a device has been picked.
	 */
	private void connectDevice(BluetoothDevice device) {
	
		AppConfig.deviceName = device.getName();
		timeoutHandler.removeCallbacks(timeoutTask);
		BtActionFoundDev(device);
		selectedDevice = device;
		
		// The name decides which fixed code string pairDevice receives before BtConnect. The first
		// group that matches wins, so a name in both groups gets the first code.
		if (selectedDevice.getName().contains("") || selectedDevice.getName().contains("Fmd Blood Sugar")|| selectedDevice.getName().contains("Fmd Human Scale")|| selectedDevice.getName().contains("") || selectedDevice.getName().contains("") || selectedDevice.getName().contains("") || selectedDevice.getName().contains("")) {
			BluetoothPairer.pairDevice(selectedDevice.getAddress(), "0000");
		}else if (selectedDevice.getName().contains("Sinocare") || selectedDevice.getName().contains("BeneCheck")
				|| selectedDevice.getName().contains("YiCheng")) {
			BluetoothPairer.pairDevice(selectedDevice.getAddress(), "1234");
		} 
		
		
		BtConnect();

	
	}

	// Each of these connects only to the first matching device found in a scan
	static void connectBpDevice(MeasureActivity activity, BluetoothDevice device) {
		if (activity.deviceFoundFlag == 0 && (device.getName().contains("") || device.getName().contains("")
				|| device.getName().contains(""))) {
			activity.connectDevice(device);
			activity.deviceFoundFlag = 1;
		}
	}

	static void connectBsDevice(MeasureActivity activity, BluetoothDevice device) {
		if (activity.deviceFoundFlag == 0 && (device.getName().contains("Fmd Blood Sugar") || device.getName().contains("Sinocare")
				|| device.getName().contains("YiCheng") || device.getName().contains("")
				|| device.getName().contains("Carenovo"))) {
			activity.connectDevice(device);
			activity.deviceFoundFlag = 1;
		}
	}

	static void connectScaleDevice(MeasureActivity activity, BluetoothDevice device) {
		if (activity.deviceFoundFlag == 0
				&& (device.getName().contains("Fmd Human Scale") || device.getName().contains(""))) {
			activity.connectDevice(device);
			activity.deviceFoundFlag = 1;
		}
	}

	/**
	 * Must run before a new scan; until it does, every connect*Device filter ignores all later
	 * devices.
	 */
	static void resetDeviceFoundFlag(MeasureActivity activity) {
		activity.deviceFoundFlag = 0;
	}

	/**
	 * Accepts every fragment tested by connectBsDevice and connectScaleDevice, plus further ones.
	 */
	static void connectAnyDevice(MeasureActivity activity, BluetoothDevice device) {
		if (activity.deviceFoundFlag == 0
				&& (device.getName().contains("Fmd Human Scale") || device.getName().contains("")
				|| device.getName().contains("") || device.getName().contains("")
				|| device.getName().contains("") || device.getName().contains("Fmd Blood Sugar")
				|| device.getName().contains("Sinocare") || device.getName().contains("YiCheng")
				|| device.getName().contains("") || device.getName().contains("Carenovo"))) {
			activity.connectDevice(device);
			activity.deviceFoundFlag = 1;
		}
	}

	/**
	 * ScanTimeoutTask runs 10 s after this call unless connectDevice or onDestroy removes it
	 * first.
	 */
	static void startScanTimeout(MeasureActivity activity) {
		activity.timeoutTask = new ScanTimeoutTask(activity);
		activity.timeoutHandler.postDelayed(activity.timeoutTask, 10000);
	}

	/**
	 * Built with this activity so that received actions reach its methods. startMeasure registers
	 * it and onDestroy unregisters it.
	 */
	private BroadcastReceiver bluetoothReceiver = new MeasureActivityReceiver(this);

	/**
	 * Teardown errors are only logged. unregisterReceiver throws when startMeasure never
	 * registered the receiver, and the steps after it, including stopService, are then skipped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			scanning = false;
			timeoutHandler.removeCallbacks(timeoutTask);
			Intent stopSerIntent = new Intent("ACTION_STOP_SERVICE");
			sendBroadcast(stopSerIntent);
			unregisterReceiver(bluetoothReceiver);
			stopService(new Intent(MeasureActivity.this,
					BluetoothClientService.class));
			LogUtils.log("MeasureActivity", "btbs stop server");
		} catch (Exception e) {
			LogUtils.log("MeasureActivity", e.toString());
		}
		
	}
	
}
