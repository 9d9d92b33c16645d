/*
 * Copies the saved login cookies into the WebView's CookieManager for a URL before the page loads.
 */
package com.meltetor.util;

import android.content.Context;
import android.webkit.CookieManager;

import com.meltetor.constants.MyCookieStore;

/**
 * 加载页面前把登录的cookie同步给WebView，第一个请求就带上会话
 */
public class WebUrlSynUtil {

	public static void synCookies(Context context, String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Nothing is set when url or the stored cookies are null. Otherwise flush writes the
		// cookies to storage right away.
		if (url != null && MyCookieStore.cookies != null) {
			cookieManager.setCookie(url, MyCookieStore.cookies);
			cookieManager.flush();
		}
	}
}
