/*
 * Shows a course page in a WebView and lets its script call native actions through an object
 * registered as webViewBridge: sharing, WeChat pay, photo capture and health-data entry.
 * MyWebViewClient intercepts every navigation. It sends phone and pay links to other activities
 * and opens links accepted by LoginUtil.isLoginUnUse in a new instance of this activity. Any other
 * link reloads the start URL once before LoginUtil.LoginJump is called. The count, isErrorFlag and
 * shareUrl fields are shared between the client callbacks and the bridge. A REFRESH broadcast
 * reloads or finishes the activity depending on the type extra, and ACTION_UPDATA_HEALTHDATA
 * reloads the page after health-data entry.
 */
package com.meltetor.courses;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.android.BaseWebViewActivity;
import com.meltetor.android.R;
import com.meltetor.constants.TakePhotoConstans;
import com.meltetor.constants.UrlConstants;
import com.meltetor.pay.PayActivity;
import com.meltetor.user.HealthDataDetailActivity;
import com.meltetor.util.LoginUtil;
import com.meltetor.util.UrlStringUtil;
import com.meltetor.util.WXPayUtil;
import com.meltetor.util.WebUrlSynUtil;
import com.meltetor.view.SharePopupWindow;

@SuppressLint("SetJavaScriptEnabled")
public class CoursesDetailActivity extends BaseWebViewActivity {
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
	/**
	 * Starts as the url extra and is replaced by the last URL that triggered the reload fallback;
	 * share() always sends this value, never a URL from the page.
	 */
	private String shareUrl;
	/**
	 * Number of rejected links since the last reset: at 0 the next rejected link reloads urlStr,
	 * at 1 it resets to 0 and calls LoginUtil.LoginJump.
	 */
	private int count = 0;
	private String titleStr = "";
	private BroadcastReceiver healthDataReceiver;
	private BroadcastReceiver refreshReceiver;
	private boolean isRegister = false;
	/**
	 * With the default 0, a REFRESH broadcast reloads the page; any other value, such as the 1
	 * that MyPlanActivity sends, makes it finish instead. Course pages opened from here receive
	 * the same value.
	 */
	private int type = 0;
	/**
	 * Action name shared with MyPlanActivity, whose receiver reloads its page on it.
	 */
	public static String REFRESH = "ACTION_REFRESH_COURSE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courses_detail);
		ViewUtils.inject(this);
		type = getIntent().getIntExtra("type", 0);
		// The bridge and client are installed before initWebView starts the load, so the first
		// navigation already goes through MyWebViewClient; initBaseActivity runs last because
		// titleStr is only read from the intent inside initWebView.
		initWebSetting();
		initEvent();
		initWebView();
		initPopupWindow();
		bindReceiver();
		initBaseActivity(true, false, titleStr);
	}

	/**
	 * Only refreshReceiver is registered here; healthDataReceiver is created now but registered
	 * later, by toHealthData.
	 */
	private void bindReceiver() {
		// 健康数据录入，成功刷新页面
		healthDataReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				videoWeb.reload();
			}
		};

		// 收到刷新广播：type 为 0 时刷新页面，否则关闭
		refreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (type == 0) {
					videoWeb.reload();
				} else {
					finish();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(REFRESH);
		registerReceiver(refreshReceiver, filter);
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
		// healthDataReceiver is registered only after toHealthData has run, so its unregister is
		// guarded. refreshReceiver is always registered in bindReceiver.
		if (isRegister) {
			unregisterReceiver(healthDataReceiver);
		}
		unregisterReceiver(refreshReceiver);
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
		Intent intent = getIntent();
		urlStr = intent.getStringExtra("url");
		shareUrl = intent.getStringExtra("url");
		titleStr = getIntent().getStringExtra("titleStr");
		// A start URL rejected by LoginUtil.isLoginUnUse resets count and calls LoginJump, but the
		// URL is still loaded below.
		if (!LoginUtil.isLoginUnUse(urlStr)) {
			count = 0;
			LoginUtil.LoginJump(this);
		}

		// Cookies are synced for urlStr before loadUrl, so the first request carries them.
		WebUrlSynUtil.synCookies(this, urlStr);
		videoWeb.loadUrl(urlStr);
	}

	private void initWebSetting() {
		super.initWeb(videoWeb);
		// Page script reaches the methods of JavaScriptObject as window.webViewBridge.
		videoWeb.addJavascriptInterface(new JavaScriptObject(),
				"webViewBridge");
	}

	private void initEvent() {
		videoWeb.setWebViewClient(new MyWebViewClient());
	}

	@Override
	public void onBackPressed() {
		if (videoWeb.canGoBack()) {
			videoWeb.goBack();
		} else {
			super.onBackPressed();
		}
	}

	class JavaScriptObject {

		@JavascriptInterface
		public void share(final String titleStr, final String descriptionStr,
				final String imageStr) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The page supplies only the title, description and image; the link comes from
					// the shareUrl field.
					pop.setShareValue(titleStr, descriptionStr, imageStr, shareUrl);
					pop.showAtLocation(videoWeb, Gravity.BOTTOM, 0, 0);
				}
			});
		}

		@JavascriptInterface
		public void wechatPay(String jsonStr, String params) {
			// Only jsonStr is passed on; params is not used.
			WXPayUtil.pay(CoursesDetailActivity.this, jsonStr);
		}

		@JavascriptInterface
		public void payedViaIdentityBadge(String params) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// params is ignored; every call only reloads the page.
					videoWeb.reload();
				}
			});
		}

		// 跳转到拍照界面
		@JavascriptInterface
		public void toShareSchedule(String timelineId, String title) {
			Intent intent = new Intent(CoursesDetailActivity.this,
					TakePhoto1Activity.class);
			// timelineId and title reach TakePhoto1Activity through static fields of
			// TakePhotoConstans, not through intent extras.
			TakePhotoConstans.timelineId = timelineId;
			TakePhotoConstans.title = title;
			startActivity(intent);
		}

		@JavascriptInterface
		public void toHealthData(String typeStr, String date) {
			// 注册广播，成功刷新页面
			IntentFilter filter = new IntentFilter();
			filter.addAction("ACTION_UPDATA_HEALTHDATA");
			// Each call registers healthDataReceiver and sets isRegister, which tells onDestroy to
			// unregister it.
			registerReceiver(healthDataReceiver, filter);
			isRegister = true;
			
			// 弹出健康数据录入页面
			int dataType = HealthDataDetailActivity.PRESSURE;
			switch (typeStr) {
			case "weight":
				dataType = HealthDataDetailActivity.WEIGHT;
				break;
			case "blood_glucose":
				dataType = HealthDataDetailActivity.SUGER;
				break;
			case "blood_pressure":
				dataType = HealthDataDetailActivity.PRESSURE;
				break;
			default:
				break;
			}
			Intent intent = new Intent(CoursesDetailActivity.this,
					HealthDataDetailActivity.class);
			intent.putExtra("type", dataType);
			intent.putExtra("date", date);
			startActivity(intent);
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			if (UrlStringUtil.isTelUrl(url)) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(intent);
			} else if (UrlStringUtil.isPayUrl(url)) {
				Intent intent = new Intent(CoursesDetailActivity.this,
						PayActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			} else if (LoginUtil.isLoginUnUse(url)) {
				// 跳转到定制页面时，发送刷新广播并关闭当前页
				if (url.equals(UrlConstants.URL_HEALTH_CUSTOMIZED)) {
					// refreshReceiver of this activity also gets this broadcast before finish() takes
					// effect.
					sendBroadcast(new Intent().setAction(REFRESH));
					finish();
				} else {
					// Accepted course links open a new CoursesDetailActivity with the same type
					// and a fixed title, and this page stays in place.
					Intent intent = new Intent(CoursesDetailActivity.this, CoursesDetailActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("type", type);
					intent.putExtra("titleStr", "课程详情");
					startActivity(intent);
				}
			} else if (count == 0) {
				// Fallback trace: the first rejected URL loads urlStr again, records the URL as
				// shareUrl and sets count to 1; a second rejected URL sets count back to 0 and
				// calls LoginJump. The tel, pay and accepted branches leave count unchanged.
				view.loadUrl(urlStr);
				shareUrl = url;
				count++;
			} else {
				count = 0;
				LoginUtil.LoginJump(CoursesDetailActivity.this);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// isErrorFlag is set by onReceivedError and cleared when the next load starts, so a
			// failed load stays on the error page until retry or another page.
			if (isErrorFlag) {
				false_page.setVisibility(View.VISIBLE);
				videoWeb.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
			} else {
				false_page.setVisibility(View.GONE);
				videoWeb.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			isErrorFlag = false;
			false_page.setVisibility(View.GONE);
			videoWeb.setVisibility(View.VISIBLE);
			// Each load starts with the WebView shown and the loading overlay visible;
			// onPageFinished hides the overlay whether the load succeeded or failed.
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Only sets the flag; the views change when onPageFinished reads it.
			isErrorFlag = true;
		}
	}
}
