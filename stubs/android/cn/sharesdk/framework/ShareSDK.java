/*
 * Stand-in for ShareSDK (no registry serves it, and no share target app is here): hands out the platform of a name.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
