/*
 * Tests the payment web screen opened with a prepay url. It loads that page with the session
 * cookie set and keeps card-choice links inside the web view. A badge payment must close the
 * screen with a course-refresh broadcast, and so must reaching either done page. The first login
 * redirect reloads the first page and the second opens login. An error page must show and then
 * clear when going back.
 */
package com.meltetor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltetor.ServerTestBase;
import com.meltetor.android.LoginActivity;
import com.meltetor.android.R;
import com.meltetor.constants.UrlConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The pay screen as the recharge, VIP card and course pages open it: intent url = the pay page. */
public class PayActivityTest extends ServerTestBase {

	private static final String PREPAY = "http://shop.example/payments/prepay?recharge=100";

	private static PayActivity pay() {
		return Robolectric.buildActivity(PayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("url", PREPAY)).setup().get();
	}

	private static WebView web(PayActivity pay) {
		return pay.findViewById(R.id.video_web);
	}

	@Test
	public void thePaymentPageLoadsAndAPaymentByBadgeClosesIt() {
		signIn("wxcode-zhangsan");
		PayActivity pay = pay();
		WebView web = web(pay);
		// The title starts empty, as only the url extra is passed.
		assertEquals("", pay.title.getText().toString());
		assertEquals(PREPAY, shadowOf(web).getLastLoadedUrl());
		// The web view carries the session cookie for the pay page, so the page loads as the
		// signed-in user.
		assertTrue(CookieManager.getInstance().getCookie(PREPAY).contains("SESSION="));
		String card = "http://shop.example/payments/choose_card?recharge=100";
		// True means the client handled the link itself by loading it in the same web view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, card));
		assertEquals(card, shadowOf(web).getLastLoadedUrl());

		// 用身份徽章付款（微信支付和它的答复见 WeChatPayTest）
		((PayActivity.JavaScriptObject) shadowOf(web).getJavascriptInterface("webViewBridge")).payedViaIdentityBadge("course");
		assertTrue(pay.isFinishing());
		assertEquals("ACTION_REFRESH_COURSE", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void itClosesOnTheDonePagesAndRetriesOnceBeforeLogin() {
		// Each done page gets a fresh screen, since the one before is already finishing.
		for (String done : new String[] {UrlConstants.URL_HEALTH_CUSTOMIZED, UrlConstants.PAY}) {
			PayActivity paid = pay();
			shadowOf(web(paid)).getWebViewClient().shouldOverrideUrlLoading(web(paid), done);
			assertTrue(paid.isFinishing());
		}

		PayActivity pay = pay();
		WebView web = web(pay);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Loading about:blank first makes the reload of PREPAY below show up as the last loaded
		// url, instead of the load made at setup.
		web.loadUrl("about:blank");
		client.shouldOverrideUrlLoading(web, UrlConstants.URL_LOGIN_PAGE);
		assertEquals(PREPAY, shadowOf(web).getLastLoadedUrl());
		// A second login redirect gives up on reloading and opens the login screen.
		client.shouldOverrideUrlLoading(web, UrlConstants.URL_LOGIN_PAGE);
		assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

		assertErrorPage(pay.findViewById(android.R.id.content), web, web, PREPAY);
		assertEquals(View.GONE, pay.findViewById(R.id.loading).getVisibility());
		// 出错后返回上一页：那页照常显示
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "offline", PREPAY);
		client.onPageFinished(web, PREPAY);
		client.onPageStarted(web, "about:blank", null);
		client.onPageFinished(web, "about:blank");
		assertEquals(View.VISIBLE, web.getVisibility());
	}
}
