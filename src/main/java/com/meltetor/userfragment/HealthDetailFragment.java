/*
 * Draws a trend chart for one health measure, chosen by the "type" argument. initType reads type,
 * day and date from the arguments and sets the series titles, colors, y range and query keys.
 * initData builds the chart with placeholder series and then calls getDatas. getDatas sends a GET
 * request and, on the success code, has HealthDataGetUtil turn the reply into double arrays and
 * redraws the chart. A receiver for ACTION_UPDATA_HEALTHDATA runs getDatas again, and
 * onDestroyView unregisters it.
 */
package com.meltetor.userfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.meltetor.android.R;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;
import com.meltetor.util.AChartEngineUpdatableChart;
import com.meltetor.util.HealthDataGetUtil;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthDetailFragment extends Fragment {

	private View rootView;
	@ViewInject(R.id.unit)
	private TextView unit;
	@ViewInject(R.id.content)
	private LinearLayout content;
	/** 血糖 */
	public static final int SUGER = 1;
	/** 血压 */
	public static final int PRESSURE = 2;
	/** 体重 */
	public static final int WEIGHT = 0;
	/** 血脂 */
	public static final int FAT = 3;
	/**
	 * Compared with SUGER, PRESSURE, WEIGHT and FAT in initType. A value matching none of them
	 * leaves every per-type field at its default.
	 */
	private int type;
	private String[] titles;
	private String title = "";
	private String unitStr = "";
	/**
	 * JSON field names passed to HealthDataGetUtil. In every case of initType they are as long as
	 * titles and colors.
	 */
	private String[] value;
	private int[] colors;
	private int dataSize = 0;
	private int yMax;
	private int yMin;
	private HealthMeasureType measureType;
	private Bundle bundle;
	private String grids;
	/**
	 * Number of weeks: getDatas asks for day * 7 days, and the chart constructor also receives it.
	 */
	private int day = 1;
	private AChartEngineUpdatableChart chart;
	private String typeStr;
	private BroadcastReceiver receiver;
	private String date = "";
	/**
	 * Created once per fragment and reused by every getDatas call, including calls from the
	 * receiver.
	 */
	private HttpUtils http = HttpUtilsHelper.GetHttpUtils();
	/**
	 * placeholderList is filled only in initData. dataList is replaced by the parsed series after
	 * each successful reply.
	 */
	private List<double[]> dataList = new ArrayList<double[]>(),placeholderList=new ArrayList<double[]>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_health, null);
		ViewUtils.inject(this, rootView);
		// initType must set colors, titles, yMin, yMax and grids before initData builds the chart
		// and sends the first request.
		initType();
		initData();
		bindReceiver();
		return rootView;
	}

	private void bindReceiver() {
		receiver=new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				getDatas();
			}};
		IntentFilter filter=new IntentFilter();
		filter.addAction("ACTION_UPDATA_HEALTHDATA");
		// Registered on the host activity, so any broadcast with this action reloads the data
		// while the view exists.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView. Each new view registers a fresh receiver,
		// so each one must be removed here.
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	private void initData() {
		chart = new AChartEngineUpdatableChart(getActivity(), content, yMax, yMin, day, colors,titles);
		// Adds one single-value placeholder per color, so the chart holds one series per line
		// before real data arrives; PRESSURE gets three.
		for(int i=0;i<colors.length;i++){
			double[] d={-10};
			placeholderList.add(d);
		}
		chart.setData(placeholderList);
		chart.setView();
		getDatas();
	}

	public void getDatas() {
		http.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = HttpUtilsHelper.GetRequestPrameters();
		params.addQueryStringParameter("grids", grids);
		// Example: day = 2 from the arguments sends days=14.
		params.addQueryStringParameter("days", "" + day * 7);
		// The date filter is sent only when StringUtil.isNULL(date) is false; otherwise the
		// request carries only grids and days.
		if (!StringUtil.isNULL(date))
			params.addQueryStringParameter("date", date);
		http.send(HttpRequest.HttpMethod.GET, UrlConstants.URL_GETHEALTHDATA, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// Any other code, unparsable JSON and transport failures are ignored,
							// so the chart keeps what it last drew.
							if (json.getString("code").equals("e.ex.mm.0000")) {
								dataList = HealthDataGetUtil.getDatas(responseInfo.result, typeStr, value, yMin);
								chart.setData(dataList);
								chart.setView();
							}
						} catch (JSONException e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}

				});
	}

	private void initType() {
		bundle = getArguments();
		// The fragment must be created with an arguments Bundle. An absent int key reads as 0, so
		// a missing type selects WEIGHT and a missing day sends days=0.
		type = bundle.getInt("type");
		day = bundle.getInt("day");
		date = bundle.getString("date");
		switch (type) {
			case SUGER:
				title = "血糖";
				measureType = HealthMeasureType.BTBSTYPE;
				unitStr = "血糖变化趋势/mmol";
				titles=new String[]{"血糖"};
				colors=new int[]{Color.rgb(234, 59, 59)};
				dataSize=1;
				yMax=20;
				yMin=0;
				grids = "BLOOD_GLUCOSE";
				typeStr="blood_glucose";
				value=new String[]{"blood_glucose"};
				break;
			case PRESSURE:
				title = "血压";
				measureType = HealthMeasureType.BTBPTYPE;
				unitStr = "血压变化趋势/mmHg";
				titles=new String[]{"高压","低压","心率"};
				colors=new int[]{Color.rgb(64, 175, 179),Color.rgb(247, 113, 233),Color.rgb(69, 178, 65)};
				dataSize=2;
				yMax=240;
				yMin=40;
				grids = "BLOOD_PRESSURE";
				typeStr="blood_pressure";
				value=new String[]{"systolic","diastolic","heart_rate"};
				break;
			case WEIGHT:
				title = "体重";
				measureType = HealthMeasureType.BTSCALETYPE;
				unitStr = "体重变化趋势/kg";
				titles=new String[]{"体重"};
				colors=new int[]{Color.rgb(63, 109, 177)};
				dataSize=1;
				yMax=140;
				yMin=40;
				grids = "WEIGHT";
				typeStr="weight";
				value=new String[]{"weight"};
				break;
			case FAT:
				title = "血脂";
				measureType = HealthMeasureType.BTSCALETYPE;
				unitStr = "血脂变化趋势/mol";
				titles=new String[]{"血脂"};
				colors=new int[]{Color.rgb(235, 172, 96)};
				dataSize=1;
				yMax=16;
				yMin=4;
				grids = "BLOOD_FAT";
				typeStr="blood_fat";
				value=new String[]{"blood_fat"};
				break;
			default:
				break;
		}
		// Relies on unit having been injected, which onCreateView does before calling initType.
		unit.setText(unitStr);
	}
}
