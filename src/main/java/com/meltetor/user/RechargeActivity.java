/*
 * Shows a recharge web page in a WebView. Its address comes from the launching intent's "url"
 * extra, and cookies are copied for it first. Page scripts can call wechatPay on the
 * "webViewBridge" object to pass a payment JSON string to WXPayUtil. Every link the page follows
 * is intercepted: payment URLs open PayActivity, URLs that LoginUtil accepts load in place, and
 * all others send the user to log in. A load error sets isErrorFlag, so the next onPageFinished
 * shows an error page whose button clears the flag and reloads. A broadcast with the course detail
 * refresh action also reloads the page.
 */
package com.meltetor.user;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.android.BaseWebViewActivity;
import com.meltetor.android.R;
import com.meltetor.courses.CoursesDetailActivity;
import com.meltetor.pay.PayActivity;
import com.meltetor.util.LoginUtil;
import com.meltetor.util.UrlStringUtil;
import com.meltetor.util.WXPayUtil;
import com.meltetor.util.WebUrlSynUtil;

@SuppressLint("SetJavaScriptEnabled")
public class RechargeActivity extends BaseWebViewActivity {

	@ViewInject(R.id.web_recharge)
	private WebView webRecharge;
	private String url;
	private BroadcastReceiver receiver;
	@ViewInject(R.id.false_button)
	private Button false_button;
	@ViewInject(R.id.false_page)
	private RelativeLayout false_page;
	/**
	 * Set only by onReceivedError, read by onPageFinished, and cleared only by the retry button.
	 */
	private boolean isErrorFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_recharge);
		ViewUtils.inject(this);
		initWebView();
		initWebSetting();
		initBaseActivity(true, false, "充值");

	}

	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		false_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isErrorFlag = false;
				webRecharge.reload();
			}
		});
		url = getIntent().getStringExtra("url");
		// Cookies are synced before loadUrl so that the first request already carries the session.
		WebUrlSynUtil.synCookies(this, url);
		webRecharge.loadUrl(url);
		bindReceiver();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in bindReceiver, which onCreate triggers once through
		// initWebView.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 绑定广播
	 */
	private void bindReceiver() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Any broadcast that matches the filter reloads the current page, for example
				// after the course detail screen signals a refresh.
				webRecharge.reload();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(CoursesDetailActivity.REFRESH);
		registerReceiver(receiver, filter);
	}

	private void initWebSetting() {
		super.initWeb(webRecharge);
		webRecharge.setWebChromeClient(new MyWebChromClient());
		webRecharge.setWebViewClient(new MyWebViewClient());
		// Page scripts reach the bridge under the name "webViewBridge".
		webRecharge.addJavascriptInterface(new JavaScriptObject(),
				"webViewBridge");
	}

	/**
	 * 供网页调用的微信支付接口
	 */
	class JavaScriptObject {
		@JavascriptInterface
		public void wechatPay(String jsonStr) {
			// The JSON string from the page is passed to WXPayUtil as received.
			WXPayUtil.pay(RechargeActivity.this, jsonStr);
		}
	}

	private class MyWebChromClient extends WebChromeClient {
		public void onReceivedTitle(WebView view, String title) {

		};
	}

	private class MyWebViewClient extends WebViewClient {
		/**
		 * Returning true stops the WebView from navigating on its own, so every link goes through
		 * these branches. The payment check comes first, so a payment URL never loads in this
		 * WebView.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("test", url);
			if (UrlStringUtil.isPayUrl(url)) {
				Intent intent = new Intent(RechargeActivity.this, PayActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			} else if (LoginUtil.isLoginUnUse(url)) {
				view.loadUrl(url);
			} else {
				LoginUtil.LoginJump(RechargeActivity.this);
			}
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The flag set during loading decides whether the error page or the WebView is shown.
			if (isErrorFlag) {
				false_page.setVisibility(View.VISIBLE);
				webRecharge.setVisibility(View.GONE);
			} else {
				false_page.setVisibility(View.GONE);
				webRecharge.setVisibility(View.VISIBLE);
			}

		};

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		};

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Stops the failed load and clears the view, then records the error for
			// onPageFinished.
			view.stopLoading();
			view.clearView();
			isErrorFlag = true;
		};
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the page history and leaves the screen only when there is none.
		if (webRecharge.canGoBack()) {
			webRecharge.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
