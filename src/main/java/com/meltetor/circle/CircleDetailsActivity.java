/*
 * Shows one web page, taken from the "url" intent extra, in a WebView and sends every link tap
 * through a login check. onCreate sets up the WebView, the JavaScript bridge and both clients
 * before initWebView loads the page, so the first load already goes through MyWebViewClient. Links
 * that pass LoginUtil.isLoginUnUse open in a new instance of this activity. Other links first
 * reload the starting URL, and a second such tap goes to login, tracked by the count field.
 * isErrorFlag is set in onReceivedError and read in onPageFinished to choose between false_page
 * and the WebView.
 */
package com.meltetor.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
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
import com.meltetor.util.LoginUtil;
import com.meltetor.util.WebUrlSynUtil;
import com.meltetor.view.SharePopupWindow;

@SuppressLint("SetJavaScriptEnabled") public class CircleDetailsActivity extends
		BaseWebViewActivity {

	@ViewInject(R.id.web_search)
	private WebView web_search;
	@ViewInject(R.id.false_button)
	private Button false_button;
	@ViewInject(R.id.false_page)
	private RelativeLayout false_page;
	private boolean isErrorFlag = false;
	private String urlPath;
	/**
	 * Counts rejected link taps. At 0 the next rejected tap reloads urlPath; at 1 it calls
	 * LoginUtil.LoginJump and resets to 0.
	 */
	private int count = 0;
	private SharePopupWindow pop;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courses_search);
		ViewUtils.inject(this);
		initBaseActivity(true, false, "达人圈详情");

		count = 0;
		initWebSetting();
		initEvent();
		initWebView();
		initPopupWindow();// 初始化分享弹窗

	}

	private void initPopupWindow() {
		pop = new SharePopupWindow(this, this);

	}

	private void initWebView() {
		false_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isErrorFlag = false;
				web_search.reload();
			}
		});
		urlPath = getIntent().getStringExtra("url");
		// The check does not stop the load: LoginJump is called, and the same URL is still synced
		// and loaded below.
		if (!LoginUtil.isLoginUnUse(urlPath)) {
			count = 0;
			LoginUtil.LoginJump(this);
		}
		// Cookies are synced for the URL before loadUrl so that the first request carries them.
		WebUrlSynUtil.synCookies(this, urlPath);
		web_search.loadUrl(urlPath);

	}

	private void initWebSetting() {
		super.initWeb(web_search);
		web_search.addJavascriptInterface(new JavaScriptObject(),
				"webViewBridge");//添加js 桥
	}
	

	@Override
	public void onBackPressed() {
		if (web_search.canGoBack()) {
			web_search.goBack();
		} else {
			super.onBackPressed();
		}
	}

	private void initEvent() {
		web_search.setWebChromeClient(new MyWebChromClient());
		web_search.setWebViewClient(new MyWebViewClient());
	}

	/**
	 * Page script calls these methods on a non-UI thread, so share hands its popup work to
	 * runOnUiThread.
	 */
	class JavaScriptObject {
		@JavascriptInterface
		public  void share(final String titleStr,final String descriptionStr,final String imageStr,final String shareUrlStr){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pop.setShareValue(titleStr, descriptionStr, imageStr, shareUrlStr);
					pop.showAtLocation(web_search, Gravity.BOTTOM, 0, 0);
				}
			});
		}
	}
	
	private class MyWebChromClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
		}

	}

	private class MyWebViewClient extends WebViewClient {

		/**
		 * Always returns true, so the WebView never follows a link by itself. Example: two
		 * rejected taps in a row first reload urlPath (count goes from 0 to 1), then call
		 * LoginJump (count goes from 1 to 0).
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (LoginUtil.isLoginUnUse(url)) {
				Intent intent = new Intent(CircleDetailsActivity.this,
						CircleDetailsActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				if (count == 0) {
					view.loadUrl(urlPath);
					count++;
				} else {
					count = 0;
					LoginUtil.LoginJump(CircleDetailsActivity.this);
				}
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
			// The flag is cleared at each page start, so only an error raised during the current
			// load shows the error page.
			isErrorFlag = false;
			false_page.setVisibility(View.GONE);
			web_search.setVisibility(View.VISIBLE);
		}

		/**
		 * Only marks the failure; onPageFinished reads the flag and swaps in false_page.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			view.stopLoading();
			view.clearView();
			isErrorFlag = true;
		}
	}
}
