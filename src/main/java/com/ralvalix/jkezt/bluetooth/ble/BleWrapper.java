/*
 * Wraps one BluetoothGatt connection and turns system GATT events into BleWrapperUiCallbacks
 * calls. initialize fetches the adapter, and connect then opens or reuses a GATT client. Service
 * discovery starts as soon as the link reports connected. Descriptor and characteristic writes go
 * through gattQueue; the main-thread handler advances it each time a write callback arrives, and a
 * disconnect empties it. close can null the gatt field at any time, so queued operations check it
 * again when they run.
 */
package com.ralvalix.jkezt.bluetooth.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.ralvalix.jkezt.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * BLE 连接封装：连接设备、发现服务、打开通知、写特征值，结果通过 BleWrapperUiCallbacks 报告。
 * 连接成功后自动发现服务。描述符与特征值的写操作排队执行，上一个写完成后才开始下一个，
 * 因为同一时刻 BluetoothGatt 只接受一个未完成的操作。
 */
public class BleWrapper {

	/** Client Characteristic Configuration 描述符 */
	private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final Activity parent;
	private final BleWrapperUiCallbacks callbacks;
	private BluetoothAdapter adapter;
	private BluetoothGatt gatt;
	private BluetoothDevice device;
	/**
	 * Starts empty and is replaced only by a successful service discovery, so it can still hold
	 * services from an earlier connection.
	 */
	private List<BluetoothGattService> cachedServices = new ArrayList<BluetoothGattService>();

	/** 等待执行的 GATT 写操作，只在主线程访问 */
	private final LinkedList<Callable<Boolean>> gattQueue = new LinkedList<Callable<Boolean>>();
	/**
	 * True while one queued operation has started and its write callback has not yet arrived.
	 */
	private boolean gattBusy = false;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Runnable nextOperation = new Runnable() {
		@Override
		public void run() {
			nextGattOperation();
		}
	};

	public BleWrapper(Activity parent, BleWrapperUiCallbacks callbacks) {
		this.parent = parent;
		this.callbacks = callbacks;
	}

