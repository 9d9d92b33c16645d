/*
 * Shows a gift-membership web page only when the logged-in user's highest badge label is non-empty
 * and does not start with the "课程卡" prefix; otherwise the WebView is hidden and nothing loads. The
 * page URL comes from the user's links (getPresentVip), and cookies are synced for it before
 * loading. MyWebViewClient loads URLs that LoginUtil accepts, reloads the present-VIP page once
 * for any other URL, and on the next rejection opens login. Page scripts call webViewBridge.share
 * to fill in and show a SharePopupWindow at the bottom of the screen.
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.android.BaseWebViewActivity;
import com.meltetor.android.R;
import com.meltetor.constants.UserConstant;
import com.meltetor.util.LoginUtil;
import com.meltetor.util.WebUrlSynUtil;
import com.meltetor.view.SharePopupWindow;

/**
 * 赠送会员
 */
@SuppressLint("SetJavaScriptEnabled")
public class GiveMemberActivity extends BaseWebViewActivity {

    @ViewInject(R.id.web_recommended_member)
    private WebView webRecommendedMember;
    /**
     * Retry state: 0 allows one reload of the present-VIP page for a rejected URL, and 1 means the
     * next rejected URL opens login and resets this to 0.
     */
    private int count = 0;

    /**
     * Created in onCreate after the page load starts; share only touches it in a Runnable posted
     * to the main thread, and that Runnable cannot run before onCreate returns.
     */
    private SharePopupWindow pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_member);
        ViewUtils.inject(this);
        // 初始化Web控件
        initWebSetting();
        // 初始化Web视图
        initWebView();
        initPopupWindow();
        initBaseActivity(true, false, "赠送会员");
    }

    private void initPopupWindow() {
        pop = new SharePopupWindow(this, this);
    }

    /**
     * 初始化Web值，有徽章且不是课程卡用户时才显示
     */
    private void initWebView() {
        // The null check runs first so that equals and startsWith are never called on null.
        // Example: a label of "" or one starting with "课程卡" hides the page, while any other
        // non-empty label loads it.
        if (UserConstant.user.getHighestBadgeLabel() == null || UserConstant.user.getHighestBadgeLabel().equals("") || UserConstant.user.getHighestBadgeLabel().startsWith("课程卡")) {
            webRecommendedMember.setVisibility(View.GONE);
        } else {
            webRecommendedMember.setVisibility(View.VISIBLE);
            // Cookies are synced for the exact URL that is loaded on the next line.
            WebUrlSynUtil.synCookies(GiveMemberActivity.this, UserConstant.user.getLinks().getPresentVip());
            webRecommendedMember.loadUrl(UserConstant.user.getLinks().getPresentVip());
        }
    }

    /** 初始化Web控件 */
    private void initWebSetting() {
        super.initWeb(webRecommendedMember);
        webRecommendedMember.setWebChromeClient(new MyWebChromClient());
        webRecommendedMember.setWebViewClient(new MyWebViewClient());
        // Installed before initWebView loads the page, so its first script can already call share.
        webRecommendedMember.addJavascriptInterface(new JavaScriptObject(), "webViewBridge");
    }

    class JavaScriptObject {
        @JavascriptInterface
        public void share(String titleStr, String descriptionStr, String imageStr, String shareUrlStr) {
           // Bridge calls arrive off the main thread, and the popup must be updated and shown on
           // the UI thread.
           runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   pop.setShareValue(titleStr, descriptionStr, imageStr ,shareUrlStr);
                   // Anchored to the WebView at the bottom of the screen with no offset.
                   pop.showAtLocation(webRecommendedMember, Gravity.BOTTOM, 0, 0);
               }
           });
        }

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

            if (LoginUtil.isLoginUnUse(url)) {
                view.loadUrl(url);
            } else {
                // Example: the first rejected URL reloads the present-VIP page and sets count to
                // 1; the second opens login and resets it.
                if (count == 0) {
                    // 跳转失败，重定向一次
                    view.loadUrl(UserConstant.user.getLinks().getPresentVip());
                    count++;
                } else {
                    count = 0;
                    // 跳转登录
                    LoginUtil.LoginJump(GiveMemberActivity.this);
                }
            }

            // 返回true，由WebView自行处理链接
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
         * Load errors are ignored here: this screen has no error page, and the WebView keeps
         * whatever it rendered.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }
    }

}
