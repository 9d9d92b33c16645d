/*
 * Checks the post detail screen, which copies the session cookie into CookieManager and loads the
 * URL from the "url" extra into a WebView. Its WebViewClient opens links to other pages as new
 * detail screens. The page's "webViewBridge" share call opens the share sheet. When navigation
 * reaches the server's login page, the screen reloads the post once and then opens login. A detail
 * opened directly on the login page goes straight to login.
 */
package com.meltetor.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltetor.ServerTestBase;
import com.meltetor.android.LoginActivity;
import com.meltetor.android.R;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.framework.Platform;

public class CircleDetailsActivityTest extends ServerTestBase {

	/**
	 * Post URL that the tests compare against loaded URLs and share parameters, character for
	 * character.
	 */
	private static final String POST = "http://shop.example/tweets/1";

	/** The page a feed opens for a post. */
	private static CircleDetailsActivity open(String url) {
		return Robolectric.buildActivity(CircleDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CircleDetailsActivity.class).putExtra("url", url)).setup().get();
	}

	@Test
	public void postPageOpensPeopleAndShares() {
		signIn("wxcode-zhangsan");
		CircleDetailsActivity post = open(POST);
		WebView web = post.findViewById(R.id.web_search);
		assertEquals("达人圈详情", ((TextView) post.findViewById(R.id.title)).getText());
		assertEquals(POST, shadowOf(web).getLastLoadedUrl());
		assertEquals(MyCookieStore.cookie1, CookieManager.getInstance().getCookie(POST));

		// Returning true means the client handled the link itself instead of letting the WebView
		// navigate. Here it does so by starting another CircleDetailsActivity for the user page.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://shop.example/tweets/user/2"));
		Intent person = shadowOf(post).getNextStartedActivity();
		assertEquals(CircleDetailsActivity.class.getName(), person.getComponent().getClassName());
		assertEquals("http://shop.example/tweets/user/2", person.getStringExtra("url"));

		CircleDetailsActivity.JavaScriptObject bridge = (CircleDetailsActivity.JavaScriptObject) shadowOf(web)
				.getJavascriptInterface("webViewBridge");
		fromBridge(() -> bridge.share("李四的动态", "八段锦第三课", "http://shop.example/images/2.jpg", POST));
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		sheet.getContentView().findViewById(R.id.share_to_qq).performClick();
		assertEquals("李四的动态", Platform.lastShareParams.title);
		assertEquals(POST, Platform.lastShareParams.titleUrl);
	}

	@Test
	public void lostSessionRetriesOnceThenLogsIn_failedLoadShowsErrorPage() {
		CircleDetailsActivity post = open(POST);
		WebView web = post.findViewById(R.id.web_search);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The WebView is moved off the post first. The later check on the last loaded URL can then
		// pass only if the first login-page redirect actually reloaded POST.
		web.loadUrl("about:blank");
		client.shouldOverrideUrlLoading(web, UrlConstants.URL_LOGIN_PAGE);
		assertEquals(POST, shadowOf(web).getLastLoadedUrl());
		// The first login-page hit starts nothing and the second hit in a row starts
		// LoginActivity, so the reload is tried only once.
		assertNull(shadowOf(post).getNextStartedActivity());
		client.shouldOverrideUrlLoading(web, UrlConstants.URL_LOGIN_PAGE);
		assertEquals(LoginActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());

		assertErrorPage(post.findViewById(android.R.id.content), web, web, POST);

		CircleDetailsActivity login = open(UrlConstants.URL_LOGIN_PAGE);
		assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
