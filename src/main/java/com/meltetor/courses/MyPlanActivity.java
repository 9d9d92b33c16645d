/*
 * Shows the custom plan page at UrlConstants.URL_HEALTH_PLAN in a WebView and reloads it whenever
 * a CoursesDetailActivity.REFRESH broadcast arrives. The WebViewClient keeps URL_HEALTH_CUSTOMIZED
 * in this view and opens other links accepted by LoginUtil.isLoginUnUse in CoursesDetailActivity
 * with type 1. A rejected link reloads the plan page once before LoginUtil.LoginJump is called.
 * isErrorFlag is set on a load error and cleared when a load starts, and onPageFinished uses it to
 * show either the error page or the WebView.
 */
package com.meltetor.courses;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.android.BaseWebViewActivity;
import com.meltetor.android.R;
import com.meltetor.constants.UrlConstants;
import com.meltetor.util.LoginUtil;
import com.meltetor.util.WebUrlSynUtil;

@SuppressLint("SetJavaScriptEnabled")
public class MyPlanActivity extends BaseWebViewActivity {
	@ViewInject(R.id.web_search)
	private WebView web_search;
	@ViewInject(R.id.false_page)
	private RelativeLayout false_page;
	@ViewInject(R.id.false_button)
	private Button false_button;
	private boolean isErrorFlag = false;
	private BroadcastReceiver receiver;
	/**
	 * Either 0 or 1: how many rejected links have triggered a plan-page reload since the last
	 * reset.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courses_search);
		ViewUtils.inject(this);
		initWebSetting();
		initEvent();
		initWebView();
		initBaseActivity(true, false, "定制课程");
		bindReceiver();
	}

	@Override
	protected void onDestroy() {
		// receiver is always registered in onCreate, so it is unregistered without a guard.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void bindReceiver() {
		// 收到课程刷新广播时刷新页面
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				web_search.reload();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(CoursesDetailActivity.REFRESH);
		registerReceiver(receiver, filter);
	}

	private void initWebView() {
		false_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isErrorFlag = false;
				// Retry clears the flag and reloads; onPageStarted clears it again, and
				// onReceivedError can set it anew.
				web_search.reload();
			}
		});

		WebUrlSynUtil.synCookies(this, UrlConstants.URL_HEALTH_PLAN);
		web_search.loadUrl(UrlConstants.URL_HEALTH_PLAN);
	}

	private void initWebSetting() {
		super.initWeb(web_search);
	}

	private void initEvent() {
		web_search.setWebChromeClient(new MyWebChromClient());
		web_search.setWebViewClient(new MyWebViewClient());
	}

	@Override
	public void onBackPressed() {
		web_search.stopLoading();
		// Back stops any load and leaves the activity directly; unlike CoursesDetailActivity, this
		// activity does not step back through WebView history.
		super.onBackPressed();
	}

	private class MyWebChromClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view,
				final String url) {
			if (LoginUtil.isLoginUnUse(url)) {
				if (url.equals(UrlConstants.URL_HEALTH_CUSTOMIZED)) {
					view.loadUrl(url);
				} else {
					Intent intent = new Intent(MyPlanActivity.this,
							CoursesDetailActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("shareUrl", url);
					// With type 1, the opened CoursesDetailActivity finishes rather than reloads
					// on a REFRESH broadcast. It sends that broadcast itself when one of its pages
					// navigates to URL_HEALTH_CUSTOMIZED, which also reloads this page.
					intent.putExtra("type", 1);
					intent.putExtra("titleStr", "课程进度");
					startActivity(intent);
				}
			} else if (count == 0) {
				// count is raised before the reload: the first rejected link reloads the plan
				// page, and the second resets count to 0 and calls LoginJump.
				count++;
				view.loadUrl(UrlConstants.URL_HEALTH_PLAN);
			} else {
				count = 0;
				LoginUtil.LoginJump(MyPlanActivity.this);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (isErrorFlag) {
				false_page.setVisibility(View.VISIBLE);
				web_search.setVisibility(View.GONE);
			} else {
				false_page.setVisibility(View.GONE);
				web_search.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			isErrorFlag = false;
			false_page.setVisibility(View.GONE);
			web_search.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Stops the failing load and blanks the view before flagging the error; onPageFinished
			// then shows false_page.
			view.stopLoading();
			view.clearView();
			isErrorFlag = true;
		}
	}
}
