/*
 * Keeps a static list of open activities so that finishAll can close them together, for example on
 * logout or re-login.
 */
package com.meltetor.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的activity，退出或重新登录时一起关闭
 */
public class ActivityCollector {
	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		// The contains check keeps an activity from being listed twice when it is added again.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭全部activity
	 */
	public static void finishAll() {
		for (Activity activity : activities) {
			// Activities that are already finishing are skipped. The list is then emptied, so
			// later adds start from nothing.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
