/*
 * Plays Bluetooth measuring devices against the SDK under Robolectric. start builds the measuring
 * activity and initialises the SDK, waiting for the server to give a user id. It then sets the
 * listener and device type, calls startMeasure and builds BluetoothClientService from the intent
 * that call started. Classic devices are found through ACTION_FOUND broadcasts and talk over the
 * shadowed RFCOMM socket, reached by reflection into the service. BLE devices come through the LE
 * scanner callback and a shadowed GATT. Each listener call becomes a string in events. The tests
 * compare that list, the bytes the SDK wrote and the uploads the test server received, and advance
 * time with the main looper.
 */
package com.ralvalix.jkezt.health.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.WindowManager;

import com.meltetor.ServerTestBase;
import com.ralvalix.jkezt.bluetoothUtil.BluetoothClientService;
import com.ralvalix.jkezt.bluetoothUtil.BluetoothHelper;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.health.utils.HealthMeasureActivity;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureState;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.health.utils.JkezAPIMain;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Measuring behind the app-key gate (the server refuses the key): each test does what initBluetooth does once a key
 * is accepted, runs the service that the measurement starts, and plays the devices through Robolectric's Bluetooth
 * shadows.
 */
public class HealthMeasureUIActivityTest extends ServerTestBase {

	private HealthMeasureUIActivity activity;
	private BluetoothClientService service;
	/**
	 * JUnit builds a new instance for each test, so every test starts with an empty event list.
	 */
	private final List<String> events = new ArrayList<>();

	/**
	 * Turns each callback into one entry in events, so a whole session can be checked with one
	 * string comparison.
	 */
	private final HealthMeasureListener listener = new HealthMeasureListener() {
		public void onHealthConnected() {
			record("connected", null);
		}

		public void onHealthDeviceReceiveData(HealthMeasureType type, HealthMeasureState state, Object data) {
			record(type + " " + state, data);
		}

		public void onHealthDeviceDisconnect() {
			record("disconnected", null);
		}

		public void onHealthFindDevice(BluetoothDevice device) {
			record("found " + device.getName(), null);
		}
	};

	/** Notes each call with the values a screen would show; every call must come on the main thread. */
	private void record(String event, Object o) {
		// Fails the test as soon as any callback arrives off the main thread.
		assertEquals(Looper.getMainLooper(), Looper.myLooper());
		if (o instanceof BTBpData) {
			BTBpData d = (BTBpData) o;
			event += " " + d.getHret() + "/" + d.getLret() + "/" + d.getHeart() + " " + d.getPressure() + " " + d.getErrtext();
		} else if (o instanceof BTBsData) {
			BTBsData d = (BTBsData) o;
			event += " " + d.getBsResult() + " " + d.getMeaProcess() + " " + d.getErrtext();
		} else if (o instanceof BtScaleData) {
			BtScaleData d = (BtScaleData) o;
			event += " " + d.getWeight() + " " + d.getBodyfat() + " " + d.getErrtext();
		}
		events.add(event);
	}

