/*
 * Loads a course page from the url extra into a WebView and lets the user share a screenshot of
 * it. The base activity's right button stays unclickable until a page finishes without error. Its
 * first click captures the WebView, compresses and saves the image, and passes the saved path to
 * SharePopupWindow. The WebViewClient loads links accepted by LoginUtil.isLoginUnUse in place.
 * Other links reload the start URL once, tracked by count, before LoginUtil.LoginJump is called.
 */
package com.meltetor.courses;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.android.BaseWebViewActivity;
import com.meltetor.android.R;
import com.meltetor.util.LoadDialog;
import com.meltetor.util.LoginUtil;
import com.meltetor.util.ShotPicUtil;
import com.meltetor.util.StringUtil;
import com.meltetor.util.WebUrlSynUtil;
import com.meltetor.view.SharePopupWindow;

@SuppressLint("SetJavaScriptEnabled")
public class CoursesShareActivity extends BaseWebViewActivity {
	@ViewInject(R.id.video_web)
	private WebView videoWeb;
	@ViewInject(R.id.false_page)
	private RelativeLayout false_page;
	@ViewInject(R.id.false_button)
	private Button false_button;
	@ViewInject(R.id.loading)
	private RelativeLayout loading;
	@ViewInject(R.id.parent)
	private LinearLayout parent;
	private boolean isErrorFlag = false;
	private SharePopupWindow pop;

	private String urlStr;
	private int count = 0;
	/**
	 * Empty until the first share click; StringUtil.isNULL on it decides whether a new screenshot
	 * is taken.
	 */
	private String picPath = "";
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// enableSlowWholeDocumentDraw lets a capture draw the whole page rather than only the
		// visible part, and it must be called before any WebView is created, so it comes before
		// setContentView.
		if (Build.VERSION.SDK_INT >= 21) {
			WebView.enableSlowWholeDocumentDraw();
		}
		setContentView(R.layout.activity_courses_detail);
		dialog = new LoadDialog(this);
		ViewUtils.inject(this);
		initWebSetting();
		initEvent();
		initWebView();
		initPopupWindow();
		initBaseActivity(true, true, "");
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.showAtLocation(videoWeb, Gravity.BOTTOM, 0, 0);
				// The screenshot is taken on the first click only. Later clicks reuse the saved
				// path in picPath even if the page has changed.
				if (StringUtil.isNULL(picPath)) {
					picPath = ShotPicUtil.savePic(ShotPicUtil
							.compressImage(ShotPicUtil.captureWebView(videoWeb)));
				}
				// The popup gets an empty title, description and URL, so the image path is the
				// only value shared.
				pop.setShareValue("", "", picPath,"");
				pop.setUrl(false);
			}
		});
		right.setText("分享");
		// Stays disabled until onPageFinished sees a load without error.
		right.setClickable(false);
	}

	@Override
	protected void back() {
		if (videoWeb.canGoBack()) {
			videoWeb.goBack();
		} else {
			finish();
		}
	}

	private void initPopupWindow() {
		pop = new SharePopupWindow(this, this);
	}

	@Override
	protected void onPause() {
		videoWeb.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		videoWeb.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		parent.removeView(videoWeb);
		videoWeb.destroy();
		super.onDestroy();
	}

	private void initWebView() {
		false_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isErrorFlag = false;
				videoWeb.reload();
			}
		});
		urlStr = getIntent().getStringExtra("url");
		// A rejected start URL still gets loaded after LoginJump is called.
		if (!LoginUtil.isLoginUnUse(urlStr)) {
			count = 0;
			LoginUtil.LoginJump(this);
		}

		WebUrlSynUtil.synCookies(this, urlStr);
		videoWeb.loadUrl(urlStr);
	}

	private void initWebSetting() {
		super.initWeb(videoWeb);
	}

	private void initEvent() {
		videoWeb.setWebViewClient(new MyWebViewClient());
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Unlike CoursesDetailActivity, accepted links load in this same WebView rather than
			// in a new activity. Returning true in every branch keeps the WebView from navigating
			// on its own.
			if (LoginUtil.isLoginUnUse(url)) {
				view.loadUrl(url);
			} else if (count == 0) {
				// The first rejected URL reloads urlStr and sets count to 1; the next one resets
				// count to 0 and calls LoginJump.
				view.loadUrl(urlStr);
				count++;
			} else {
				count = 0;
				LoginUtil.LoginJump(CoursesShareActivity.this);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (isErrorFlag) {
				false_page.setVisibility(View.VISIBLE);
				videoWeb.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
			} else {
				false_page.setVisibility(View.GONE);
				videoWeb.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				// Only a page that finishes without error enables the share button, and nothing
				// disables it again afterwards.
				right.setClickable(true);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			isErrorFlag = false;
			false_page.setVisibility(View.GONE);
			videoWeb.setVisibility(View.VISIBLE);
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Read by onPageFinished, which shows the error page in place of the WebView.
			isErrorFlag = true;
		}
	}
}
