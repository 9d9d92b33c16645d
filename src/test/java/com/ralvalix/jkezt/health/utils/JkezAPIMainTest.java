/*
 * Tests JkezAPIMain's entry points and the helpers they rely on against the test server from
 * ServerTestBase, whose received requests are read back from the lists in server.data. Each test
 * makes a call, then uses waitUntil to wait for background work to show up in shared preferences,
 * AppConfig statics or those server lists. AppConfig.currentUser, AppConfig.loggingEnabled and
 * BluetoothHelper.adapter are static, so one test's values stay visible to code run later.
 */
package com.ralvalix.jkezt.health.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltetor.ServerTestBase;
import com.ralvalix.jkezt.analyze.BpAnalyzer;
import com.ralvalix.jkezt.bluetoothUtil.BluetoothHelper;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.configure.AppConfigure;
import com.ralvalix.jkezt.health.api.adapter.HealthApiAdapter;
import com.ralvalix.jkezt.model.PrefKeys;
import com.ralvalix.jkezt.utils.PasswordEncoder;
import com.ralvalix.jkezt.xml.KeyValueStore;
import com.ralvalix.jkezt.xml.XmlRecordParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The SDK's public entry points, against the replacement server's /jkezapp. */
public class JkezAPIMainTest extends ServerTestBase {

	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences store the SDK writes the user id and login number to, so assertions
	 * read what the SDK persisted.
	 */
	private final SharedPreferences prefs = context.getSharedPreferences(AppConfigure.PREFS_NAME, Context.MODE_PRIVATE);

	@Test
	public void initSdkRegistersDeviceAndKeyCheckKeepsMeasuringShut() {
		// Seeds a login state before initSDK; the height expected below, 182, is this same number.
		prefs.edit().putInt(PrefKeys.LOGIN_STATE, 182).commit();
		// initSDK's background work is done once this flag is false again, which is what the wait
		// below polls for.
		AppConfig.loggingEnabled = true;
		HealthMeasureActivity activity = Robolectric.buildActivity(HealthMeasureActivity.class).setup().get();
		JkezAPIMain.initSDK(activity, "YOUR_JKEZ_SDK_KEY");
		// Checked straight after initSDK, before any wait, so these profile values are set on the
		// calling thread.
		assertEquals("182 1 20", AppConfig.currentUser.getHeight() + " " + AppConfig.currentUser.getSex() + " " + AppConfig.currentUser.getAge());
		waitUntil(() -> !AppConfig.loggingEnabled && AppConfig.currentUser.getUserId() != null);
		assertEquals("10001 10001 JK10001", AppConfig.currentUser.getUserId() + " " + prefs.getString(PrefKeys.USER_ID, null)
				+ " " + prefs.getString(PrefKeys.LOGIN_NO, null));
		// The first device record the server received; its fields are joined with spaces so one
		// assertion shows every value.
		Map<String, String> device = server.data.sdkDevices.get(0);
		assertEquals("1.0 NO 03 37 LS_JKEZ_0337_2.5 JKEZ-CLSDK NO 0", device.get("ver") + " " + device.get("imei") + " "
				+ device.get("cmid") + " " + device.get("csid") + " " + device.get("vs") + " " + device.get("logintype") + " "
				+ device.get("appkey") + " " + device.get("lat"));

		// The key check failed, so a blood pressure measure only raises the toast and starts no
		// service.
		activity.initBluetooth(HealthMeasureType.BTBPTYPE, null);
		assertEquals("请核对APPKEY", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedService());

		AppConfig.loggingEnabled = true;
		// With the server stopped, initSDK must still clear loggingEnabled, or this wait would not
		// end.
		server.stop(); // the check cannot reach the server: that too keeps measuring shut
		JkezAPIMain.initSDK(activity, "YOUR_JKEZ_SDK_KEY");
		waitUntil(() -> !AppConfig.loggingEnabled);
	}

