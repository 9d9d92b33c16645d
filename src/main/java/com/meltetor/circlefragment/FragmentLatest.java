/*
 * Hosts a pull-to-refresh WebView that loads UrlConstants.URL_CIRCLE_LATEST and passes every link
 * tap either to CircleDetailsActivity or to login. It also reloads the page when the host activity
 * receives a REFRESH_CIRCLE broadcast; the receiver is registered in onCreateView and unregistered
 * in onDestroyView. Network images are blocked during loading and released when the page finishes,
 * so the text appears first. isErrorFlag is cleared at each page start, set in onReceivedError and
 * read in onPageFinished to choose between the page and false_page. A pull or the retry button
 * reloads the page.
 */
package com.meltetor.circlefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dallevan.myrefreshlibrary.pullableview.PullToRefreshLayout;
import com.dallevan.myrefreshlibrary.pullableview.PullableWebView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.android.R;
import com.meltetor.circle.CircleDetailsActivity;
import com.meltetor.constants.UrlConstants;
import com.meltetor.util.LoginUtil;
import com.meltetor.util.WebUrlSynUtil;

public class FragmentLatest extends Fragment implements PullToRefreshLayout.OnRefreshListener {
	/**
	 * Action string another part of the app broadcasts to make this page reload; the filter in
	 * init matches it.
	 */
	public static final String REFRESH_CIRCLE = "ACTION_UPDATA_CIRCLE";
	@ViewInject(R.id.web)
	private PullableWebView web;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout ptrl;
	@ViewInject(R.id.false_button)
	private Button false_button;
	@ViewInject(R.id.false_page)
	private RelativeLayout false_page;
	private View rootView;
	private BroadcastReceiver receiver;
	private boolean isErrorFlag = false;
	private WebSettings  circleWebSetting;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the same fragment_focus layout as FragmentFocus, so the same injected ids resolve.
		rootView = inflater.inflate(R.layout.fragment_focus, null);
		ViewUtils.inject(this, rootView);
		// Runs after injection because onReceive uses web, and before the settings are applied.
		init();
		initWebSetting();
		initWebView();
		initEvent();
		WebUrlSynUtil.synCookies(getActivity(), UrlConstants.URL_CIRCLE_LATEST);
		web.loadUrl(UrlConstants.URL_CIRCLE_LATEST);// 加载页面
		return rootView;

	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in init. Each onCreateView registers a new receiver, so it
		// must be unregistered here before the view goes away.
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	private void init() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				web.reload();

			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(REFRESH_CIRCLE);
		getActivity().registerReceiver(receiver, filter);
	}

	private void initWebView() {

		false_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isErrorFlag = false;
				web.reload();
			}
		});

	}

	private void initWebSetting() {
	 circleWebSetting = web.getSettings();
		circleWebSetting.setJavaScriptEnabled(true);
		circleWebSetting.setAllowFileAccess(true); // 设置可以访问文件
		circleWebSetting.setBuiltInZoomControls(true); // 设置支持缩放
		circleWebSetting.setDefaultTextEncodingName("utf-8");
		circleWebSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		circleWebSetting.setDomStorageEnabled(true);
		// Replaces the WebView's default user agent with this literal string.
		circleWebSetting.setUserAgentString("User-Agent");
		// Holds back network images during the first load; onPageFinished releases them.
		circleWebSetting.setBlockNetworkImage(true);
		
	}

	private void initEvent() {

		web.setWebChromeClient(new MyWebChromClient());
		web.setWebViewClient(new MyWebViewClient());
		ptrl.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		web.reload();// 刷新页面
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}

	// 设置显示网页Title的的回调函数
	private class MyWebChromClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
		}

	}

	// 设置拦截后回调的函数
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (LoginUtil.isLoginUnUse(url)) {
				Intent intent = new Intent(getActivity(),
						CircleDetailsActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				LoginUtil.LoginJump(getActivity());
			}

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (isErrorFlag) {
				false_page.setVisibility(View.VISIBLE);
				ptrl.setVisibility(View.GONE);
			} else {
				false_page.setVisibility(View.GONE);
				ptrl.setVisibility(View.VISIBLE);
			
			}
			// Releases images once the page is done. Nothing sets the block again, so later
			// reloads fetch images right away.
			circleWebSetting.setBlockNetworkImage(false);
			// Turns automatic image loading back on if it has been switched off.
			if (!circleWebSetting.getLoadsImagesAutomatically()) {
				circleWebSetting.setLoadsImagesAutomatically(true);
			}
			// 通知PullToRefreshLayout刷新完成
			ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Resetting here means only an error raised during this load shows false_page.
			isErrorFlag = false;
			false_page.setVisibility(View.GONE);
			ptrl.setVisibility(View.VISIBLE);
		}

		/**
		 * Only marks the failure; onPageFinished does the swap to false_page.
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
