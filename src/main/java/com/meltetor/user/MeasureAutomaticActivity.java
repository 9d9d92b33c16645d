/*
 * Captures one kind of health measurement from a Bluetooth device through JkezAPIMain, shows it on
 * screen and posts it to the server as JSON. onCreate reads the measurement type and date from the
 * intent, builds a progress dialog, and calls init(). init() shows only the matching section and
 * picks the device type. Tapping "again" opens the dialog and starts the Bluetooth session; the
 * listener callbacks update the dialog text and write results into the value TextViews. Tapping
 * submit reads those TextViews back, validates them with check() and sends them with send(). A
 * success code from the server updates the static HealthData cache, broadcasts an update one
 * second later and closes the screen.
 */
package com.meltetor.user;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureState;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.health.utils.JkezAPIMain;
import com.meltetor.android.BaseMeasureActivity;
import com.meltetor.android.R;
import com.meltetor.bean.HealthPressure;
import com.meltetor.bean.HealthSuger;
import com.meltetor.bean.HealthWeight;
import com.meltetor.constants.HealthData;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;
import com.meltetor.util.DateUtil;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.MyDialog;
import com.meltetor.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MeasureAutomaticActivity extends BaseMeasureActivity {
	/**
	 * Set by init() from type and handed to initBluetooth in start(), so init() must run before
	 * the first tap on "again".
	 */
	private HealthMeasureType measureType;
	private int type;
	private boolean started = false;
	/**
	 * Values of the intent extra "type". The same codes select cases in init(), sendData() and
	 * send().
	 */
	public static final int WEIGHT = 0;
	public static final int SUGER = 1;
	public static final int PRESSURE = 2;
	public static final int FAT = 3;
	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.again)
	private TextView again;
	@ViewInject(R.id.submit)
	private TextView submit;
	private MyDialog dialog;
	private View dialogView;
	private TextView tip;
	private ProgressBar pro;
	@ViewInject(R.id.pressure_layout)
	private LinearLayout pressure_layout;
	@ViewInject(R.id.pressure_high_data)
	private TextView pressure_high_data;
	@ViewInject(R.id.pressure_low_data)
	private TextView pressure_low_data;
	@ViewInject(R.id.pressure_rate_data)
	private TextView pressure_rate_data;
	private String pressure_high_str, pressure_low_str, pressure_rate_str;

	@ViewInject(R.id.suger_layout)
	private LinearLayout suger_layout;
	@ViewInject(R.id.suger_data)
	private TextView suger_data;
	private String suger_str;

	@ViewInject(R.id.weight_layout)
	private LinearLayout weight_layout;
	@ViewInject(R.id.weight_data)
	private TextView weight_data;
	private String weight_str;
	
	@ViewInject(R.id.fat_layout)
	private LinearLayout fat_layout;
	@ViewInject(R.id.fat_cholesterol_data)
	private TextView fat_cholesterol_data;
	private String fat_cholesterol_str;
	@ViewInject(R.id.fat_triglycerides_data)
	private TextView fat_triglycerides_data;
	private String fat_triglycerides_str;
	@ViewInject(R.id.fat_phospholipids_data)
	private TextView fat_phospholipids_data;
	private String fat_phospholipids_str;
	@ViewInject(R.id.fat_acids_data)
	private TextView fat_acids_data;
	private String fat_acids_str;
	
	/**
	 * Parallel arrays rebuilt on every submit: keys[i] names the field whose value is data[i].
	 */
	private String[] data;
	private String[] keys;
	/**
	 * Holds the date part of the upload timestamp, taken from the intent extra "date".
	 */
	private String date = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measure_automatic);
		ViewUtils.inject(this);
		// Without a "type" extra the screen falls back to blood pressure.
		type = getIntent().getIntExtra("type", PRESSURE);
		date = getIntent().getStringExtra("date");
		time.setText(date);
		// This replaces the text set on the previous line, so the screen shows DateUtil's current
		// date while the intent date is still used by send().
		time.setText(DateUtil.getDateWithDT());
		// The dialog layout is inflated without a parent. Its tip text and progress bar are
		// fetched once and reused by every Bluetooth callback.
		dialogView = LayoutInflater.from(this).inflate(R.layout.health_dialog,
				null);
		dialog = new MyDialog(this, R.style.LoadDialog, dialogView);
		// Touching outside cannot close the dialog. It closes through the back key or the
		// two-second timer after a finished measurement.
		dialog.setCanceledOnTouchOutside(false);
		tip = (TextView) dialogView.findViewById(R.id.tip);
		pro = (ProgressBar) dialogView.findViewById(R.id.pro);
		init();

		again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.show();
				// started is only ever set in this class, so start() runs at most once per activity.
				// Later taps only reshow the dialog.
				if (!started) {
					started = true;
					start();
				}
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendData();				
			}
		});
	}

	// 开始连接设备测量
	private void start() {
		// The spinner stays visible until the device connects or disconnects, and both of those
		// callbacks hide it.
		pro.setVisibility(View.VISIBLE);
		tip.setText("正在检索蓝牙设备");
		// 打开蓝牙功能
		JkezAPIMain.openBluetooth();
		// 设置测量类型并开始连接设备同时添加回调
		initBluetooth(measureType, new HealthMeasureListener() {
			@Override
			public void onHealthFindDevice(BluetoothDevice device) {// 找到设备
				tip.setText("找到设备:" + device.getName());
			}

			@Override
			public void onHealthDeviceReceiveData(HealthMeasureType type,
					HealthMeasureState state, Object data) {
				// The callback branches on the reported type and casts data to that device's
				// class. A mismatched type and data object would fail with a ClassCastException.
				// For blood pressure and blood sugar, MEASURING and ERROR only update the tip. Any
				// other state counts as finished: the values are written and the dialog closes
				// after 2000 ms.
				if (type == HealthMeasureType.BTBPTYPE) {
					BTBpData bpdata = (BTBpData) data;
					if (state == HealthMeasureState.MEASURING)
						tip.setText("测量中...");
					else if (state == HealthMeasureState.ERROR)
						tip.setText("异常:" + bpdata.getErrtext());
					else {
						tip.setText("测量完成");
						new Timer().schedule(new TimerTask() {
							@Override				
							public void run() {
								dialog.dismiss();
							}
						}, 2000);
						// Appending an empty string turns the numeric readings into text. These
						// TextViews are the only link between a measurement and sendData(), which
						// reads them back.
						pressure_high_data.setText(bpdata.getHret() + "");
						pressure_low_data.setText(bpdata.getLret() + "");
						pressure_rate_data.setText(bpdata.getHeart() + "");
					}
				} else if (type == HealthMeasureType.BTSCALETYPE) {// 体重的显示
					BtScaleData scaledata = (BtScaleData) data;
					// The scale branch has no MEASURING case, so any state other than ERROR is
					// treated as a finished reading and overwrites the weight shown.
					if (state == HealthMeasureState.ERROR)
						tip.setText("异常:" + scaledata.getErrtext());
					else {
						tip.setText("测量完成");
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						}, 2000);
						weight_data.setText(scaledata.getWeight());
					}
				} else if (type == HealthMeasureType.BTBSTYPE) {// 血糖的显示
					BTBsData bsdata = (BTBsData) data;
					if (state == HealthMeasureState.MEASURING)
						tip.setText("测量中...");
					else if (state == HealthMeasureState.ERROR)
						tip.setText("异常:" + bsdata.getErrtext());
					else {
						tip.setText("测量完成");
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						}, 2000);
						suger_data.setText(bsdata.getBsResult() + "");
					}
				}
			}
			@Override
			public void onHealthDeviceDisconnect() {
				tip.setText("蓝牙已经断开");
				pro.setVisibility(View.GONE);
			}
			@Override
			public void onHealthConnected() {
				tip.setText("连接成功，等待测量");
				pro.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 发送数据
	 */
	private void sendData() {
		// Reads the values currently on screen for this activity's type. Values come from the
		// device callbacks or stay empty if nothing was measured. A failed check shows a toast and
		// sends nothing.
		switch (type) {
		case WEIGHT:
			weight_str = weight_data.getText().toString();
			// data[i] is paired with keys[i]. check() must accept data before send() parses it.
			data = new String[]{weight_str};
			keys = new String[]{"weight"};
			if (check(data)) {
				send(data, keys, WEIGHT);
			}else{
				Toast.makeText(this, "尚未录入数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case SUGER:
			suger_str = suger_data.getText().toString();
			data = new String[]{suger_str};
			keys = new String[]{"blood_glucose"};
			if (check(data)) {
				send(data, keys, SUGER);
			}else{
				Toast.makeText(this, "尚未录入数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case PRESSURE:
			pressure_high_str = pressure_high_data.getText().toString();
			pressure_low_str = pressure_low_data.getText().toString();
			pressure_rate_str = pressure_rate_data.getText().toString();
			data = new String[]{pressure_high_str, pressure_low_str,
					pressure_rate_str};
			keys = new String[] { "blood_systolic_pressure",
					"blood_diastolic_pressure", "heart_rate" };
			if (check(data)) {
				send(data, keys, PRESSURE);
			}else{
				Toast.makeText(this, "尚未录入数据", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns false at the first entry that StringUtil.isNULL flags or StringUtil.isNUM rejects.
	 * For example, {"120", "80", ""} fails at index 2. An empty array returns true.
	 */
	public boolean check(String[] data) {
		for (int i = 0; i < data.length; i++) {
			if (StringUtil.isNULL(data[i]) || !StringUtil.isNUM(data[i])) {
				return false;
			}
		}
		return true;
	}

	private void send(String[] data, String[] keys, final int type) {
		String url = null;
		// Joins the intent date and DateUtil's current time with a space. URLEncoder encodes that
		// space as "+", so "D T" is sent as date=D+T.
		String dateTime = date + " " + DateUtil.getTime();
		try {
			url = UrlConstants.URL_SENDHEALTHDATA + "?date="
					+ URLEncoder.encode(dateTime, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// All three beans are created, but only the one for this type is filled. They are final so
		// the response callback can copy the sent values into HealthData.
		final HealthPressure healthPressure = new HealthPressure();
		final HealthWeight healthWeight = new HealthWeight();
		final HealthSuger healthSuger = new HealthSuger();
		String json = null;
		switch (type) {
		case WEIGHT:
			// parseDouble relies on check() having accepted the string first. Input that isNUM
			// accepts but parseDouble does not would throw a NumberFormatException here.
			healthWeight.setWeight(Double.parseDouble(data[0]));
			json = new Gson().toJson(healthWeight);
			break;
		case SUGER:
			healthSuger.setBlood_glucose(Double.parseDouble(data[0]));
			json = new Gson().toJson(healthSuger);
			break;
		case PRESSURE:
			healthPressure.setBlood_systolic_pressure(Double
					.parseDouble(data[0]));
			healthPressure.setBlood_diastolic_pressure(Double
					.parseDouble(data[1]));
			healthPressure.setHeart_rate(Double.parseDouble(data[2]));
			json = new Gson().toJson(healthPressure);
			break;

		default:
			break;
		}

		HttpUtils http = HttpUtilsHelper.GetHttpUtils();
		// The request carries the cookies held in MyCookieStore.cookieStore, which are shared with
		// the app's other requests.
		http.configCookieStore(MyCookieStore.cookieStore);
		RequestParams param = HttpUtilsHelper.GetRequestPrameters();
		try {
			// The body is the Gson JSON in UTF-8. The Content-Type header is added explicitly so
			// the server parses it as JSON.
			param.setBodyEntity(new StringEntity(json, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		param.addHeader("Content-Type", "application/json");

		// onSuccess only means a response arrived. The send counts as accepted only when the JSON
		// "code" field equals the expected string. A missing field or a body that is not JSON
		// throws a JSONException and shows the failure toast.
		http.send(HttpRequest.HttpMethod.POST, url, param, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.getString("code").equals("e.ex.mm.0000")) {
						Toast.makeText(MeasureAutomaticActivity.this, "发送成功",
								Toast.LENGTH_SHORT).show();
						// 更新缓存的体征数据
						switch (type) {
						case WEIGHT:
							HealthData.weight = healthWeight.getWeight();
							break;
						case SUGER:
							HealthData.suger = healthSuger.getBlood_glucose();
							break;
						case PRESSURE:
							HealthData.systolic = healthPressure
									.getBlood_systolic_pressure();
							HealthData.diastolic = healthPressure
									.getBlood_diastolic_pressure();
							HealthData.heart_rate = healthPressure
									.getHeart_rate();
							break;
						default:
							break;
						}
						// After one second the task cancels its own timer, sends the
						// ACTION_UPDATA_HEALTHDATA broadcast and then finishes the activity, so
						// receivers are notified before this screen closes.
						final Timer timer = new Timer();
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								timer.cancel();
								MeasureAutomaticActivity.this
										.sendBroadcast(new Intent()
												.setAction("ACTION_UPDATA_HEALTHDATA"));
								finish();
							}
						};
						timer.schedule(task, 1000);
					} else {
						Toast.makeText(MeasureAutomaticActivity.this, "发送失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Log.d("test", e.toString());
					Toast.makeText(MeasureAutomaticActivity.this, "发送失败",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network or HTTP failure only a toast appears. The on-screen values remain,
				// so submit can be tapped again.
				Toast.makeText(MeasureAutomaticActivity.this, "发送失败",
						Toast.LENGTH_SHORT).show();
			}

		});

	}

	private void init() {
		// Hides every section first, so that exactly one section is visible after the switch.
		reSetView();
		switch (type) {
		case WEIGHT:
			initBaseActivity(true, false, "体重自动录入");
			weight_layout.setVisibility(View.VISIBLE);
			measureType = HealthMeasureType.BTSCALETYPE;
			/**
			 * 设置用户信息（性别、身高、年龄）
			 */
			SharedPreferences sp = getSharedPreferences("user_info",
					Context.MODE_PRIVATE);
			// Missing preferences default to 0. setUserInfo takes the values in sex, height, age
			// order, unlike the order they are read here, and receives them before any measurement
			// starts.
			int age = sp.getInt("age", 0);
			int height = sp.getInt("height", 0);
			int sex = sp.getInt("sex", 0);
			JkezAPIMain.setUserInfo(this, sex, height, age);
			break;
		case SUGER:
			initBaseActivity(true, false, "血糖自动录入");
			suger_layout.setVisibility(View.VISIBLE);
			measureType = HealthMeasureType.BTBSTYPE;
			break;
		case PRESSURE:
			initBaseActivity(true, false, "血压自动录入");
			pressure_layout.setVisibility(View.VISIBLE);
			measureType = HealthMeasureType.BTBPTYPE;
			break;
		case FAT:
			initBaseActivity(true, false, "血脂自动录入");
			fat_layout.setVisibility(View.VISIBLE);
			measureType = HealthMeasureType.BTBPTYPE;
			break;
		default:
			break;
		}
	}

	/**
	 * Hides all four measurement sections. init() then shows the one that matches the type.
	 */
	private void reSetView() {
		pressure_layout.setVisibility(View.GONE);
		suger_layout.setVisibility(View.GONE);
		weight_layout.setVisibility(View.GONE);
		fat_layout.setVisibility(View.GONE);
	}

}
