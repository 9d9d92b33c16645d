/*
 * Shows the recommend-register page, whose address comes from the logged-in user's links, in a
 * WebView after syncing its cookies. Page scripts can call share on the "webViewBridge" object,
 * which fills a bottom SharePopupWindow and shows it on the UI thread. Link URLs that LoginUtil
 * accepts load in place. For rejected URLs, count makes the first one reload the register page and
 * the next one send the user to log in. A load error sets isErrorFlag, and onPageFinished then
 * shows an error page whose retry button clears the flag and reloads.
 */
package com.meltetor.user;

import android.annotation.SuppressLint;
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
import com.meltetor.constants.UserConstant;
import com.meltetor.util.LoginUtil;
import com.meltetor.util.WebUrlSynUtil;
import com.meltetor.view.SharePopupWindow;

@SuppressLint("SetJavaScriptEnabled")
public class RecommendedRegisterActivity extends BaseWebViewActivity {

	@ViewInject(R.id.web_recommended_awards)
	private WebView webRecommendedAwards;
	@ViewInject(R.id.false_button)
	private Button false_button;
	@ViewInject(R.id.false_page)
	private RelativeLayout false_page;
	private boolean isErrorFlag = false;
	private SharePopupWindow pop;
	/**
	 * Counts rejected URLs, as 0 or 1. The first rejected URL reloads the register page and the
	 * second opens login and resets it to 0.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_recommended_awards);
		ViewUtils.inject(this);
		// The WebViewClient and bridge are set before the first load starts in initWebView.
		initWebSetting();
		initWebView();
		initPopupWindow();
		initBaseActivity(true, false, "推荐注册");

	}

	/**
	 * 初始化弹框
	 */
	private void initPopupWindow() {
		pop = new SharePopupWindow(this, RecommendedRegisterActivity.this);
	}

	/**
	 * 初始化Webview
	 */
	private void initWebView() {
		false_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isErrorFlag = false;
				webRecommendedAwards.reload();
			}
		});
		// Syncs cookies for the register link before loading it, so both calls need
		// UserConstant.user and its links to be set.
		WebUrlSynUtil.synCookies(this, UserConstant.user.getLinks()
				.getRecommendRegister());
		webRecommendedAwards.loadUrl(UserConstant.user.getLinks()
				.getRecommendRegister());
	}

	private void initWebSetting() {
		super.initWeb(webRecommendedAwards);
		webRecommendedAwards.setWebViewClient(new MyWebViewClient());
		webRecommendedAwards.addJavascriptInterface(new JavaScriptObject(),
				"webViewBridge");

	}
	class JavaScriptObject {
		@JavascriptInterface
		public void share(String titleStr, String descriptionStr, String imageStr, String shareUrlStr) {
			// Bridge calls arrive off the UI thread, so the popup is filled and shown inside
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				public void run() {
					pop.setShareValue(titleStr, descriptionStr, imageStr, shareUrlStr);
					pop.showAtLocation(webRecommendedAwards, Gravity.BOTTOM, 0, 0);// 实现底部分享弹窗
				}
			});
		}

	}

	private class MyWebViewClient extends WebViewClient {
		/**
		 * Returning true keeps all navigation in these branches, so a rejected URL never loads.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (LoginUtil.isLoginUnUse(url)) {
				view.loadUrl(url);
			} else {
				// For example, after a first rejected URL the register page reloads and count
				// becomes 1, and the next rejected URL resets count to 0 and jumps to login.
				if (count == 0) {
					view.loadUrl(UserConstant.user.getLinks()
							.getRecommendRegister());
					count++;
				} else {
					count = 0;
					LoginUtil.LoginJump(RecommendedRegisterActivity.this);
				}
			}
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The flag set during loading decides whether the error page or the WebView is
			// visible.
			if (isErrorFlag) {
				false_page.setVisibility(View.VISIBLE);
				webRecommendedAwards.setVisibility(View.GONE);
			} else {
				false_page.setVisibility(View.GONE);
				webRecommendedAwards.setVisibility(View.VISIBLE);
			}
		};

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		};

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Stops and clears the failed page, then sets the flag for onPageFinished.
			view.stopLoading();
			view.clearView();
			isErrorFlag = true;
		};

	}

	private class MyWebChromClient extends WebChromeClient {
		public void onReceivedTitle(WebView view, String title) {

		};
	}
}
