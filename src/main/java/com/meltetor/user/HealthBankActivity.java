/*
 * Loads the fixed URL_BANK page into a WebView after syncing its cookies, and shows an error page
 * with a retry button when a load fails. MyWebViewClient loads URLs that LoginUtil.isLoginUnUse
 * accepts; for any other URL it reloads URL_BANK once and, on the next rejection, opens login.
 * onReceivedError stops the load and sets isErrorFlag, which onPageFinished uses to swap the
 * WebView for the error page.
 */
package com.meltetor.user;

import android.annotation.SuppressLint;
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

/**
 * 健康银行，显示健康银行页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class HealthBankActivity extends BaseWebViewActivity {

    @ViewInject(R.id.web_health_bank)
    private WebView webHealthBank;
    @ViewInject(R.id.false_page)
    private RelativeLayout false_page;
    @ViewInject(R.id.false_button)
    private Button false_button;
    /**
     * Set only by onReceivedError and cleared only by the retry button, so after an error every
     * later page finish keeps showing the error page until the user taps retry.
     */
    private boolean isErrorFlag = false;
    /**
     * 0 allows one reload of URL_BANK for a rejected URL; 1 means the next rejected URL opens
     * login and resets this to 0.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_bank);
        ViewUtils.inject(this);
        // 初始化Web视图
        initWebView();
        // 初始化Web控件
        initWebSetting();
        initBaseActivity(true, false, "健康银行");

    }

    /** 初始化Web视图 */
    private void initWebView() {

        false_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The flag is cleared before reloading so that a successful reload brings the
                // WebView back.
                isErrorFlag = false;
                webHealthBank.reload();
            }
        });
        WebUrlSynUtil.synCookies(HealthBankActivity.this, UrlConstants.URL_BANK);
        webHealthBank.loadUrl(UrlConstants.URL_BANK);
    }

    /** 初始化Web控件 */
    private void initWebSetting() {
        super.initWeb(webHealthBank);
        webHealthBank.setWebChromeClient(new MyWebChromClient());
        webHealthBank.setWebViewClient(new MyWebViewClient());
    }

    /** 自定义WebChromeClient类 */
    private class MyWebChromClient extends WebChromeClient {
        // 接收网页标题，不做处理
        @Override
        public void onReceivedTitle(WebView view, String title) {

        }
    }

    /** 自定义WebViewClient类 */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Same decision as in the other screens with the branches swapped: URLs that LoginUtil
            // rejects go to the retry-then-login path.
            if (!LoginUtil.isLoginUnUse(url)) {
                if (count == 0) {
                    // 重新加载健康银行页面一次
                    view.loadUrl(UrlConstants.URL_BANK);
                    count++;
                } else {
                    count = 0;
                    LoginUtil.LoginJump(HealthBankActivity.this);
                }

            } else {
                view.loadUrl(url);
            }

            // Returning true means the WebView never follows a link by itself; every load comes
            // from the calls above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // There is no loading view here, so only the WebView and the error page trade
            // visibility.
            if (isErrorFlag) {
                false_page.setVisibility(View.VISIBLE);
                webHealthBank.setVisibility(View.GONE);
            } else {
                false_page.setVisibility(View.GONE);
                webHealthBank.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stops the failed load and clears what was drawn, so the broken page is not left
            // showing behind the error page that onPageFinished then displays.
            view.stopLoading();
            view.clearView();
            isErrorFlag = true;
        }
    }

}
