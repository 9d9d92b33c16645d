/*
 * Hosts the membership-card web page given in the "url" intent extra, loading it after syncing
 * cookies. While the activity lives, a receiver on CoursesDetailActivity.REFRESH reloads the page.
 * Back actions step through web history before finishing. Link taps are intercepted: payment URLs
 * open PayActivity, and other URLs go through LoginUtil and a counter. Page script can start
 * WeChat pay through the webViewBridge object.
 */
package com.meltetor.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.android.BaseWebViewActivity;
import com.meltetor.android.R;
import com.meltetor.constants.UrlConstants;
import com.meltetor.courses.CoursesDetailActivity;
import com.meltetor.pay.PayActivity;
import com.meltetor.util.LoginUtil;
import com.meltetor.util.UrlStringUtil;
import com.meltetor.util.WXPayUtil;
import com.meltetor.util.WebUrlSynUtil;

public class VipCardeActivity extends BaseWebViewActivity {
	@ViewInject(R.id.web_recommended_awards)
	private WebView webRecommendedAwards;
	// 页面url
	private String url;
	private BroadcastReceiver receiver;
	/**
	 * 0 means the next unrecognised link loads URL_VIP; after that, the next unrecognised link
	 * sends the user to login and resets the counter to 0.
	 */
	private int count=0;//跳转计数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		//初始化布局
		super.setContentView(R.layout.activity_recommended_awards);
		ViewUtils.inject(this);
		initWebView();
		initWebSetting();
		initBaseActivity(true, false, "我的会员卡");
		// The receiver registered here is unregistered in onDestroy, which expects it to be set.
		bindReceiver();
	}
    /**
	 * 注销广播
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	/**
	 * 注册刷新会员卡界面的广播
	 * 
	 */
	private void bindReceiver() {
		receiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Reloads whichever page is current, not necessarily the starting url.
				webRecommendedAwards.reload();
			}
		};
		IntentFilter filter=new IntentFilter();
		filter.addAction(CoursesDetailActivity.REFRESH);
		registerReceiver(receiver, filter);
	}
	/**
	 * 重写父类的返回按钮点击事件
	 */
	@Override
	protected void back() {
		if (webRecommendedAwards.canGoBack() == true) {
			webRecommendedAwards.goBack();
		} else {
			finish();
		}
	}

	/**
	 * 初始化webview
	 * 
	 */
	private void initWebView() {
		url = getIntent().getStringExtra("url");
		//同步cookie
		WebUrlSynUtil.synCookies(this, url);
		// Cookies are synced first so the first request carries them.
		webRecommendedAwards.loadUrl(url);

	}

	/**
	 * 初始化设置
	 * 
	 */
	private void initWebSetting() {
		// The shared setup runs first, and the two clients set after it replace any that it
		// installed.
		super.initWeb(webRecommendedAwards);
		// 设置Web视图
		webRecommendedAwards.setWebChromeClient(new MyWebChromClient());
		// 设置Web视图
		webRecommendedAwards.setWebViewClient(new MyWebViewClient());
		// 添加接口给JS
		webRecommendedAwards.addJavascriptInterface(new JavaScriptObject(),
				"webViewBridge");
	}

	/**
	 * 捕捉返回事件
	 */
	@Override
	public void onBackPressed() {
		if (webRecommendedAwards.canGoBack()) {
			webRecommendedAwards.goBack();
		} else {
			super.onBackPressed();
		}
	}

	// 设置JS调用
	class JavaScriptObject {
		@JavascriptInterface
		public void wechatPay(String json) {
			// The JSON string from the page is passed to WXPayUtil as it is.
			WXPayUtil.pay(VipCardeActivity.this, json);
		}
	}

	/**
	 * Ignores page titles, so the title set by initBaseActivity stays.
	 */
	private class MyWebChromClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {

		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("test", url);
			// Every branch ends by returning true, so the WebView never loads an intercepted URL
			// itself; each branch decides what happens instead.
			if (UrlStringUtil.isPayUrl(url)) {
				Intent intent = new Intent(VipCardeActivity.this,
						PayActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			} else if(LoginUtil.isLoginUnUse(url)){
				view.loadUrl(url);
			}else if(count==0){
				//只跳转一次，防止重复跳转
				view.loadUrl(UrlConstants.URL_VIP);
				count++;
			}else{
				// A second unrecognised link in a row resets the counter and sends the user to the
				// login flow.
				count=0;//重新计数
				LoginUtil.LoginJump(VipCardeActivity.this);	
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Load errors are ignored, and nothing is shown to the user.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

		}
	}
}
