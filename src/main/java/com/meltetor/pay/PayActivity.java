/*
 * Hosts a payment web page in a WebView, loading the URL from the launching intent's "url" extra
 * after syncing cookies for it. MyWebViewClient intercepts each navigation: two fixed URLs close
 * the screen, URLs that LoginUtil.isLoginUnUse accepts load in place, and any other URL gets one
 * reload of the start URL before the user is sent to login. The page start, finish and error
 * callbacks share isErrorFlag to switch between the loading, error and web views. Page scripts
 * reach JavaScriptObject through the "webViewBridge" name, and any broadcast with the FINISH
 * action closes the activity.
 */
package com.meltetor.pay;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.meltetor.constants.UrlConstants;
import com.meltetor.courses.CoursesDetailActivity;
import com.meltetor.util.LoginUtil;
import com.meltetor.util.WXPayUtil;
import com.meltetor.util.WebUrlSynUtil;

/**
 * 支付界面。
 */
@SuppressLint("SetJavaScriptEnabled")
public class PayActivity extends BaseWebViewActivity {

    /**
     * Action matched by the receiver that bindReceiver registers; sending a broadcast with it from
     * anywhere in the app closes this screen.
     */
    public static final String FINISH = "ACTION_FINISH";
    private BroadcastReceiver receiver;

    @ViewInject(R.id.video_web)
    private WebView videoWeb;
    @ViewInject(R.id.loading)
    private RelativeLayout loading;
    @ViewInject(R.id.false_page)
    private RelativeLayout false_page;
    @ViewInject(R.id.false_button)
    private Button false_button;
    @ViewInject(R.id.parent)
    private LinearLayout parent;
    private String urlStr;
    /**
     * Set by onReceivedError and cleared by onPageStarted and the retry button; onPageFinished
     * reads it to choose between the error page and the web view.
     */
    private boolean isErrorFlag = false;
    /**
     * Retry state for rejected URLs: 0 means the next rejected URL reloads urlStr and moves this
     * to 1, 1 means the next one opens login and resets it to 0.
     */
    private int count = 0;
    /**
     * Never reassigned, so the base title is set to an empty string.
     */
    private String titleStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the course detail layout, so every id injected above must exist in that layout.
        setContentView(R.layout.activity_courses_detail);
        // Xutils注解
        ViewUtils.inject(this);
        // Settings and the JavaScript bridge, then the client, are installed before initWebView
        // calls loadUrl, so the first page already sees them.
        initWebSetting();
        initEvent();
        initWebView();
        initBaseActivity(true, false, titleStr);

        bindReceiver();
    }

    private void bindReceiver() {

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(FINISH);
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay balanced.
        registerReceiver(receiver, filter);

    }

    @Override
    protected void back() {
        // Steps back through the WebView history first and closes the screen only when there is no
        // earlier page.
        if (videoWeb.canGoBack()) {
            videoWeb.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            finish();
        }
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
        unregisterReceiver(receiver);
        // Detaches the WebView from the layout before destroying it; the base class cleanup runs
        // last.
        parent.removeView(videoWeb);
        videoWeb.destroy();
        super.onDestroy();
    }

    /** 初始化Web视图 */
    private void initWebView() {
        false_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clearing the flag before reload means onPageFinished shows the page again unless
                // a new error arrives.
                isErrorFlag = false;
                videoWeb.reload();
            }
        });

        // Kept in a field because shouldOverrideUrlLoading reloads this same URL as its single
        // retry.
        urlStr = getIntent().getStringExtra("url");
        WebUrlSynUtil.synCookies(PayActivity.this, urlStr);
        videoWeb.loadUrl(urlStr);
    }

    /** 初始化Web控件 */
    private void initWebSetting() {
        super.initWeb(videoWeb);
        // Only the @JavascriptInterface methods of JavaScriptObject can be called by page scripts,
        // under the name webViewBridge.
        videoWeb.addJavascriptInterface(new JavaScriptObject(), "webViewBridge");
    }

    private void initEvent() {
        videoWeb.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public void onBackPressed() {
        if (videoWeb.canGoBack()) {
            videoWeb.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            super.onBackPressed();
        }
    }

    /** 自定义WebViewClient类 */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Reaching either of these URLs ends the payment flow, so the activity closes instead
            // of loading them.
            if (url.equals(UrlConstants.URL_HEALTH_CUSTOMIZED) || url.equals(UrlConstants.PAY)) {
                finish();
            } else {
                if (LoginUtil.isLoginUnUse(url)) {
                    view.loadUrl(url);
                } else {
                    // Example: the first rejected URL reloads urlStr and sets count to 1; a second
                    // rejected URL opens login and sets count back to 0.
                    if (count == 0) {
                        // 跳转失败，重定向一次
                        view.loadUrl(urlStr);
                        count++;
                    } else {
                        count = 0;
                        LoginUtil.LoginJump(PayActivity.this);
                    }
                }
            }

            // 返回true，由WebView自行处理链接
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // The loading view is hidden in both branches; only the error page and the WebView
            // trade places.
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
            // Each new load starts out assuming success, and the loading view stays visible until
            // onPageFinished.
            isErrorFlag = false;
            false_page.setVisibility(View.GONE);
            videoWeb.setVisibility(View.VISIBLE);
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only records the failure; the visibility switch waits for onPageFinished.
            isErrorFlag = true;
        }
    }

    /**
     * Page scripts call these methods on the WebView's bridge thread, not on the main thread.
     */
    class JavaScriptObject {

        /** 微信支付 */
        @JavascriptInterface
        public void wechatPay(String jsonStr, String itemType) {
            WXPayUtil.pay(PayActivity.this, jsonStr);
        }

        /** 通过身份徽章支付后，通知刷新课程详情并关闭页面 */
        @JavascriptInterface
        public void payedViaIdentityBadge(String itemType) {
            // Sends the REFRESH action so the course detail screen can reload its state, then
            // closes this payment screen.
            sendBroadcast(new Intent().setAction(CoursesDetailActivity.REFRESH));
            PayActivity.this.finish();
        }
    }

}
