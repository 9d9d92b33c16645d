/*
 * Stand-in for the Baidu push SDK (no registry serves it, and its push service is not here): starting push does
 * nothing, and no message ever arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
