/*
 * Shows the course search page in a WebView and routes every link tapped in it from native code.
 * onCreate injects the views, syncs cookies for the search URL and starts loading it, applies the
 * base web settings and installs both clients. The WebViewClient opens URLs for which
 * LoginUtil.isLoginUnUse returns true in CoursesDetailActivity. For other URLs it reloads the
 * search page the first time and calls LoginUtil.LoginJump the next time. An error flag set during
 * loading decides, once loading finishes, whether the WebView or the error page is shown.
 */
package com.meltetor.courses;

import android.annotation.SuppressLint;
import android.content.Intent;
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
 * 课程搜索
 *
 *
 */
@SuppressLint("SetJavaScriptEnabled") public class CourseSearchActivity extends BaseWebViewActivity{
    @ViewInject(R.id.web_search)
    private WebView web_search;
    @ViewInject(R.id.false_page)
    private RelativeLayout false_page;
    @ViewInject(R.id.false_button)
    private Button false_button;
    /**
     * Set in onReceivedError and read in onPageFinished. Cleared when a load starts.
     */
    private boolean isErrorFlag=false;
    /**
     * Counts non-matching link taps. At 0 the search page is reloaded and the count becomes 1. At
     * 1 it goes back to 0 and the login jump is made, so the two actions alternate.
     */
    private int count=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses_search);
        ViewUtils.inject(this);
        initWebView();
        initWebSetting();
        initEvent();
        initBaseActivity(true,false,"课程搜索");
        
    }
    private void initWebView(){
    	false_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the reload so an earlier error cannot keep the error page up.
                // onPageStarted clears it as well.
                isErrorFlag=false;
                web_search.reload();
            }
        });
    	// Cookies are synced for this URL before the load, so the first request already carries
    	// them.
    	WebUrlSynUtil.synCookies(this,UrlConstants.URL_SEARCH);
        web_search.loadUrl(UrlConstants.URL_SEARCH);
    }

    private void initWebSetting(){
        super.initWeb(web_search);
    }
    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is no
        // earlier page.
        if(web_search.canGoBack()){
        	web_search.goBack();
        }else {
        	super.onBackPressed();
        }
    }
    //web chromClient
    private class MyWebChromClient extends WebChromeClient {
        /**
         * Page titles are ignored.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
        	
        }
    }

    private void initEvent(){
    	web_search.setWebChromeClient(new MyWebChromClient());
    	web_search.setWebViewClient(new MyWebViewClient());
    }
    // web client
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL means the WebView never follows a tapped link itself.
            // Each tap either opens the detail screen or goes through the count logic.
            if (LoginUtil.isLoginUnUse(url)){
            	Intent intent=new Intent(CourseSearchActivity.this, CoursesDetailActivity.class );
                intent.putExtra("url", url);
                intent.putExtra("shareUrl", url);
                intent.putExtra("titleStr", "课程详情");
                startActivity(intent);
            }else {
                if (count==0){
                	view.loadUrl(UrlConstants.URL_SEARCH);
                    count++;
                }else {
                    count=0;
                    LoginUtil.LoginJump(CourseSearchActivity.this);
                }
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Decided from the flag set by onReceivedError during this load.
            if (isErrorFlag){
            	false_page.setVisibility(View.VISIBLE);
            	web_search.setVisibility(View.GONE);
            }else {
            	false_page.setVisibility(View.GONE);
            	web_search.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isErrorFlag=false;
            false_page.setVisibility(View.GONE);
            web_search.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only stops the load and records the error. The views are switched later, in
            // onPageFinished.
            view.stopLoading();
            view.clearView();
            isErrorFlag=true;
        }
    }
}
