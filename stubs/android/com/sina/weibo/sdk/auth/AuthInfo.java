/*
 * Stand-in for the Weibo SDK (no registry serves it, and no Weibo app is here): the app's Weibo key, redirect address
 * and scope, accepted and not used.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
