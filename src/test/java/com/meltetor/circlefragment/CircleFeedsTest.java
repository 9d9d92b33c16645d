/*
 * Runs the same feed checks against each of the circle tab's three web feeds: FragmentFocus,
 * FragmentRecommend and FragmentLatest. page() finds each feed in the open tab. feed() then walks
 * it through loading with the session cookie, pull to refresh, the error page and link routing. It
 * keeps the tab in a field so later steps can read the activities started from it. Only the focus
 * feed also exercises its JavaScript share bridge.
 */
package com.meltetor.circlefragment;

import static com.meltetor.fragment.FragmentCircleTest.openCircle;
import static com.meltetor.fragment.FragmentCircleTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltetor.ServerTestBase;
import com.meltetor.android.LoginActivity;
import com.meltetor.android.R;
import com.meltetor.android.TabActivity;
import com.meltetor.circle.CircleDetailsActivity;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.framework.Platform;

public class CircleFeedsTest extends ServerTestBase {

	/**
	 * Set by feed(); the activities the feeds start are recorded against this host activity.
	 */
	private TabActivity tab;

	@Test
	public void focusFeedSharesThroughItsBridge() {
		WebView web = feed(FragmentFocus.class, UrlConstants.URL_CIRCLE_FOLLOW);
		FragmentFocus.JavaScriptObject bridge = (FragmentFocus.JavaScriptObject) shadowOf(web).getJavascriptInterface("webViewBridge");
		fromBridge(() -> bridge.share("八段锦", "练了一周", "http://shop.example/images/1.jpg", "http://shop.example/tweets/1"));
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		// The session target sends the post URL as url, while the QQ target used in other tests
		// sets titleUrl instead.
		sheet.getContentView().findViewById(R.id.share_to_session).performClick();
		assertEquals("八段锦", Platform.lastShareParams.title);
		assertEquals("http://shop.example/tweets/1", Platform.lastShareParams.url);
	}

	@Test
	public void recommendedFeed() {
		feed(FragmentRecommend.class, UrlConstants.URL_CIRCLE_RECOMMEND);
	}

	/** Its reload when a post is sent is tested with TakePhotoActivityTest. */
	@Test
	public void latestFeed() {
		feed(FragmentLatest.class, UrlConstants.URL_CIRCLE_LATEST);
	}

	/**
	 * Opens the circle tab and runs what every feed does: its URL loaded with the session cookie; a pull reloads it and
	 * ends when the page finishes; a failed load shows the error page, whose button reloads; a post opens its detail
	 * page and the server's login page opens login.
	 */
	private WebView feed(Class<? extends Fragment> type, String url) {
		tab = openCircle();
		View page = page(tab, type).getView();
		WebView web = page.findViewById(R.id.web);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals(MyCookieStore.cookie1, CookieManager.getInstance().getCookie(url));

		View refresh = page.findViewById(R.id.refresh_view);
		// Dragging 1000 pixels down starts a refresh, which counts as a reload of the WebView. The
		// state text only changes after onPageFinished is delivered by hand below, because the
		// shadow WebView never finishes a page by itself.
		drag(refresh, 1000);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageFinished(web, url);
		assertEquals(tab.getString(R.string.refresh_succeed), ((TextView) page.findViewById(R.id.state_tv)).getText());

		assertErrorPage(page, web, refresh, url);

		// Any other page on the shop host is handled by opening it in CircleDetailsActivity, with
		// the link as its url extra.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://shop.example/tweets/2"));
		Intent detail = shadowOf(tab).getNextStartedActivity();
		assertEquals(CircleDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://shop.example/tweets/2", detail.getStringExtra("url"));
		client.shouldOverrideUrlLoading(web, UrlConstants.URL_LOGIN_PAGE);
		assertEquals(LoginActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		return web;
	}
}
