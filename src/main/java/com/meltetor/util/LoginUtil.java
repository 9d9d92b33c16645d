/*
 * Sends the user to the login screen, and tells whether a URL is the server's login page.
 */
package com.meltetor.util;

import android.content.Context;
import android.content.Intent;

import com.meltetor.android.LoginActivity;
import com.meltetor.constants.UrlConstants;

/**
 * 会话失效时服务器把页面转到登录页
 */
public class LoginUtil {

	/**
	 * 跳往登录页
	 */
	public static void LoginJump(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * @return url不是服务器的登录页时为true，可以打开
	 */
	public static boolean isLoginUnUse(String url) {
		// Only an exact match with URL_LOGIN_PAGE gives false. A null url gives true.
		return !UrlConstants.URL_LOGIN_PAGE.equals(url);
	}
}
