package com.meltetor.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康相关数据画图需要类HealthData
 */
public class HealthDataGetUtil {
	
	/**
	 * 将数据源中的数据存储到画图所需的数组中
	 * @param result 请求返回的JSON字符串
	 * @param type 图表类型
	 * @param value 图表所需参数
	 * @param y_min 数据为空时使用的值
	 * @return 画图时对应的数组集合
	 */
	public static List<double[]> getDatas(String result, String type, String[] value, int y_min) {
		// Expects result.type.value[i] to hold a string that Gson parses as a String array, one
		// array per entry of value.
		List<double[]> value_return = new ArrayList<double[]>();
		JSONObject json;
		try {
			json = new JSONObject(result);
			for (int i = 0; i < value.length; i++) {
				String data = json.getJSONObject("result").getJSONObject(type)
						.getString(value[i]);
				String[] strings = new Gson().fromJson(data,
						new TypeToken<String[]>() {
						}.getType());
				value_return.add(stringsToDoubles(strings,y_min));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value_return;
	}

	
	public static double[] getData(String result, String type, String[] value) {
		double[] d = new double[value.length];
		JSONObject json;
		try {
			json = new JSONObject(result);
			for (int i = 0; i < value.length; i++) {
				String data = json.getJSONObject("result").getJSONObject(type)
						.getString(value[i]);
				String[] strings = new Gson().fromJson(data,
						new TypeToken<String[]>() {
						}.getType());
				// Only the first element of each array is read. An empty array, or a null or "null"
				// first element, becomes 0.
				if (strings.length == 0 || strings[0] == null || strings[0].equals("null")) {
					d[i] = 0;
				}
				else {
					d[i] = Double.parseDouble(strings[0]);
				}
				
			}
		} catch (JSONException e) {
			// Entries not reached before the exception stay 0.
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * 将String[]中的数字（String类型）倒序转换成double[]
	 * @param str 存储当前类型数据的数据源
	 * @param y_min 数据为空时使用的值
	 * @return double类型数组，用于画图
	 */
	@SuppressWarnings("unused")
	public static double[] stringsToDoubles(String[] str, int y_min) {
		// The counting loop always makes size equal to str.length.
		int size = 0;
		for (int i = 0; i < str.length; i++) {
			size++;
		}
		double[] dub = new double[size];
		// Reverses the order so the last string lands at index 0. A null or the text "null"
		// becomes y_min, so ["3", null, "5"] with y_min 0 gives [5.0, 0.0, 3.0].
		for (int i = str.length; i > 0;) {
			if (str[i - 1] != null && !str[i - 1].equals("null")) {
				dub[str.length- i] = Double.parseDouble(str[i - 1]);
			}
			else {
				dub[str.length - i] = y_min;
			}
			i--;
		}
		return dub;
	}
	
}
