/*
 * Checks connectivity through ConnectivityManager and shows a toast when no network is usable.
 */
package com.meltetor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

	/**
	 * @return 有已连接的网络时为true
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, and that case returns false
		// like a disconnected one.
		return info != null && info.isConnected();
	}

	/**
	 * 网络不可用的提示
	 */
	public static void errorTip(Context context) {
		NoticeUtil.ToastShow(context, "网络不可用，请检查网络");
	}
}