	@Before
	public void freshAdapter() {
		// as in a new process, the SDK's statics hold this phone's adapter, which is off
		BluetoothHelper.adapter = BluetoothClientService.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/** Starts the SDK (registering the device) and, past the key gate, the measurement; runs the service it starts. */
	private void start(HealthMeasureType type) {
		activity = Robolectric.buildActivity(HealthMeasureActivity.class).setup().get();
		JkezAPIMain.initSDK(activity, "YOUR_JKEZ_SDK_KEY");
		// The SDK registers the user with the server asynchronously, so measuring waits until a
		// user id exists.
		waitUntil(() -> AppConfig.currentUser.getUserId() != null);
		activity.listener = listener;
		activity.deviceType = type;
		// The listener and type are assigned first, so the measurement startMeasure begins reports
		// to this listener for this type.
		activity.startMeasure(type);
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(BluetoothClientService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records started services, so the service is built from that intent and
		// created here, which runs its onCreate.
		service = Robolectric.buildService(BluetoothClientService.class, started).create().get();
	}

	private static void idle(long millis) {
		// Moves the main looper's clock forward and runs every task due in that time, which is how
		// scan timeouts and restart delays fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static BluetoothDevice device(String name) {
		// The address is derived from the name length: "RBP" gives 00:11:22:33:44:13.
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:" + (10 + name.length()));
		shadowOf(device).setName(name);
		return device;
	}

	/** Classic discovery finds a device of this name. */
	private BluetoothDevice found(String name) {
		BluetoothDevice device = device(name);
		// Sent the way the system reports a discovered device. idle(0) then delivers it on the
		// main looper.
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		idle(0);
		return device;
	}

	/** The device end of the service's current RFCOMM link. */
	private BluetoothSocket link() throws Exception {
		// Reads commThread from the service and then socket from that thread, since neither is
		// exposed.
		return (BluetoothSocket) field(field(service, "commThread"), "socket");
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField only finds fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * The device sends a frame; waits until the SDK has read it and broadcast the decoded reading (which Robolectric
	 * hands on unparcelled, so the next frame must wait), and the listener has had n calls.
	 */
	private void send(BluetoothSocket link, int n, int... frame) throws Exception {
		// The count is taken before writing, so the wait needs a new reading broadcast and cannot
		// pass on an earlier one.
		long readings = readings();
		shadowOf(link).getInputStreamFeeder().write(bytes(frame));
		// Flushing makes the bytes readable by the service's reading thread.
		shadowOf(link).getInputStreamFeeder().flush();
		waitUntil(() -> readings() > readings && events.size() >= n);
		idle(0);
	}

	private long readings() {
		// matches needs the whole action to fit, so only the three reading broadcasts are counted.
		return shadowOf(activity).getBroadcastIntents().stream().filter(i -> i.getAction().matches("ACTION_DATA_TO_(BP|BS|SCALE)")).count();
	}

	/** What the SDK wrote to the device since the last call. */
	private static byte[] written(BluetoothSocket link, int n) throws Exception {
		waitUntil(() -> {
			try {
				// available throws a checked exception the lambda cannot pass on, so it is
				// rethrown as an assertion failure.
				return shadowOf(link).getOutputStreamSink().available() >= n;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// Everything available is drained, so the next call sees only bytes written after this
		// one.
		byte[] out = new byte[shadowOf(link).getOutputStreamSink().available()];
		shadowOf(link).getOutputStreamSink().read(out);
		return out;
	}

	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	private Map<String, String> upload(int n) {
		// The server keeps uploads in arrival order, so index n is the (n+1)th upload of the test.
		waitUntil(() -> server.data.sdkUploads.size() > n);
		return server.data.sdkUploads.get(n);
	}

	@Test
	public void classicBloodPressureMeasuring() throws Exception {
		start(HealthMeasureType.BTBPTYPE);
		assertEquals(List.of(Context.RECEIVER_NOT_EXPORTED), shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.intentFilter.hasAction("ACTION_DATA_TO_BP")).map(w -> w.flags).toList()); // other apps cannot send them
		// The name is empty until discovery finds a device.
		assertEquals("", AppConfig.deviceName);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// By 3.5 s the SDK has switched the adapter on and started discovery by itself.
		idle(3500);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());

		BluetoothDevice device = found("Fmd Blood Pre");
		assertEquals("Fmd Blood Pre", AppConfig.deviceName);
		// The SDK pairs with the fixed PIN "0000".
		assertArrayEquals("0000".getBytes(), shadowOf(device).getPin());
		waitUntil(() -> events.contains("connected"));
		BluetoothSocket link = link();
		// Waits for two events, found and connected, plus the new reading.
		send(link, 2, 0xFE, 0x6A, 0x00); // idle: the SDK asks for the reading
		assertArrayEquals(bytes(0xFE, 0x6A, 0x11), written(link, 3));
		send(link, 3, 0xFE, 0x6A, 0x01, 0x00, 0x50);
		send(link, 4, 0xFE, 0x6A, 0x02, 120, 80, 72);
		send(link, 4, 0xFE, 0x6A, 0x03, 0x01); // one result or error per cycle
		send(link, 4, 0xFE, 0x6A, 0x00);
		assertArrayEquals(bytes(0xFE, 0x6A, 0x11), written(link, 3));
		// After the idle frame starts a new cycle, the same error frame that was dropped at 720
		// now reaches the listener as its fifth event.
		send(link, 5, 0xFE, 0x6A, 0x03, 0x01);
		assertEquals("[found Fmd Blood Pre, connected, BTBPTYPE MEASURING 0/0/0 80 null, BTBPTYPE NOMAL 120/80/72 80 null,"
				+ " BTBPTYPE ERROR 120/80/72 80 气袋没绑好]", events.toString());
		Map<String, String> stored = upload(0);
		// 10001 is the user id the server gave at start-up, and pcp, pdp and pm hold 120, 80 and
		// 72.
		assertEquals("uploadbpdate 10001 120 80 72 2@0 1.0", stored.get("op") + " " + stored.get("userid") + " " + stored.get("pcp")
				+ " " + stored.get("pdp") + " " + stored.get("pm") + " " + stored.get("facilityModel") + " " + stored.get("vs"));
		idle(4000); // measuring starts again 4 s after an error, 20 s after a result
		assertArrayEquals(bytes(0xFE, 0x6A, 0x10), written(link, 3));
		idle(16000);
		// The second restart command comes when 20 s have passed since the result, so that timer
		// was still pending after the error's 4-second one.
		assertArrayEquals(bytes(0xFE, 0x6A, 0x10), written(link, 3));
	}

	@Test
	public void connectErrorRetriesAndDisconnectReconnects() throws Exception {
		start(HealthMeasureType.BTBPTYPE);
		BluetoothDevice nameless = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:00");
		// A device with no name is skipped, so finishing discovery reports that no device was
		// found.
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, nameless));
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idle(0);
		assertTrue(shadowOf(activity).getBroadcastIntents().stream().anyMatch(i -> "ACTION_NOT_FOUND_DEVICE".equals(i.getAction())));
		// The adapter is still off, so the SDK broadcasts a connect error and the listener hears
		// nothing past found.
		found("RBP"); // Bluetooth is still off: the link fails
		waitUntil(() -> shadowOf(activity).getBroadcastIntents().stream().anyMatch(i -> "ACTION_CONNECT_ERROR".equals(i.getAction())));
		assertEquals("[found RBP]", events.toString());
		BluetoothAdapter.getDefaultAdapter().enable();
		// Once Bluetooth is on, the SDK retries within 2 s and links.
		idle(2000);
		waitUntil(() -> events.contains("connected"));
		((Thread) field(service, "commThread")).interrupt(); // the link drops
		waitUntil(() -> events.size() == 4);
		assertEquals("[found RBP, connected, disconnected, connected]", events.toString());
		BluetoothSocket link = link();
		service.onDestroy(); // the service stops: the link is closed with it
		assertFalse(link.isConnected());
	}

	/** A device of this name is found and linked; the SDK sends it this command first. */
	private BluetoothSocket connect(String name, byte[] command) throws Exception {
		// Counting earlier connects lets one test link several devices in turn.
		long links = events.stream().filter("connected"::equals).count();
		found(name);
		waitUntil(() -> events.stream().filter("connected"::equals).count() > links);
		BluetoothSocket link = link();
		// Null is passed for devices to which the SDK writes nothing on connect.
		if (command != null) {
			assertArrayEquals(command, written(link, command.length));
		}
		return link;
	}

	@Test
	public void classicDevicesCommandsReadingsAndUploads() throws Exception {
		// BTALLTYPE accepts every device below in turn on the same service.
		start(HealthMeasureType.BTALLTYPE);
		// Turned on up front so each link succeeds at once.
		BluetoothAdapter.getDefaultAdapter().enable();
		BluetoothSocket link = connect("BT-BPM", bytes(0xAA, 0x55, 0x10));
		send(link, 3, 0xAA, 0x55, 0x01, 0x00, 0x50);
		send(link, 4, 0xAA, 0x55, 0x02, 120, 80, 72);
		send(link, 5, 0xAA, 0x55, 0x00);
		link = connect("RBP", bytes(0xCC, 0x80, 2, 3, 1, 1, 0, 1));
		send(link, 8, 0xCC, 0x80, 0x02, 0x00, 0x50);
		// This frame gives no listener call, since n stays 8, but the SDK answers it with a new
		// command.
		send(link, 8, 0xCC, 0x80, 0x01);
		assertArrayEquals(bytes(0xCC, 0x80, 2, 3, 1, 2, 0, 2), written(link, 8));
		send(link, 9, 0xCC, 0x80, 0x00, 130, 85, 70);
		assertArrayEquals(bytes(0xCC, 0x80, 2, 3, 1, 4, 0, 4), written(link, 8));
		send(link, 10, 0xCC, 0x80, 0x03, 0x01);
		// These values come back in the fat-scale upload as height 170, sex 1 and age 65.
		JkezAPIMain.setUserInfo(activity, 1, 170, 65); // sex, height, age as the app passes them
		link = connect("Fmd Fat Scale", bytes(0xF1, 0x00, 0x01, 0x00, 0xAA, 0x41, 0x01, 0xEB));
		send(link, 13, 0xCF, 0x5A, 0x04, 0x02, 0x8E, 0x00, 0xDC, 0x02, 0x1C, 0x01, 0xF4, 0x00, 0x1E, 8, 0x05, 0xDC);
		link = connect("Fmd Human Scale", null);
		// Weight 0x028A is 650, giving 65.0. The event still shows the previous 22.0 fat, while
		// this upload has no fat at all.
		send(link, 16, 0xCF, 0x5A, 0x01, 0x02, 0x8A);
		link = connect("Fmd Blood Sugar", null);
		send(link, 19, 0xFE, 0x5B, 0x06);
		send(link, 20, 0xFE, 0x5B, 0x00, 0x00, 0x38);
		send(link, 21, 0xFE, 0x5B, 0x08);
		// This meter speaks text: the SDK sends "BT:9" and the reading arrives as "BG:6.1".
		link = connect("BT-BGM", "BT:9".getBytes());
		send(link, 24, 'B', 'G', ':', '6', '.', '1');
		assertEquals("[found BT-BPM, connected, BTBPTYPE MEASURING 0/0/0 80 null, BTBPTYPE NOMAL 120/80/72 80 null,"
				+ " BTBPTYPE ERROR 120/80/72 80 设备已经关闭, found RBP, connected, BTBPTYPE MEASURING 0/0/0 80 null,"
				+ " BTBPTYPE NOMAL 130/85/70 80 null, BTBPTYPE ERROR 130/85/70 80 漏气或者绑带过松, found Fmd Fat Scale, connected,"
				+ " BTSCALETYPE NOMAL 65.4 22.0 null, found Fmd Human Scale, connected, BTSCALETYPE NOMAL 65.0 22.0 null,"
				+ " found Fmd Blood Sugar, connected, BTBSTYPE MEASURING 0.0 请滴血进行测量 null, BTBSTYPE NOMAL 5.6 请滴血进行测量 null,"
				+ " BTBSTYPE ERROR 5.6 请滴血进行测量 错误请重新测量, found BT-BGM, connected, BTBSTYPE NOMAL 6.1 null null]",
				events.toString());
		assertEquals("3 130", upload(0).get("factory") + " " + upload(1).get("pcp"));
		Map<String, String> fat = upload(2);
		// Decimal readings are uploaded times 100, so 65.4 becomes 6540 and 3.0 becomes 300, while
		// visceral fat and BMR go as read.
		assertEquals("2 6540 2200 5400 5000 300 8 1500 170 1 65", fat.get("type") + " " + fat.get("weight") + " " + fat.get("fat")
				+ " " + fat.get("moisture") + " " + fat.get("muscle") + " " + fat.get("skeleton") + " " + fat.get("visceralFat")
				+ " " + fat.get("bmr") + " " + fat.get("height") + " " + fat.get("sex") + " " + fat.get("age"));
		assertEquals("1 6500 null", upload(3).get("type") + " " + upload(3).get("weight") + " " + upload(3).get("fat"));
		assertEquals("uploadbdsdata 5.6 6.1", upload(4).get("op") + " " + upload(4).get("bds") + " " + upload(5).get("bds"));
	}

	/** Classic discovery finds nothing; BLE scans (a second time after another classic round) and finds this device. */
	private BluetoothGatt bleConnect(String name) {
		// Without the LE feature the SDK would not fall back to BLE scanning.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		start(HealthMeasureType.BTBPTYPE);
		idle(2500 + 10000);
		assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering()); // scan timeout
		idle(2000);
		assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().size());
		idle(10000 + 500 + 10000 + 2000); // BLE finds nothing, classic neither, BLE again
		// The callback is taken after the second BLE round, when the SDK is scanning again.
		ScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().iterator().next();
		BluetoothDevice device = device(name);
		scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -60, 0));
		assertEquals(name, AppConfig.deviceName);
		// The GATT connection starts 1 s after the scan result.
		idle(1000);
		BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
		BluetoothGattService gattService = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(),
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		// 00002902 is the standard Client Characteristic Configuration descriptor, which the SDK
		// writes to turn notifications on.
		characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
				BluetoothGattDescriptor.PERMISSION_WRITE));
		gattService.addCharacteristic(characteristic);
		shadowOf(gatt).addDiscoverableService(gattService);
		// Reporting the link as connected lets the SDK discover the service built above and enable
		// notifications.
		shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		idle(0);
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
		return gatt;
	}

	/** The device notifies a value. */
	private static void notify(BluetoothGatt gatt, int... frame) {
		// Uses the only characteristic bleConnect built, on the only service.
		BluetoothGattCharacteristic characteristic = gatt.getServices().get(0).getCharacteristics().get(0);
		characteristic.setValue(bytes(frame));
		// Called directly, as the Bluetooth stack would on a notification.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
		idle(0);
	}

	@Test
	public void scanTimeoutFallsBackToBleMeasuring() throws Exception {
		BluetoothGatt gatt = bleConnect("Fmd Blood Pre");
		notify(gatt, 0xFE, 0x6A, 0x00);
		// Over BLE, the SDK answers the idle frame with the same 0x11 command as over the classic
		// link.
		assertArrayEquals(bytes(0xFE, 0x6A, 0x11), shadowOf(gatt).getLatestWrittenBytes());
		notify(gatt, 0xFE, 0x6A, 0x02, 120, 80, 72);
		// Pressure is 0 here because no progress frame was sent before the result.
		assertEquals("[found Fmd Blood Pre, found Fmd Blood Pre, connected, BTBPTYPE NOMAL 120/80/72 0 null]", events.toString());
		assertEquals("uploadbpdate 120", upload(0).get("op") + " " + upload(0).get("pcp"));
		idle(20000);
		// Twenty seconds after the result, the restart command is written to the characteristic.
		assertArrayEquals(bytes(0xFE, 0x6A, 0x10), shadowOf(gatt).getLatestWrittenBytes());
	}

	@Test
	public void bleYuwellProgressWatchdog() throws Exception {
		BluetoothGatt gatt = bleConnect("Yuwell BloodPressure");
		notify(gatt, 0xFE, 0x6A, 0x01, 0x00, 0x50); // every BLE value is read by the first, blanked branch
		waitUntil(() -> events.size() == 5); // nothing more within 3 s
		notify(gatt, 0xFE, 0x6A, 0x02, 118, 76, 66);
		assertEquals("[found Yuwell BloodPressure, found Yuwell BloodPressure, connected, BTBPTYPE MEASURING 0/0/0 80 null,"
				+ " BTBPTYPE ERROR 0/0/0 80 测量错误,请重新测量, BTBPTYPE NOMAL 118/76/66 80 测量错误,请重新测量]", events.toString());
		// A result that comes after the watchdog error is still uploaded with its own value.
		assertEquals("118", upload(0).get("pcp"));
	}
}
