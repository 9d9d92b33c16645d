/*
 * Static cache of one day's health readings shared across the process, with -1 meaning no reading.
 * savaData overwrites all five values together; savaTime stores three times. type lists the
 * reading names in the same order as savaData's parameters.
 */
package com.meltetor.constants;

/**
 * 当日健康数据缓存，-1表示没有数据
 */
public class HealthData {
	// 接口返回的数据项（即上传名），顺序与savaData、savaTime的参数一致
	public static String[] type = { "weight", "blood_systolic_pressure", "blood_diastolic_pressure", "heart_rate", "blood_glucose" };
	/**
	 * Indexed like type, so index 3 holds heart_rate.
	 */
	public static double[] value = { -1, -1, -1, -1, -1 };
	public static long[] time = { -1, -1, -1, -1, -1 };

	/**
	 * No method here resets these to -1; they keep the last saved values.
	 */
	public static double weight = -1;// 体重
	public static double systolic = -1;// 收缩压
	public static double diastolic = -1;// 舒张压
	public static double heart_rate = -1;// 心率
	public static double suger = -1;// 血糖

	public static long weight_time = -1;
	public static long systolic_time = -1;
	public static long suger_time = -1;

	public static void savaData(double weight, double systolic, double diastolic, double heart_rate, double suger) {
		HealthData.weight = weight;
		HealthData.systolic = systolic;
		HealthData.diastolic = diastolic;
		HealthData.heart_rate = heart_rate;
		HealthData.suger = suger;
	}

	/**
	 * 舒张压和心率与收缩压同时测量，只保存收缩压的时间
	 */
	public static void savaTime(long weight_time, long systolic_time, long diastolic_time, long heart_rate_time,
			long suger_time) {
		HealthData.weight_time = weight_time;
		HealthData.systolic_time = systolic_time;
		HealthData.suger_time = suger_time;
	}
}
