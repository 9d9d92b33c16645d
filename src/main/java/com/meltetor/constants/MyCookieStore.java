/*
 * Static session state: requests attach cookieStore, while cookie1 and cookies hold the last
 * cookie as text; clear resets all three together.
 */
package com.meltetor.constants;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * 登录会话。接口请求都带上cookieStore，WebView页面由WebUrlSynUtil带上cookies。
 */
public class MyCookieStore {
	// 未登录时为空，微信登录成功后换成登录请求所得的cookie
	public static CookieStore cookieStore = new BasicCookieStore();
	public static String cookie1;// 最后一个cookie，name=value
	public static String cookies;// 最后一个cookie，name=value;path=/;

	/**
	 * 清除cookie：换上空的cookieStore，之后的请求不再带旧的会话，已发出的请求（如注销）仍带着它
	 */
	public static void clear() {
		cookieStore = new BasicCookieStore();
		// After clear, readers of cookie1 or cookies must expect null.
		cookie1 = null;
		cookies = null;
	}
}
