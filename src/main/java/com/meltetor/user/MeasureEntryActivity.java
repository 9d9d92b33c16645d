/*
 * Lets the user type or dial in one manual health reading: weight, blood glucose or blood
 * pressure, chosen by the "type" intent extra. onCreate injects the views and reads the type and
 * the date. init then hides every panel and prefills the fields from the static HealthData values.
 * It shows the panel for the type and loads that panel's RulerWheels with the allowed values, and
 * each wheel change writes into its EditText through MyWheelScrollListener. Submit runs sendData,
 * which reads the fields and validates them with check, then send posts them as JSON. On a success
 * code, send stores the values back into HealthData, broadcasts "ACTION_UPDATA_HEALTHDATA" after
 * one second and finishes.
 */
package com.meltetor.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.meltetor.android.BaseActivity;
import com.meltetor.android.R;
import com.meltetor.bean.HealthPressure;
import com.meltetor.bean.HealthSuger;
import com.meltetor.bean.HealthWeight;
import com.meltetor.constants.HealthData;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;
import com.meltetor.util.DateUtil;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.StringUtil;
import com.meltetor.view.RulerWheel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备手动录入
 * 
 */
public class MeasureEntryActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Screen modes passed in the "type" extra; the same codes select the panel in init, the range
	 * in check and the JSON body in send.
	 */
	public static final int SUGER = 1;
	public static final int PRESSURE = 2;
	public static final int FAT = 3;
	public static final int WEIGHT = 0;

	private static final int WEIGHT_DATA = 0;
	private static final int SUGER_DATA = 1;
	private static final int PRESSURE_HIGH_DATA = 2;
	private static final int PRESSURE_LOW_DATA = 3;
	private static final int PRESSURE_RATE_DATA = 4;
	private static final int FAT_ACIDS_DATA = 5;
	private static final int FAT_CHOLESTEROL_DATA = 6;
	private static final int FAT_PHOSPHOLIPIDS_DATA = 7;
	private static final int FAT_TRIGLYCERIDES_DATA = 8;

	@ViewInject(R.id.weight_layout)
	private LinearLayout weight_layout;
	@ViewInject(R.id.suger_layout)
	private LinearLayout suger_layout;
	@ViewInject(R.id.pressure_layout)
	private LinearLayout pressure_layout;
	@ViewInject(R.id.fat_layout)
	private LinearLayout fat_layout;

	@ViewInject(R.id.time)
	private TextView time;

	/**
	 * 测量条
	 */
	@ViewInject(R.id.ruler_weight)
	private RulerWheel ruler_weight;
	@ViewInject(R.id.ruler_high)
	private RulerWheel ruler_high;
	@ViewInject(R.id.ruler_low)
	private RulerWheel ruler_low;
	@ViewInject(R.id.ruler_rate)
	private RulerWheel ruler_rate;
	@ViewInject(R.id.ruler_suger)
	private RulerWheel ruler_suger;

	
	@ViewInject(R.id.weight_data)
	private EditText weight_data;
	@ViewInject(R.id.suger_data)
	private EditText suger_data;
	@ViewInject(R.id.pressure_high_data)
	private EditText pressure_high_data;
	@ViewInject(R.id.pressure_low_data)
	private EditText pressure_low_data;
	@ViewInject(R.id.pressure_rate_data)
	private EditText pressure_rate_data;
	@ViewInject(R.id.fat_acids_data)
	private EditText fat_acids_data;
	@ViewInject(R.id.fat_cholesterol_data)
	private EditText fat_cholesterol_data;
	@ViewInject(R.id.fat_phospholipids_data)
	private EditText fat_phospholipids_data;
	@ViewInject(R.id.fat_triglycerides_data)
	private EditText fat_triglycerides_data;

	/**
	 * Mode read once in onCreate; sendData, send, check and init all switch on it.
	 */
	private int type;

	private String weight_str;
	private String suger_str;
	private String pressure_high_str, pressure_low_str, pressure_rate_str;
	private String fat_acids_str, fat_cholesterol_str,
			fat_phospholipids_str, fat_triglycerides_str;

	/**
	 * Filled together by sendData: data[i] is the typed text for the field named keys[i], index
	 * for index.
	 */
	private String[] data, keys;

	
	@ViewInject(R.id.submit)
	private TextView submit;

	/**
	 * Date text from the intent, shown in the time view and joined with the current time of day to
	 * form the request's date parameter.
	 */
	private String date = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measure_entry);
		ViewUtils.inject(this);

		// With no "type" extra the screen opens in blood-pressure mode.
		type = getIntent().getIntExtra("type", PRESSURE);
		date = getIntent().getStringExtra("date");
		time.setText(date);
		
		init();
		bind();

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendData();
			}
		});
	}

	private void bind() {
		weight_data.setOnClickListener(this);
		suger_data.setOnClickListener(this);
		pressure_high_data.setOnClickListener(this);
		pressure_low_data.setOnClickListener(this);
		pressure_rate_data.setOnClickListener(this);
		fat_acids_data.setOnClickListener(this);
		fat_cholesterol_data.setOnClickListener(this);
		fat_phospholipids_data.setOnClickListener(this);
		fat_triglycerides_data.setOnClickListener(this);
	}

	/**
	 * Reads the text of the current mode's fields into data and keys, validates every entry with
	 * check and either sends or shows the range message. For example, pressure entries "120", "80"
	 * and "" fail on the empty third field, and the 40~220 message appears. The FAT mode falls to
	 * default, so submitting does nothing.
	 */
	private void sendData() {
		switch (type) {
		case WEIGHT:
			weight_str = weight_data.getText().toString();
			data = new String[] { weight_str };
			keys = new String[] { "weight" };
			if (check(data)){
				send(data, keys, WEIGHT);
			}else {
				// The message states the same inclusive bounds that check enforces for WEIGHT.
				Toast.makeText(MeasureEntryActivity.this, "请输入40~140之间的数值", Toast.LENGTH_SHORT).show();
			}
			break;
		case SUGER:
			suger_str = suger_data.getText().toString();
			data = new String[] { suger_str };
			keys = new String[] { "blood_glucose" };
			if (check(data)){
				send(data, keys, SUGER);
			}else {
				Toast.makeText(MeasureEntryActivity.this, "请输入2~20之间的数值", Toast.LENGTH_SHORT).show();
			}
			break;
		case PRESSURE:
			pressure_high_str = pressure_high_data.getText().toString();
			pressure_low_str = pressure_low_data.getText().toString();
			pressure_rate_str = pressure_rate_data.getText().toString();
			data = new String[] { pressure_high_str, pressure_low_str,
					pressure_rate_str };
			keys = new String[] { "blood_systolic_pressure",
					"blood_diastolic_pressure", "heart_rate" };
			if (check(data)){
				send(data, keys, PRESSURE);
			}else {
				// One 40~220 range covers systolic, diastolic and heart rate alike, matching check
				// and the shared 40..220 wheel data.
				Toast.makeText(MeasureEntryActivity.this, "请输入40~220之间的数值", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	// 发送数据到服务器
	private void send(String[] data, String[] keys, final int type) {
		// url stays null only if encoding throws. The timestamp is date, a space and
		// DateUtil.getTime(), and URLEncoder turns that space into "+".
		String url = null;
		String dateTime = date + " " + DateUtil.getTime();
		try {
			url = UrlConstants.URL_SENDHEALTHDATA + "?date="
					+ URLEncoder.encode(dateTime, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// All three beans are created, but only the one matching type is filled and serialized;
		// they are final so the success callback can copy its values into HealthData.
		final HealthPressure healthPressure = new HealthPressure();
		final HealthWeight healthWeight = new HealthWeight();
		final HealthSuger healthSuger = new HealthSuger();
		String json = null;
		switch (type) {
		case WEIGHT:
			// Values reach here only after check, which already ran Double.parseDouble on each
			// entry, so unparseable text stops there first.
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

		case FAT:
			break;
		}
		HttpUtils http = HttpUtilsHelper.GetHttpUtils();
		// Attaches the shared MyCookieStore.cookieStore so this request carries the app's stored
		// cookies.
		http.configCookieStore(MyCookieStore.cookieStore);
		RequestParams param = HttpUtilsHelper.GetRequestPrameters();
		try {
			param.setBodyEntity(new StringEntity(json, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Marks the UTF-8 body built from the Gson JSON as JSON for the server.
		param.addHeader("Content-Type", "application/json");
		http.send(HttpRequest.HttpMethod.POST, url, param, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// HTTP success alone is not enough: only the response code "e.ex.mm.0000"
					// counts as saved. Any other code, or a body that is not JSON with a "code"
					// string, shows the failure toast.
					if (json.getString("code").equals("e.ex.mm.0000")) {
						switch (type) {
						case WEIGHT:
							// Updating the cache makes setView prefill these values the next time
							// this screen opens.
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
						}
						Toast.makeText(MeasureEntryActivity.this, "发送成功",
								Toast.LENGTH_SHORT).show();
						// Waits 1000 ms after the success toast. The task runs on the Timer's own
						// thread, cancels the timer so the thread ends, then broadcasts and
						// finishes this activity.
						final Timer timer = new Timer();
						TimerTask task = new TimerTask() {

							@Override
							public void run() {
								timer.cancel();
								sendBroadcast(new Intent()
										.setAction("ACTION_UPDATA_HEALTHDATA"));
								MeasureEntryActivity.this.finish();
							}
						};
						timer.schedule(task, 1000);
					} else {
						Toast.makeText(MeasureEntryActivity.this, "发送失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(MeasureEntryActivity.this, "发送失败",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(MeasureEntryActivity.this, "发送失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Returns false at the first entry that StringUtil.isNULL flags, that fails StringUtil.isNUM,
	 * or that falls outside the current mode's inclusive range; otherwise it returns true. For
	 * example, weight "140" passes and "140.5" fails, and glucose "1.9" fails. In FAT mode any
	 * number passes.
	 */
	public boolean check(String[] data) {
		for (int i = 0; i < data.length; i++) {
			if (StringUtil.isNULL(data[i]))
				return false;
			if (StringUtil.isNUM(data[i])) {
				double d = Double.parseDouble(data[i]);
				switch (type) {
				case WEIGHT:
					if (d < 40 || d > 140)
						return false;
					break;
				case SUGER:
					if (d > 20 || d < 2)
						return false;
					break;
				case PRESSURE:
					if (d < 40 || d > 220)
						return false;
					break;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Order matters: panels are hidden first, then setView fills the fields, and only then do the
	 * initDate methods read those fields to preselect the wheels.
	 */
	private void init() {
		reSetView();
		setView();
		switch (type) {
		case WEIGHT:
			initBaseActivity(true, false, "体重手动录入");
			weight_layout.setVisibility(View.VISIBLE);
			initDateWeight();
			break;
		case SUGER:
			initBaseActivity(true, false, "血糖手动录入");
			suger_layout.setVisibility(View.VISIBLE);
			initDateSuger();
			break;
		case PRESSURE:
			initBaseActivity(true, false, "血压手动录入");
			pressure_layout.setVisibility(View.VISIBLE);
			initDatePressure();
			break;
		case FAT:
			initBaseActivity(true, false, "血脂手动录入");
			fat_layout.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 设置血糖范围
	private void initDateSuger() {
		// Builds 181 labels: 2.0, 2.1 … 19.9, then 20.0 alone, matching the 2~20 range in check. A
		// prefilled value such as 5.6 becomes "5.6", the same form as a label.
		List<String> datas = new ArrayList<String>();
		for (int i = 2; i <= 20; i++) {
			datas.add(i + ".0");
			if (i != 20) {
				for (int j = 1; j < 10; j++) {
					datas.add(i + "." + j);
				}
			}
		}

		ruler_suger.setData(datas);
		suger_str = suger_data.getText().toString();
		if (!StringUtil.isNULL(suger_str)) {
			ruler_suger.setSelectedValue(suger_str);
		}
		ruler_suger.setScrollingListener(new MyWheelScrollListener(suger_data));
	}

	// 设置血压范围
	private void initDatePressure() {
		// 40 to 220 gives 181 integer labels, and the high, low and rate wheels share the one
		// list.
		List<String> datas = new ArrayList<String>();
		for (int i = 40; i <= 220; i++) {
			datas.add(i + "");
		}

		ruler_high.setData(datas);
		ruler_low.setData(datas);
		ruler_rate.setData(datas);
		pressure_high_str = pressure_high_data.getText().toString();
		pressure_low_str = pressure_low_data.getText().toString();
		pressure_rate_str = pressure_rate_data.getText().toString();
		if (!StringUtil.isNULL(pressure_high_str)) {
			// Stored values are doubles shown like "120.0", so each is cast to int to match the
			// integer labels; "120.7" selects "120".
			int high = (int) Double.parseDouble(pressure_high_str);
			int low = (int) Double.parseDouble(pressure_low_str);
			int rate = (int) Double.parseDouble(pressure_rate_str);
			ruler_high.setSelectedValue(high + "");
			ruler_low.setSelectedValue(low + "");
			ruler_rate.setSelectedValue(rate + "");
		}
		ruler_high
				.setScrollingListener(new MyWheelScrollListener(pressure_high_data));
		ruler_low.setScrollingListener(new MyWheelScrollListener(
				pressure_low_data));
		ruler_rate.setScrollingListener(new MyWheelScrollListener(
				pressure_rate_data));

	}

	// 设置体重范围
	private void initDateWeight() {
		// 101 integer labels from 40 to 140, the same bounds check uses for weight; a stored
		// "65.5" preselects "65".
		List<String> datas = new ArrayList<String>();
		for (int i = 40; i <= 140; i++) {
			datas.add(i + "");
		}

		ruler_weight.setData(datas);
		weight_str = weight_data.getText().toString();
		if (!StringUtil.isNULL(weight_str)) {
			int num = (int) Double.parseDouble(weight_str);
			ruler_weight.setSelectedValue(num + "");
		}
		ruler_weight
				.setScrollingListener(new MyWheelScrollListener(weight_data));
	}

	//监听滑轮值变化，修改录入框中的值
	public class MyWheelScrollListener implements
			RulerWheel.OnWheelScrollListener<String> {
		/**
		 * The entry field this wheel writes to; each wheel gets its own listener instance.
		 */
		private EditText tv;

		public MyWheelScrollListener(EditText tv) {
			this.tv = tv;
		}

		@Override
		public void onScrollingStarted(RulerWheel wheel) {
		}

		@Override
		public void onScrollingFinished(RulerWheel wheel) {
		}

		/**
		 * The new wheel label becomes the field's text, which is what sendData later reads and
		 * validates.
		 */
		@Override
		public void onChanged(RulerWheel wheel, String oldValue, String newValue) {
			tv.setText(newValue);
		}

	}

	// 用已保存的健康数据填充录入框，-1 表示无数据
	private void setView() {
		// Runs before the wheels are set up so they start at these values; double concatenation
		// yields text such as "65.0".
		if (HealthData.weight == -1) {
			weight_data.setText("");
		} else {
			weight_data.setText(HealthData.weight+"");
		}
		if (HealthData.systolic == -1) {
			pressure_high_data.setText("");
		} else {
			pressure_high_data.setText(HealthData.systolic+"");
		}
		if (HealthData.diastolic == -1) {
			pressure_low_data.setText("");
		} else {
			pressure_low_data.setText(HealthData.diastolic+"");
		}
		if (HealthData.heart_rate == -1) {
			pressure_rate_data.setText("");
		} else {
			pressure_rate_data.setText(HealthData.heart_rate+"");
		}
		if (HealthData.suger == -1) {
			suger_data.setText("");
		} else {
			suger_data.setText(HealthData.suger+"");
		}
	}

	@Override
	public void onClick(View v) {
	}

	// 不可见保证正常初始化
	private void reSetView() {
		// All four panels start hidden so that init makes exactly one visible; the FAT panel is
		// shown without any wheel setup.
		pressure_layout.setVisibility(View.GONE);
		suger_layout.setVisibility(View.GONE);
		weight_layout.setVisibility(View.GONE);
		fat_layout.setVisibility(View.GONE);
	}

}