	@Test
	public void offlineOrWithoutSdkUserNothingIsSent() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored after going offline.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		prefs.edit().putString(PrefKeys.USER_ID, "10007").commit();
		goOffline();
		JkezAPIMain.initSDK(context, "YOUR_JKEZ_SDK_KEY");
		// Offline, initSDK takes the stored id 10007 and a height of 170 without reaching the
		// server.
		assertEquals("10007 170", AppConfig.currentUser.getUserId() + " " + AppConfig.currentUser.getHeight());
		HealthApiAdapter.uploadBpData(context, new BTBpData());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// Without a user id, the blood sugar and body fat uploads below send nothing.
		AppConfig.currentUser.setId(null);
		HealthApiAdapter.uploadBsData(context, new BTBsData());
		HealthApiAdapter.uploadBodyFatData(context, new BtScaleData());
		AppConfig.currentUser.setId("10007");
		// Debug is on only around the scale upload, so the HealthApiAdapter log holds just its URL
		// line.
		JkezAPIMain.setDebug(true);
		HealthApiAdapter.uploadScaleData(context, new BtScaleData());
		JkezAPIMain.setDebug(false);
		assertEquals("URL:http://apps.server.example:80/jkezapp/uploadelsdata", ShadowLog.getLogsForTag("HealthApiAdapter").get(0).msg);
		waitUntil(() -> !server.data.sdkUploads.isEmpty());
		// One upload in all shows the offline and id-less calls sent nothing; zero devices shows
		// the offline initSDK registered none.
		assertEquals("1 uploadelsdata 10007 0", server.data.sdkUploads.size() + " " + server.data.sdkUploads.get(0).get("op") + " "
				+ server.data.sdkUploads.get(0).get("id") + " " + server.data.sdkDevices.size());
	}

	private static JkezAPIData account(String account, String pwd) {
		JkezAPIData data = new JkezAPIData();
		data.setAccount(account);
		data.setPwd(pwd);
		return data;
	}

	@Test
	public void bindAccountRegistersThenLogsIn() {
		// A fresh user, so the user id checked below can only come from this binding.
		AppConfig.currentUser = new PrefKeys();
		// A null account, an empty account and an empty password are all refused: the server
		// records just one account below.
		JkezAPIMain.bindAccount(context, null);
		JkezAPIMain.bindAccount(context, account("", "secret"));
		JkezAPIMain.bindAccount(context, account("13800000000", ""));
		JkezAPIMain.bindAccount(context, account("13800000000", "secret"));
		waitUntil(() -> prefs.getString(PrefKeys.USER_ID, null) != null);
		assertEquals("20001 20001 13800000000", AppConfig.currentUser.getUserId() + " " + prefs.getString(PrefKeys.USER_ID, null)
				+ " " + prefs.getString(PrefKeys.LOGIN_NO, null));
		assertEquals(1, server.data.sdkAccounts.size());
		// The server gets the password as the encoded form in upper case.
		assertEquals(PasswordEncoder.encode("secret").toUpperCase(), server.data.sdkAccounts.get(0).get("psd"));
		JkezAPIMain.bindAccount(context, account("+8613900000000", "secret")); // the form keeps the plus
		waitUntil(() -> "20002".equals(prefs.getString(PrefKeys.USER_ID, null)));
		assertEquals("+8613900000000", prefs.getString(PrefKeys.LOGIN_NO, null));
	}

	@Test
	public void replyFieldBeforeAnyListIsDropped() throws Exception {
		// Only id is collected, records are read from info lists, and success is the reply's own
		// text.
		XmlRecordParser parser = new XmlRecordParser(new String[] {"id"});
		parser.setListTags(new String[] {"info"});
		parser.setRecordTag("success");
		List<KeyValueStore> stores = parser.parse("<response><success>400</success><id>7</id><info><id>8</id></info></response>");
		// The id 7 outside any info list makes no record: one store results, holding 8, while
		// getText returns 400.
		assertEquals("400 1 8", parser.getText() + " " + stores.size() + " " + stores.get(0).getValue("id"));
	}

	@Test
	public void bluetoothOnAndOff() {
		BluetoothHelper.adapter = BluetoothAdapter.getDefaultAdapter();
		JkezAPIMain.openBluetooth();
		assertTrue(BluetoothHelper.adapter.isEnabled());
		JkezAPIMain.closeBluetooth();
		assertFalse(BluetoothHelper.adapter.isEnabled());
	}

	@Test
	public void debugSwitchGatesLogging() {
		JkezAPIMain.setDebug(false);
		new BpAnalyzer().analyze(new byte[] {0});
		assertTrue(ShadowLog.getLogsForTag("UREBtAnalyze").isEmpty());
		JkezAPIMain.setDebug(true);
		new BpAnalyzer().analyze(new byte[] {0});
		JkezAPIMain.setDebug(false);
		assertEquals("lenght1", ShadowLog.getLogsForTag("UREBtAnalyze").get(0).msg);
	}

	@Test
	public void pairingRequestAnsweredWithDevicePin() {
		String[][] cases = {{"Fmd Blood Pre", "0000"}, {"YiCheng BG", "1234"}, {"Mi Band", null}};
		for (String[] c : cases) {
			// The address ends in 10 plus the name's length (23, 20, 17), so each case uses its
			// own device.
			BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:" + (10 + c[0].length()));
			shadowOf(device).setName(c[0]);
			context.sendBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
			// Runs the pairing receiver, which is called through the main looper.
			ShadowLooper.idleMainLooper();
			assertArrayEquals(c[0], c[1] == null ? null : c[1].getBytes(), shadowOf(device).getPin());
			// A name with no known pin, such as the last case, gets neither a pin nor a
			// confirmation.
			assertEquals(c[0], c[1] == null ? null : Boolean.TRUE, shadowOf(device).getPairingConfirmation()); // others: the user decides
		}
	}
}
