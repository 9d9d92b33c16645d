/*
 * Connects to Bluetooth health meters (blood pressure, blood sugar and scales) and routes their
 * readings to a HealthMeasureListener and an upload adapter. Callbacks from BleWrapper are posted
 * to the UI thread as small task objects; raw characteristic bytes go to DataParseTask, and parsed
 * readings come back through BtActionDataToLow or BtActionDataToHigh. Those methods pick a handler
 * by matching substrings of AppConfig.deviceName, set progress or error text, forward the data and
 * upload successful readings. initBluetooth must run first, because it stores the listener and
 * starts measuring. The activity's fields (bleWrapper, listener, notifyCharacteristic, handler)
 * are shared by all of these paths.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

import com.ralvalix.jkezt.bluetooth.ble.BleScanning;
import com.ralvalix.jkezt.bluetooth.ble.BleWrapper;
import com.ralvalix.jkezt.bluetooth.ble.BleWrapperUiCallbacks;
import com.ralvalix.jkezt.analyze.BpAnalyzer;
import com.ralvalix.jkezt.analyze.BpProtocolAnalyzer;
import com.ralvalix.jkezt.analyze.BsAnalyzer;
import com.ralvalix.jkezt.analyze.BsProtocolAnalyzer;
import com.ralvalix.jkezt.analyze.MbbBpAnalyzer;
import com.ralvalix.jkezt.analyze.PgBpAnalyzer;
import com.ralvalix.jkezt.analyze.RdeAnalyzer;
import com.ralvalix.jkezt.analyze.YiChengAnalyzer;
import com.ralvalix.jkezt.analyze.YuWellAnalyzer;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.api.adapter.HealthApiAdapter;
import com.ralvalix.jkezt.health.api.analyzeui.BpMeasureTimer;
import com.ralvalix.jkezt.health.api.analyzeui.BpResultDispatcher;
import com.ralvalix.jkezt.health.api.analyzeui.MeasureResultDispatcher;
import com.ralvalix.jkezt.health.api.analyzeui.MeasureSender;
import com.ralvalix.jkezt.health.api.listener.MeasureResultCallback;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.utils.AppVersionUtils;
import com.ralvalix.jkezt.utils.LogUtils;

import java.util.List;

public class HealthMeasureUIActivity extends MeasureActivity implements
		BleWrapperUiCallbacks {
	/**
	 * Set only by initBluetooth, and only when the app key and logging checks pass.
	 */
	HealthMeasureType deviceType;// 健康设备类型
	/**
	 * Created lazily in BtActionNotFoundDevice, so it stays null until that path runs; onDestroy
	 * checks for null before closing it.
	 */
	BleWrapper bleWrapper = null;
	BleScanning bleScanning = null;
	HealthMeasureListener listener;
	/**
	 * Bound to the looper of the thread that builds the activity; postDeviceTaskDelayed posts
	 * through it, while the other delay helpers create a fresh Handler on the calling thread.
	 */
	Handler handler = new Handler();

	PgBpAnalyzer pgBpAnalyzer = null;
	YuWellAnalyzer yuWellAnalyzer = null;
	RdeAnalyzer rdeAnalyzer = null;
	MbbBpAnalyzer mbbBpAnalyzer = null;
	BpProtocolAnalyzer bpProtocolAnalyzer = null;
	BpAnalyzer bpAnalyzer = null;
	BsAnalyzer bsAnalyzer = null;
	BsProtocolAnalyzer bsProtocolAnalyzer = null;
	YiChengAnalyzer yiChengAnalyzer = null;

	@Override
	public void uiDeviceDisconnected(BluetoothGatt gatt,
			BluetoothDevice device) {
		LogUtils.log("HealthMeasureActivity", "uiDeviceDisconnected");
		// reset() is static, so it clears class-wide analyzer state rather than anything held in
		// the bsProtocolAnalyzer field.
		BsProtocolAnalyzer.reset();
		// Disconnect handling is posted to the UI thread instead of running inside the Bluetooth
		// callback.
		runOnUiThread(new DisconnectTask(this, device));
	}

	@Override
	public void uiSuccessfulWrite(BluetoothGatt gatt, BluetoothDevice device,
			BluetoothGattService service,
			BluetoothGattCharacteristic characteristic, String description) {

	}

	@Override
	public void uiFailedWrite(BluetoothGatt gatt, BluetoothDevice device,
			BluetoothGattService service,
			BluetoothGattCharacteristic characteristic, String description) {

	}

	@Override
	public void uiGotNotification(BluetoothGatt gatt, BluetoothDevice device,
			BluetoothGattService service,
			BluetoothGattCharacteristic characteristic) {

	}

	@Override
	public void uiNewValueForCharacteristic(BluetoothGatt gatt,
			BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic ch, String strValue,
			int intValue, byte[] rawValue, String timestamp) {
		LogUtils.log("HealthMeasureActivity", "uiNewValueForCharacteristic");
		// Stays empty for null or zero-length values, so the log line then shows just the prefix.
		String hexValue = "";
		if (rawValue != null && rawValue.length > 0) {
			final StringBuilder stringBuilder = new StringBuilder(rawValue.length);
			for (byte byteChar : rawValue)
				stringBuilder.append(String.format("%02X", byteChar));
			hexValue = "0x" + stringBuilder.toString();
		}
		LogUtils.log("HealthMeasureActivity", "mAsciiValue " + hexValue);
		// Parsing runs on the UI thread; rawValue is passed as is, even when it is null.
		runOnUiThread(new DataParseTask(this, rawValue));
	}

	@Override
	public void uiNewRssiAvailable(BluetoothGatt gatt,
			BluetoothDevice device, int rssi) {

	}

	@Override
	public void uiDeviceConnected(final BluetoothGatt gatt,
			final BluetoothDevice device) {
		runOnUiThread(new ConnectedTask(this));
	}

	@Override
	public void uiDeviceFound(BluetoothDevice device, int rssi,
			byte[] scanRecord) {
		if (listener != null)
			listener.onHealthFindDevice(device);
	}

	@Override
	public void uiAvailableServices(BluetoothGatt gatt,
			BluetoothDevice device, List<BluetoothGattService> services) {
		LogUtils.log("HealthMeasureActivity", "uiAvailableServices  "
				+ device.getAddress());
		// Walks the wrapper's cached services rather than the services argument, and asks for the
		// characteristics of each one; those arrive later through uiCharacteristicForService.
		for (BluetoothGattService service : bleWrapper.getCachedServices()) {
			LogUtils.log("HealthMeasureActivity", "server --  uuid "
					+ service.getUuid());
			bleWrapper.getCharacteristicsForService(service);
		}
	}

	@Override
	public void uiCharacteristicForService(BluetoothGatt gatt,
			BluetoothDevice device, BluetoothGattService service,
			List<BluetoothGattCharacteristic> chars) {
		LogUtils.log("HealthMeasureActivity", "uiCharacteristicForService");
		// Each characteristic list is handed to ServiceDiscoveredTask on the UI thread.
		runOnUiThread(new ServiceDiscoveredTask(this, chars));
	}

	@Override
	public void uiCharacteristicsDetails(BluetoothGatt gatt,
			BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic characteristic) {

	}

	/**
	 * Target of the delayed "BT:0" write that handleBsDataDelayed sends after a type 1 reading.
	 */
	BluetoothGattCharacteristic notifyCharacteristic;

	/**
	 * The write runs after delay milliseconds, on the looper of the thread that calls this method;
	 * type is passed through to WriteDataTask.
	 */
	final void writeCharacteristicDelayed(BluetoothGattCharacteristic characteristic, String data, int delay, int type) {
		new Handler().postDelayed(new WriteDataTask(this, type, characteristic, data), delay);
	}

	/**
	 * These static helpers take the activity as an argument so the task classes can schedule
	 * follow-up steps. Most of them use fixed delays of 1000 or 3000 ms.
	 */
	static void postStepDelayed(HealthMeasureUIActivity activity, long delay, int measureType) {
		new Handler().postDelayed(new SendCommandTask(activity, measureType), delay);
	}

	static void postDeviceTaskDelayed(HealthMeasureUIActivity activity, BluetoothDevice device) {
		DeviceFoundTask task = new DeviceFoundTask(activity, device);
		activity.handler.postDelayed(task, 1000L);
	}

	static void writeCharacteristicLater(HealthMeasureUIActivity activity,
			BluetoothGattCharacteristic characteristic, String data) {
		// Uses a fixed 1000 ms delay and type 4.
		activity.writeCharacteristicDelayed(characteristic, data, 1000, 4);
	}

	static void connectDevice(HealthMeasureUIActivity activity, BluetoothDevice device) {
		// connect passes true, while connectNew below passes false for the same address.
		activity.bleWrapper.connect(device.getAddress(), true);
	}

	static void postCharacteristicTask(HealthMeasureUIActivity activity,
			BluetoothGattCharacteristic characteristic) {
		new Handler().postDelayed(new WriteCharacteristicTask(activity, characteristic), 3000L);
	}

	static void connectNewDevice(HealthMeasureUIActivity activity, BluetoothDevice device) {
		activity.bleWrapper.connectNew(device.getAddress(), false);
	}

	static void postQueryCommandTask(HealthMeasureUIActivity activity,
			BluetoothGattCharacteristic characteristic) {
		new Handler().postDelayed(new WriteQueryCommandTask(activity, characteristic), 3000L);
	}

	/**
	 * Blood-pressure readings for the BT-BPM name are forwarded unchanged to the dispatcher.
	 */
	private void handleBpData(BTBpData data) {
		MeasureResultDispatcher.dispatchBp(this, data, listener);
	}

	private void handleBpDataDelayed(BTBpData data, int type) {
		// The step listener carries the type (2 or 4), so the dispatcher can schedule the next
		// step for the path that called it.
		BpResultDispatcher.dispatch(this, data, listener,
				new MeasureStepListener(this, type));
	}

	/**
	 * Type 0 is a valid reading: it is sent with code 2 and uploaded. Types 1 and 2 set an
	 * out-of-range error text and are sent with code 3. Any other type is dropped.
	 */
	private void handleBsData(BTBsData data) {
		if (data.getType() == 0) {
			MeasureSender.send(2, HealthMeasureType.BTBSTYPE, data, listener);
			HealthApiAdapter.uploadBsData(this, data);
		} else if (data.getType() == 1) {
			data.setErrtext("血糖浓度低于1.1mmol/L");
			MeasureSender.send(3, HealthMeasureType.BTBSTYPE, data, listener);
		} else if (data.getType() == 2) {
			data.setErrtext("血糖浓度高于33.3mmol/L");
			MeasureSender.send(3, HealthMeasureType.BTBSTYPE, data, listener);
		}
	}

	private void handleBsDataDelayed(BTBsData data, int type) {
		// A type 1 reading schedules "BT:0" on notifyCharacteristic 500 ms later. The reading is
		// dispatched straight away either way.
		if (1 == data.getType()) {
			writeCharacteristicDelayed(notifyCharacteristic, "BT:0", 500, type);
		}
		MeasureResultDispatcher.dispatchBs(this, data, listener);
	}

	private void handleScaleData(BtScaleData data) {
		// Type 1 uploads weight data and type 4 uploads full body-fat data. Type 0 and types above 4
		// are ignored.
		if (data.getType() == 1) {
			MeasureSender.send(2, HealthMeasureType.BTSCALETYPE, data, listener);
			HealthApiAdapter.uploadScaleData(this, data);
		} else if (data.getType() == 2) {
			data.setErrtext("连接蓝牙错误");
			MeasureSender.send(3, HealthMeasureType.BTSCALETYPE, data, listener);
		} else if (data.getType() == 3) {
			data.setErrtext("脂肪错误");
			MeasureSender.send(3, HealthMeasureType.BTSCALETYPE, data, listener);
		} else if (data.getType() == 4) {
			MeasureSender.send(2, HealthMeasureType.BTSCALETYPE, data, listener);
			HealthApiAdapter.uploadBodyFatData(this, data);
		}
	}

	private void handleRbpData(BTBpData data, int type) {
		// The reply listener carries the caller's type (2 or 4). Type 0 sends the result, replies
		// 0 and then uploads. Type 1 only replies 1. Type 2 sends progress with code 1. Type 3
		// sends an error. Other types are ignored.
		MeasureResultCallback callback = new RbpReplyListener(this, type);
		if (data.getType() == 0) {
			MeasureSender.send(2, HealthMeasureType.BTBPTYPE, data, listener);
			callback.onResult(0);
			HealthApiAdapter.uploadBpData(this, data);
		} else if (data.getType() == 1) {
			callback.onResult(1);
		} else if (data.getType() == 2) {
			MeasureSender.send(1, HealthMeasureType.BTBPTYPE, data, listener);
		} else if (data.getType() == 3) {
			String errtext = "错误，请重新测量";
			// Error codes 1 to 4 each pick a specific text; any other code keeps the generic retry
			// message.
			if (1 == data.getErr()) {
				errtext = "漏气或者绑带过松";
			} else if (2 == data.getErr()) {
				errtext = "没有正确佩戴，测量错误";
			} else if (3 == data.getErr()) {
				errtext = "没有检测到信号，测量错误";
			} else if (4 == data.getErr()) {
				errtext = "电池电量低";
			}
			data.setErrtext(errtext);
			MeasureSender.send(3, HealthMeasureType.BTBPTYPE, data, listener);
		}
	}

	@Override
	public void BtActionDataToLow(Object data) {
		if (data != null) {
				// The name is matched by substring, in this order, and the first match wins. The
				// cast assumes the data class fits that device family; a mismatch throws
				// ClassCastException.
				if(AppConfig.deviceName.contains("Fmd Blood Pre")){
					// The low path passes 2 as the type to the shared helpers, where
					// BtActionDataToHigh passes 4.
					handleBpDataDelayed((BTBpData)data, 2);
				}else if (AppConfig.deviceName.contains("BT-BPM")) {
					handleBpData((BTBpData)data);
				}else if(AppConfig.deviceName.contains("RBP")){
					handleRbpData((BTBpData)data, 2);
				}else if(AppConfig.deviceName.contains("Fmd Human Scale")){
					handleScaleData((BtScaleData)data);
				}else if(AppConfig.deviceName.contains("Fmd Fat Scale")){
					handleScaleData((BtScaleData)data);
				}else if(AppConfig.deviceName.contains("Fmd Blood Sugar")){
					// Type 0 is the final value, sent and uploaded. Types 1 to 7 set progress text
					// and are sent with code 1; types 1 to 5 use the digit itself, and 6 and 7 use
					// prompts. Type 8 is an error. Other types are dropped.
					BTBsData bsData=(BTBsData)data;
					if(bsData.getType()==0){
						MeasureSender.send(2, HealthMeasureType.BTBSTYPE, bsData, listener);
						HealthApiAdapter.uploadBsData(this, bsData);
					}else if(bsData.getType()==1){
						bsData.setMeaProcess("1");
						MeasureSender.send(1, HealthMeasureType.BTBSTYPE, bsData, listener);
					}else if(bsData.getType()==2){
						bsData.setMeaProcess("2");
						MeasureSender.send(1, HealthMeasureType.BTBSTYPE, bsData, listener);
					}else if(bsData.getType()==3){
						bsData.setMeaProcess("3");
						MeasureSender.send(1, HealthMeasureType.BTBSTYPE, bsData, listener);
					}else if(bsData.getType()==4){
						bsData.setMeaProcess("4");
						MeasureSender.send(1, HealthMeasureType.BTBSTYPE, bsData, listener);
					}else if(bsData.getType()==5){
						bsData.setMeaProcess("5");
						MeasureSender.send(1, HealthMeasureType.BTBSTYPE, bsData, listener);
					}else if(bsData.getType()==6){
						bsData.setMeaProcess("请滴血进行测量");
						MeasureSender.send(1, HealthMeasureType.BTBSTYPE, bsData, listener);
					}else if(bsData.getType()==7){
						bsData.setMeaProcess("请将试纸插入卡槽");
						MeasureSender.send(1, HealthMeasureType.BTBSTYPE, bsData, listener);
					}else if(bsData.getType()==8){
						bsData.setErrtext("错误请重新测量");
						MeasureSender.send(3, HealthMeasureType.BTBSTYPE, bsData, listener);
					}
				}else if (AppConfig.deviceName.contains("BeneCheck")) {
					handleBsData((BTBsData)data);
				}else if (AppConfig.deviceName.contains("BT-BGM")) {
					handleBsDataDelayed((BTBsData)data, 2);
				}
			}
	}

	/**
	 * Unlike BtActionDataToLow, this also handles the Yuwell, eBlood-Pressure, Bluetooth BP,
	 * Sinocare and finltop names. Data for a name that matches no branch is dropped.
	 */
	public void BtActionDataToHigh(Object data) {
		if (data != null) {
			// Branch order matters here too: a name holding several of these substrings goes to
			// the first one checked.
			if (AppConfig.deviceName.contains("Fmd Blood Pre")) {
				handleBpDataDelayed((BTBpData) data, 4);
			} else if (AppConfig.deviceName.contains("Yuwell BloodPressure")) {
				// Blood-pressure data for this name goes to the timer helper instead of being sent
				// from here.
				BpMeasureTimer.startBpMeasure(this,
						(BTBpData) data, listener);
			} else if (AppConfig.deviceName.contains("BT-BPM")) {
				handleBpData((BTBpData) data);
			} else if (AppConfig.deviceName.contains("RBP")) {
				handleRbpData((BTBpData) data, 4);
			} else if (AppConfig.deviceName.contains("eBlood-Pressure")) {
				BTBpData bpData = (BTBpData) data;
				// Type 3 is the final reading: the callback fires before the listener is told,
				// then the reading is uploaded. Type 1 is progress. Type 2 picks an error text
				// from err codes 1 to 6, with a generic text for any other code.
				MeasureResultCallback callback = new EmptyWriteListener(this);
				if (bpData.getType() == 3) {
					callback.onResult(3);
					MeasureSender.send(2, HealthMeasureType.BTBPTYPE, bpData, listener);
					HealthApiAdapter.uploadBpData(this, bpData);
				} else if (bpData.getType() == 1) {
					MeasureSender.send(1, HealthMeasureType.BTBPTYPE, bpData, listener);
				} else if (bpData.getType() == 2) {
					String errtext = "错误，请重新测量";
					if (1 == bpData.getErr()) {
						errtext = "传感器震荡异常";
					} else if (2 == bpData.getErr()) {
						errtext = "检测不到足够的心跳";
					} else if (3 == bpData.getErr()) {
						errtext = "测量结果异常";
					} else if (4 == bpData.getErr()) {
						errtext = "测量结果异常或压力超过上限";
					} else if (5 == bpData.getErr()) {
						errtext = "袖带过松或漏气";
					} else if (6 == bpData.getErr()) {
						errtext = "电池电量过低";
					}
					bpData.setErrtext(errtext);
					MeasureSender.send(3, HealthMeasureType.BTBPTYPE, bpData, listener);
				}
			} else if (AppConfig.deviceName.contains("Bluetooth BP")) {
				BTBpData bpData = (BTBpData) data;
				// Same type scheme as the branch above, but the listener is told before the
				// callback fires. Only err 6 gets its own text; every other code gets one general
				// instruction.
				MeasureResultCallback callback = new EmptyWriteListener(this);
				if (bpData.getType() == 3) {
					MeasureSender.send(2, HealthMeasureType.BTBPTYPE, bpData, listener);
					callback.onResult(3);
					HealthApiAdapter.uploadBpData(this, bpData);
				} else if (bpData.getType() == 1) {
					MeasureSender.send(1, HealthMeasureType.BTBPTYPE, bpData, listener);
				} else if (bpData.getType() == 2) {
					String errtext;
					if (6 == bpData.getErr()) {
						errtext = "电源低电压";
					} else {
						errtext = "量测错误,请根据说明书,重新戴好CUFF,保持安静,重新量测";
					}
					bpData.setErrtext(errtext);
					MeasureSender.send(3, HealthMeasureType.BTBPTYPE, bpData, listener);
				}
			} else if (AppConfig.deviceName.contains("Yuwell Glucose")) {
				// Glucose data for this name is handled by the timer helper rather than here.
				BpMeasureTimer.handleBs(this, (BTBsData) data,
						listener);
			} else if (AppConfig.deviceName.contains("Sinocare")) {
				BTBsData bsData = (BTBsData) data;
				if (bsData != null) {
					// Type 0 is sent and uploaded, and type 1 is ignored. Type 6 uses the
					// analyzer's message as progress text. Every other type, including unknown
					// ones, is treated as an error with that message.
					if (bsData.getType() == 0) {
						MeasureSender.send(2, HealthMeasureType.BTBSTYPE, bsData, listener);
						HealthApiAdapter.uploadBsData(this, bsData);
					} else if (bsData.getType() == 1) {
						// 类型1不做处理
					} else if (bsData.getType() == 6) {
						bsData.setMeaProcess(BsAnalyzer.getTypeMessage(bsData));
						MeasureSender.send(1, HealthMeasureType.BTBSTYPE, bsData, listener);
					} else {
						bsData.setErrtext(BsAnalyzer.getTypeMessage(bsData));
						MeasureSender.send(3, HealthMeasureType.BTBSTYPE, bsData, listener);
					}
				}
			} else if (AppConfig.deviceName.contains("BeneCheck")) {
				handleBsData((BTBsData)data);
			} else if (AppConfig.deviceName.contains("finltop")) {
				BTBsData bsData = (BTBsData) data;
				if (bsData != null) {
					// Type 0 is sent and uploaded, types 6, 8 and 9 are errors, and types 10 to 12
					// are skipped. Every other value, such as 1 to 5, 7 or anything above 12, goes
					// out as progress with code 1.
					if (bsData.getType() == 0) {
						MeasureSender.send(2, HealthMeasureType.BTBSTYPE, bsData, listener);
						HealthApiAdapter.uploadBsData(this, bsData);
					} else if (6 == bsData.getType() || 8 == bsData.getType()
							|| 9 == bsData.getType()) {
						String errtext = YiChengAnalyzer
								.getTypeMessage(bsData);
						bsData.setErrtext(errtext);
						MeasureSender.send(3, HealthMeasureType.BTBSTYPE, bsData, listener);
					} else if (10 == bsData.getType() || 11 == bsData.getType()
							|| 12 == bsData.getType()) {
						// 类型10、11、12不做处理
					} else {
						String errtext = YiChengAnalyzer
								.getTypeMessage(bsData);
						bsData.setMeaProcess(errtext);
						MeasureSender.send(1, HealthMeasureType.BTBSTYPE, bsData, listener);
					}
				}
			} else if (AppConfig.deviceName.contains("BT-BGM")) {
				// Checked last, so a name that also contains an earlier substring never reaches
				// this branch.
				handleBsDataDelayed((BTBsData) data, 4);
			}
		}
	}

	@Override
	public void BtActionConnectError() {

	}

	@Override
	public void BtActionConnectSussess() {

		// Picks the first command by device name. Names with no matching branch send nothing and
		// go straight to the listener notice below.
		if (AppConfig.deviceName.contains("BT-BPM")) {
			byte[] sendCommand = RdeAnalyzer.getQueryCommand();
			BtSend(sendCommand, "BPDATA");
		} else if(AppConfig.deviceName.contains("RBP")){
			// A fixed 8-byte frame; entries that are never assigned keep Java's zero default.
			byte[] rbpbyte = new byte[8];
			rbpbyte[0] = (byte) 0xCC;
			rbpbyte[1] = (byte) 0x80;
			rbpbyte[2] = 0x02;
			rbpbyte[3] = 0x03;
			rbpbyte[4] = 0x01;
			rbpbyte[5] = 0x01;
			rbpbyte[7] = 0x01;
			
			BtSend(rbpbyte, "BPDATA");
		}else if (AppConfig.deviceName.contains("Fmd Fat Scale")) {
			byte[] scalebyte = new byte[8];
			byte[] checkbyte = new byte[6];
			scalebyte[0] = (byte) 0xf1;
			scalebyte[1] = 0x00;
			// Gender byte is 1 only when getGender() returns 1, and 0 for every other value.
			if (1 == AppConfig.currentUser.getGender()) {
				scalebyte[2] = 0x01;
			} else {
				scalebyte[2] = 0x00;
			}
			scalebyte[3] = 0x00;
			// The byte casts keep only the low eight bits, so a height of 300 is sent as 44.
			scalebyte[4] = (byte) AppConfig.currentUser.getHeight();
			scalebyte[5] = (byte) AppConfig.currentUser.getWeight();
			scalebyte[6] = 0x01;

			// 校验位为第1到第6字节的异或
			checkbyte[0] = scalebyte[1];
			checkbyte[1] = scalebyte[2];
			checkbyte[2] = scalebyte[3];
			checkbyte[3] = scalebyte[4];
			checkbyte[4] = scalebyte[5];
			checkbyte[5] = scalebyte[6];
			// XOR of sign-extended bytes keeps the right low byte. For example, gender 1, height
			// 170 (0xAA) and weight 65 (0x41) give 0x00^0x01^0x00^0xAA^0x41^0x01 = 0xEB for
			// scalebyte[7].
			int check = 0;
			for (int i = 0; i < checkbyte.length; i++) {
				check = check ^ checkbyte[i];
			}
			scalebyte[7] = (byte) check;
			BtSend(scalebyte, "SCALEDATA");
		} else if (AppConfig.deviceName.contains("BT-BGM"))// 连接血糖仪,发送请求测量命令
		{
			// Sends the ASCII text "BT:9" as the start-measurement request, using the default
			// charset.
			byte[] measureCommand = "BT:9".getBytes();
			BtSend(measureCommand, "BSDATA");
		}

		// The listener is told about the connection after any command is sent, and also for names
		// that send nothing.
		if (listener != null)
			listener.onHealthConnected();

	}

	@Override
	public void BtActionDisconnect() {
		if (listener != null)
			listener.onHealthDeviceDisconnect();
	}

	@Override
	public BluetoothDevice BtActionFoundDev(BluetoothDevice device) {
		// The device group is set before the listener runs, and the same device object is returned
		// to the caller.
		AppConfig.deviceGroup = 4;
		if (listener != null)
			listener.onHealthFindDevice(device);
		return device;
	}

	@Override
	public void BtActionNotFoundDevice() {
		// BLE is tried only when the version is at or above minVersion; older versions, or
		// hardware without BLE, fall back to BtScanning.
		if (AppVersionUtils.getVersion().compareTo(AppVersionUtils.minVersion) >= 0) {
			boolean isHardwareSupported = false;
			if (bleWrapper == null) {

				// The activity serves as both context and callback receiver, so every wrapper
				// event comes back to the ui* methods above.
				bleWrapper = new BleWrapper(this, this);
			}
			// 判断设备是否支持BLE
			isHardwareSupported = bleWrapper.checkBleHardwareAvailable();
			if (isHardwareSupported) {
				// BLE scanning starts on the UI thread through BleScanStartTask.
				runOnUiThread(new BleScanStartTask(this));
			} else {
				BtScanning();
			}

		} else {
			BtScanning();
		}
	}

	public void initBluetooth(HealthMeasureType type,
			HealthMeasureListener listener) {
		// If the app key is "NO" or logging is disabled, only a toast appears: listener and
		// deviceType keep their old values and measurement does not start.
		if (AppVersionUtils.getAppKey(this).equals("NO")
				|| !AppConfig.loggingEnabled) {
			Toast.makeText(this, "请核对APPKEY", Toast.LENGTH_SHORT).show();
		} else {
			this.listener = listener;
			deviceType = type;
			// startMeasure runs only after the listener is stored, so callbacks from the
			// measurement can reach it.
			startMeasure(type);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			if (AppVersionUtils.getVersion().compareTo(
					AppVersionUtils.minVersion) >= 0) {
				if (bleWrapper != null) {
					// The wrapper is disconnected before it is closed. Any exception is logged so
					// that super.onDestroy still runs.
					bleWrapper.diconnect();
					bleWrapper.close();
				}
			}
		} catch (Exception e) {
			LogUtils.log("HealthMeasureActivity", e.toString());
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {

		case 10:

			// For request code 10, an empty result array counts as a denial and shows the warning
			// toast; a grant does nothing. Other request codes are ignored.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			} else {

				Toast.makeText(this, "定位权限关闭,则影响蓝牙测量",
						Toast.LENGTH_SHORT).show();

			}
			break;

		default:
			break;

		}
	}
}
