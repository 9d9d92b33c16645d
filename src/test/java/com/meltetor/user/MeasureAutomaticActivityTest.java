/*
 * Tests automatic Bluetooth measuring. One test runs the real screen: the vendor SDK refuses its
 * app key, the search dialog stays up and no listener is kept. The other tests use BehindTheGate,
 * which keeps the listener the screen passes to initBluetooth. They then call that listener the
 * way the SDK would, as in found device, connected, measuring, error, result and disconnect. Along
 * the way they check the dialog tip, the value fields and the reading that the submit button
 * stores on the server.
 */
package com.meltetor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meltetor.android.R;
import com.meltetor.util.ActivityCollector;
import com.ralvalix.jkezt.bluetoothUtil.BluetoothHelper;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureState;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MeasureAutomaticActivityTest extends HealthTestBase {

	/**
	 * The screen as it is, and the listener it hands to the SDK's initBluetooth: the SDK's app-key check still refuses
	 * it, and the test drives the listener as the SDK would behind that check.
	 */
	public static class BehindTheGate extends MeasureAutomaticActivity {
		/**
		 * The listener from the most recent initBluetooth call; it stays null until the screen
		 * calls it.
		 */
		HealthMeasureListener listener;

		@Override
		public void initBluetooth(HealthMeasureType type, HealthMeasureListener listener) {
			// The real setup still runs first, so the screen's own state is the same as in
			// production.
			super.initBluetooth(type, listener);
			this.listener = listener;
		}
	}

	/**
	 * Opens automatic measuring for today with the given type: 0 weight, 1 glucose, 2 pressure.
	 */
	static <T extends MeasureAutomaticActivity> T measure(Class<T> type, int measure) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("type", measure).putExtra("date", day(0)));
	}

	static TextView tip() {
		// The tip text of the most recently shown dialog, which is the search and progress dialog
		// once again is tapped.
		return ShadowDialog.getLatestDialog().findViewById(R.id.tip);
	}

	@Test
	public void searchingIsRefusedForTheAppKey() {
		// The flag is set here and the test waits below until it is false again, which shows that
		// the SDK's check has finished.
		AppConfig.loggingEnabled = true; // as the SDK starts, before its server answers the app-key check
		HealthDataDetailActivity detail = HealthDataDetailActivityTest.detail(2, day(0));
		detail.findViewById(R.id.measure).performClick();
		// Opened from the detail screen's measure button, so the intent is the one production
		// sends.
		ActivityController<MeasureAutomaticActivity> controller = Robolectric.buildActivity(MeasureAutomaticActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup();
		MeasureAutomaticActivity screen = controller.get();
		assertEquals("血压自动录入", text(screen, R.id.title));
		assertTrue(text(screen, R.id.time).startsWith(new SimpleDateFormat("yyyy年MM月dd日").format(new Date())));
		waitUntil(() -> !AppConfig.loggingEnabled);

		// Searching after the refusal shows the app-key toast, yet the search dialog stays up.
		screen.findViewById(R.id.again).performClick();
		assertEquals("请核对APPKEY", ShadowToast.getTextOfLatestToast());
		assertEquals("正在检索蓝牙设备", tip().getText().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// No listener is kept on the screen when the SDK refuses.
		assertNull(ReflectionHelpers.getField(screen, "listener"));
		assertTrue(BluetoothHelper.adapter.isEnabled());
		// Destroying the screen turns Bluetooth off again and removes the screen from
		// ActivityCollector's list.
		controller.destroy();
		assertFalse(BluetoothHelper.adapter.isEnabled());
		assertFalse(ReflectionHelpers.<List<?>>getStaticField(ActivityCollector.class, "activities").contains(screen));
	}

	@Test
	public void pressureTheSdkReportsIsShownAndSubmitted() {
		BehindTheGate screen = measure(BehindTheGate.class, 2);
		// Submitting before any result only shows a toast.
		screen.findViewById(R.id.submit).performClick();
		assertEquals("尚未录入数据", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.again).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();

		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		// The shadow device needs a name, because the tip shows it after "找到设备:".
		shadowOf(device).setName("BP-1");
		screen.listener.onHealthFindDevice(device);
		assertEquals("找到设备:BP-1", tip().getText().toString());
		screen.listener.onHealthConnected();
		assertEquals("连接成功，等待测量", tip().getText().toString());
		// On connect, the dialog hides its progress indicator while the tip changes.
		assertEquals(View.GONE, dialog.findViewById(R.id.pro).getVisibility());
		BTBpData data = new BTBpData();
		data.setErrtext("袖带过松");
		screen.listener.onHealthDeviceReceiveData(HealthMeasureType.BTBPTYPE, HealthMeasureState.MEASURING, data);
		assertEquals("测量中...", tip().getText().toString());
		// The same data object is reused, and the ERROR state shows its errtext in the tip.
		screen.listener.onHealthDeviceReceiveData(HealthMeasureType.BTBPTYPE, HealthMeasureState.ERROR, data);
		assertEquals("异常:袖带过松", tip().getText().toString());
		data.setHret(121);
		data.setLret(79);
		data.setHeart(70);
		// A NOMAL result fills the three pressure fields, and the dialog then closes by itself.
		screen.listener.onHealthDeviceReceiveData(HealthMeasureType.BTBPTYPE, HealthMeasureState.NOMAL, data);
		assertEquals("测量完成 121 79 70", tip().getText() + " " + text(screen, R.id.pressure_high_data) + " "
				+ text(screen, R.id.pressure_low_data) + " " + text(screen, R.id.pressure_rate_data));
		waitUntil(() -> !dialog.isShowing());

		screen.findViewById(R.id.submit).performClick();
		waitUntil(screen::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The stored map has the three values as doubles, in this key order, for user 1 today.
		assertEquals("{blood_systolic_pressure=121.0, blood_diastolic_pressure=79.0, heart_rate=70.0}",
				server.data.latest(1, day(0), "heart_rate").values.toString());
	}

	@Test
	public void scaleAndGlucoseResultsAndDisconnect() {
		// These preferences are read when the weight screen opens and copied into
		// AppConfig.currentUser, as the next assertion checks.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putInt("sex", 1).putInt("height", 170).putInt("age", 44).apply();
		BehindTheGate weight = measure(BehindTheGate.class, 0);
		assertEquals("体重自动录入 1 170 44", text(weight, R.id.title) + " " + AppConfig.currentUser.getGender() + " "
				+ AppConfig.currentUser.getHeight() + " " + AppConfig.currentUser.getAge());
		weight.findViewById(R.id.again).performClick();
		Dialog weightDialog = ShadowDialog.getLatestDialog();
		BtScaleData scale = new BtScaleData();
		scale.setErrtext("称重超时");
		weight.listener.onHealthDeviceReceiveData(HealthMeasureType.BTSCALETYPE, HealthMeasureState.ERROR, scale);
		assertEquals("异常:称重超时", tip().getText().toString());
		scale.setWeight("66.2");
		weight.listener.onHealthDeviceReceiveData(HealthMeasureType.BTSCALETYPE, HealthMeasureState.NOMAL, scale);
		assertEquals("测量完成 66.2", tip().getText() + " " + text(weight, R.id.weight_data));
		// A disconnect after a result replaces the tip rather than closing the dialog at once.
		weight.listener.onHealthDeviceDisconnect();
		assertEquals("蓝牙已经断开", tip().getText().toString());

		BehindTheGate sugar = measure(BehindTheGate.class, 1);
		sugar.findViewById(R.id.again).performClick();
		BTBsData glucose = new BTBsData();
		glucose.setBsResult(5.5f);
		sugar.listener.onHealthDeviceReceiveData(HealthMeasureType.BTBSTYPE, HealthMeasureState.NOMAL, glucose);
		assertEquals("测量完成 5.5", tip().getText() + " " + text(sugar, R.id.suger_data));
		Dialog sugarDialog = ShadowDialog.getLatestDialog();
		// Both dialogs, each from its own screen, still close on their own after a result.
		waitUntil(() -> !weightDialog.isShowing() && !sugarDialog.isShowing());
	}
}