	/**
	 * 手机是否支持 BLE
	 */
	public boolean checkBleHardwareAvailable() {
		return parent.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/**
	 * 取得蓝牙适配器，连接之前调用
	 */
	public boolean initialize() {
		BluetoothManager manager = (BluetoothManager) parent.getSystemService(Context.BLUETOOTH_SERVICE);
		adapter = manager == null ? null : manager.getAdapter();
		return adapter != null;
	}

	/**
	 * 连接设备；与上次是同一设备且连接对象还在时重新连接
	 * @param autoConnect 传给 connectGatt，true 时在设备可用时由系统自动连接
	 */
	public boolean connect(String address, boolean autoConnect) {
		if (adapter == null || address == null) {
			return false;
		}
		// Same address with a live gatt object: reconnect the existing client instead of creating
		// another.
		if (gatt != null && device != null && address.equals(device.getAddress())) {
			return gatt.connect();
		}
		device = adapter.getRemoteDevice(address);
		gatt = device.connectGatt(parent, autoConnect, gattCallback);
		return gatt != null;
	}

	/**
	 * 关闭旧的连接对象后重新建立连接
	 */
	public boolean connectNew(String address, boolean autoConnect) {
		// Closing first nulls gatt, so connect always takes the path that creates a new client.
		close();
		return connect(address, autoConnect);
	}

	/**
	 * Keeps the gatt object so connect can reuse it; close releases it and clears the field.
	 */
	public void diconnect() {
		if (gatt != null) {
			gatt.disconnect();
		}
	}

	public void close() {
		if (gatt != null) {
			gatt.close();
		}
		gatt = null;
	}

	public List<BluetoothGattService> getCachedServices() {
		return cachedServices;
	}

	public void getCharacteristicsForService(BluetoothGattService service) {
		// Reports the service's characteristic list directly; no GATT request is made.
		callbacks.uiCharacteristicForService(gatt, device, service, service.getCharacteristics());
	}

	/**
	 * 打开或关闭特征值通知，并写入它的 CCCD 描述符
	 */
	public void setNotificationForCharacteristic(final BluetoothGattCharacteristic ch, final boolean enabled) {
		if (gatt == null || ch == null) {
			return;
		}
		// Local notification routing changes at once and only the CCCD write is queued; when the
		// characteristic has no CCCD, nothing is written.
		gatt.setCharacteristicNotification(ch, enabled);
		final BluetoothGattDescriptor descriptor = ch.getDescriptor(CCCD_UUID);
		if (descriptor == null) {
			return;
		}
		enqueue(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Disabling writes the disable value; otherwise indication is used whenever the
				// characteristic supports it, else notification.
				if (!enabled) {
					descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
				} else if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
				} else {
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				}
				// Returning false (no gatt, or the write was refused) makes nextGattOperation move
				// on without waiting for a callback.
				return gatt != null && gatt.writeDescriptor(descriptor);
			}
		});
	}

	public void writeDataToCharacteristic(final BluetoothGattCharacteristic ch, final byte[] data) {
		if (gatt == null || ch == null) {
			return;
		}
		enqueue(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The value is set only when the write starts, so two queued writes to the same
				// characteristic do not overwrite each other's data.
				ch.setValue(data);
				return gatt != null && gatt.writeCharacteristic(ch);
			}
		});
	}

	private void enqueue(Callable<Boolean> operation) {
		gattQueue.add(operation);
		// Starts at once only when nothing is in flight; otherwise the pending write callback
		// picks this operation up.
		if (!gattBusy) {
			nextGattOperation();
		}
	}

	/**
	 * 依次开始排队的操作，直到有一个开始成功；它完成后的回调再调用这里
	 */
	private void nextGattOperation() {
		// Each call returns whether its operation started. Example: with queue [A returns false, B
		// returns true, C], A is dropped, B starts, gattBusy becomes true and C waits for B's
		// callback; an exception counts like false.
		gattBusy = false;
		while (!gattBusy && !gattQueue.isEmpty()) {
			try {
				gattBusy = gattQueue.poll().call();
			} catch (Exception e) {
				LogUtils.log("BleWrapper", e.toString());
			}
		}
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				callbacks.uiDeviceConnected(g, g.getDevice());
				g.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Cleared through the main handler so the queue is only touched on the main
				// thread; writes still queued at disconnect are dropped.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						gattQueue.clear();
						gattBusy = false;
					}
				});
				callbacks.uiDeviceDisconnected(g, g.getDevice());
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				cachedServices = g.getServices();
				callbacks.uiAvailableServices(g, g.getDevice(), cachedServices);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				reportValue(g, ch);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
			reportValue(g, ch);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				callbacks.uiSuccessfulWrite(g, g.getDevice(), ch.getService(), ch, "writing value succeeded");
			} else {
				callbacks.uiFailedWrite(g, g.getDevice(), ch.getService(), ch, "writing value failed: " + status);
			}
			// Success and failure both advance the queue; without this post the next queued write
			// would never start.
			mainHandler.post(nextOperation);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			BluetoothGattCharacteristic ch = descriptor.getCharacteristic();
			// Reported for any successful CCCD write, whether it enabled or disabled; the queue
			// advances either way.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				callbacks.uiGotNotification(g, g.getDevice(), ch.getService(), ch);
			}
			mainHandler.post(nextOperation);
		}
	};

	private void reportValue(BluetoothGatt g, BluetoothGattCharacteristic ch) {
		// strValue uses the platform default charset and is empty for a null value; intValue is
		// the first byte unsigned, e.g. 0xC8 gives 200, and 0 when there are no bytes.
		byte[] rawValue = ch.getValue();
		String strValue = rawValue == null ? "" : new String(rawValue);
		int intValue = rawValue == null || rawValue.length == 0 ? 0 : rawValue[0] & 0xff;
		String timestamp = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
		callbacks.uiNewValueForCharacteristic(g, g.getDevice(), ch.getService(), ch, strValue, intValue, rawValue, timestamp);
	}
}
