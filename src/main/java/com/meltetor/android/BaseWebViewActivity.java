/*
 * Base for web screens whose initWeb prepares a WebView's settings before a subclass loads its
 * page.
 */
package com.meltetor.android;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 网页界面的基类。子类自己设置WebViewClient和js桥。
 */
public class BaseWebViewActivity extends BaseActivity {

	/**
	 * 网页设置，页面通过js桥调用本地方法，需要开启JavaScript
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void initWeb(WebView web) {
		WebSettings settings = web.getSettings();
		settings.setJavaScriptEnabled(true);
		// Gives pages localStorage and sessionStorage, and utf-8 applies when a page declares no
		// charset.
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
	}
}
