/*
 * Formats dates as strings. Most methods format the current system time with a fixed pattern,
 * longToData formats a given millisecond value, and formatDate builds a date from a year, a
 * zero-based month and a day. Each call makes a new SimpleDateFormat, so results follow the
 * device's default time zone and locale.
 */
package com.meltetor.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * 获取当前时间（年、月、日、时、分）
	 */
	public static String getDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}
	
	/**
	 * 获取当前时间（年、月、日、时、分、秒）
	 */
	public static String getDate1() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}
	
	/**
	 * 获取当前时间（年、月、日)
	 */
	public static String getDate2() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}
	
	/**
	 * Returns the current time of day only, as HH:mm:ss on a 24-hour clock.
	 */
	public static String getTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}

	/**
	 * millis is milliseconds since the epoch.
	 */
	public static String longToData(long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(millis);
		return sdf.format(date);
	}
	
	public static String getDateWithDT() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);	
	}
	
	/**
	 * 获取年份
	 */
	public static int getYear() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		Date date = new Date(System.currentTimeMillis());
		// The year is read by formatting with pattern yyyy and parsing that text back to an int.
		return Integer.parseInt(sdf.format(date));
	}
	
	/**
	 * Month comes first, then day and year, separated by slashes.
	 */
	public static String getMaxDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}
	
	/**
	 * 返回yyyy.MM.dd形式的日期
	 */
	public static String formatDate(int year, int monthOfYear,
			int dayOfMonth) {
		// 获取一个日历并初始化为当前系统时间
	    Calendar calendar = Calendar.getInstance();
	    // 设置日历的年月日
	    calendar.set(year, monthOfYear, dayOfMonth);	
	    // The calendar keeps the current time of day, but only the date fields reach the output.
	    // It is lenient, so monthOfYear 0 prints as 01 and out-of-range values such as day 32 roll
	    // into the next month.
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		return sdf.format(calendar.getTime());
	}
}
