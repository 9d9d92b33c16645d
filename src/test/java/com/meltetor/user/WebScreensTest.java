/*
 * Checks the user centre's web screens. Each screen must load its page with the session cookie,
 * route the page's navigations itself and answer its JavaScript bridge. The helper screen opens an
 * entry and checks the URL and cookie. The helper navigate feeds one URL to the screen's
 * WebViewClient and reports whether that loaded a page, started a screen or did nothing. Across
 * the tests, plain links load, prepay links start PayActivity, and the login page either reloads
 * the screen's own URL once or starts LoginActivity. Bridge shares show a SharePopupWindow,
 * payments reach the WeChat stub, and a refresh broadcast reloads the pay screens.
 */
package com.meltetor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.meltetor.android.R;
import com.meltetor.constants.UrlConstants;
import com.meltetor.view.SharePopupWindow;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The user centre's web screens: the page each loads with the session, how it routes a navigation, its bridge. */
public class WebScreensTest extends UserCentreTestBase {

	/**
	 * An ordinary link that every screen is expected to load in place.
	 */
	private static final String PAGE = "http://shop.example/courses/1";

	/** The page's WeChat pay parameters for this prepay id. */
	private static String payment(String prepayId) {
		// Only the prepay id varies, so a test can tell which request reached
		// WXAPIFactory.lastReq.
		return "{\"partnerId\":\"p\",\"prepayId\":\"" + prepayId + "\",\"package\":\"Sign=WXPay\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}";
	}

	/** Opens the screen from the user centre and checks it loads the URL with the session cookie. */
	private static WebView screen(View centre, int entry, Class<? extends Activity> type, int web, String url) {
		Activity activity = open(centre, entry, type);
		WebView view = activity.findViewById(web);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		// The cookie for the page URL must carry "SESSION=", which shows the signed-in session was
		// handed to the WebView before loading.
		assertTrue(CookieManager.getInstance().getCookie(url).contains("SESSION="));
		return view;
	}

	/** The page asks to navigate there; returns what the screen loads or starts in answer ("" for nothing). */
	private static String navigate(WebView web, String url) {
		// Resetting to about:blank first means a navigation that loads nothing leaves the last URL
		// at about:blank, which is then reported as "".
		web.loadUrl("about:blank");
		// Every URL used here must be taken over by the screen, with true meaning the WebView does
		// not go on by itself.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		// getNextStartedActivity consumes the intent, so each navigate call only sees a screen
		// started by its own URL.
		Intent started = shadowOf((Activity) web.getContext()).getNextStartedActivity();
		String loaded = shadowOf(web).getLastLoadedUrl();
		// The greedy pattern strips everything up to the last dot, leaving the simple class name.
		// A started LoginActivity with no "url" extra therefore reads "LoginActivity null".
		return started != null ? started.getComponent().getClassName().replaceFirst(".*\\.", "") + " " + started.getStringExtra("url")
				: loaded.equals("about:blank") ? "" : loaded;
	}

	@Test
	public void healthBankAndRecommendMember() {
		View centre = userCentre("wxcode-zhangsan");
		WebView bank = screen(centre, R.id.health_bank_layout, HealthBankActivity.class, R.id.web_health_bank, UrlConstants.URL_BANK);
		// a usable link loads; the login page reloads the bank page once, the next one goes to login
		assertEquals(PAGE, navigate(bank, PAGE));
		// The bank screen keeps its retry count across navigations, so the same login URL gives
		// two different answers in a row.
		assertEquals(UrlConstants.URL_BANK, navigate(bank, UrlConstants.URL_LOGIN_PAGE));
		assertEquals("LoginActivity null", navigate(bank, UrlConstants.URL_LOGIN_PAGE));
		assertErrorPage(bank.getRootView(), bank, bank, "");

		WebView member = screen(centre, R.id.recommend_member_layout, RecommendedMemberActivity.class, R.id.web_recommended_awards,
				"http://shop.example/users/recommendVip");
		assertEquals(PAGE, navigate(member, PAGE));
		assertEquals("http://shop.example/users/recommendVip", navigate(member, UrlConstants.URL_LOGIN_PAGE));
		assertEquals("LoginActivity null", navigate(member, UrlConstants.URL_LOGIN_PAGE));
		// The bridge object is looked up by the name "webViewBridge" it was registered under and
		// cast to the screen's nested JavaScriptObject to call share directly.
		fromBridge(() -> ((RecommendedMemberActivity.JavaScriptObject) shadowOf(member).getJavascriptInterface("webViewBridge"))
				.share("推荐会员", "办卡", "", PAGE));
		// The share opens a SharePopupWindow that is actually showing, not just created.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopupWindow);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void rechargeAndVipCardsHandPaymentsToThePayScreen() {
		View centre = userCentre("wxcode-zhangsan");
		WebView recharge = screen(centre, R.id.recharge_layout, RechargeActivity.class, R.id.web_recharge, UrlConstants.URL_RECHARGE);
		String prepay = "http://shop.example/payments/prepay?recharge=100";
		// A prepay link is not loaded; it starts PayActivity and passes the full URL as the "url"
		// extra.
		assertEquals("PayActivity " + prepay, navigate(recharge, prepay));
		assertEquals(PAGE, navigate(recharge, PAGE));
		// Unlike the bank, member and VIP screens, recharge goes to LoginActivity on the first
		// login-page navigation, with no reload.
		assertEquals("LoginActivity null", navigate(recharge, UrlConstants.URL_LOGIN_PAGE));
		((RechargeActivity.JavaScriptObject) shadowOf(recharge).getJavascriptInterface("webViewBridge")).wechatPay(
				payment("wx100"));
		// The JSON from the page becomes the PayReq sent to the WeChat stub, with the prepay id
		// carried over.
		assertEquals("wx100", ((PayReq) WXAPIFactory.lastReq).prepayId);
		// While the WebView can go back, the back key steps back in its history once instead of
		// closing the screen.
		shadowOf(recharge).setCanGoBack(true);
		((Activity) recharge.getContext()).onBackPressed();
		assertEquals(1, shadowOf(recharge).getGoBackInvocations());

		WebView vip = screen(centre, R.id.vip_card_layout, VipCardeActivity.class, R.id.web_recommended_awards, UrlConstants.URL_VIP);
		String card = "http://shop.example/payments/prepay?cardTypeId=3";
		assertEquals("PayActivity " + card, navigate(vip, card));
		assertEquals(PAGE, navigate(vip, PAGE));
		// The VIP screen retries once, like the bank screen: its own URL first, then login.
		assertEquals(UrlConstants.URL_VIP, navigate(vip, UrlConstants.URL_LOGIN_PAGE));
		assertEquals("LoginActivity null", navigate(vip, UrlConstants.URL_LOGIN_PAGE));
		((VipCardeActivity.JavaScriptObject) shadowOf(vip).getJavascriptInterface("webViewBridge")).wechatPay(payment("wx800"));
		assertEquals("wx800", ((PayReq) WXAPIFactory.lastReq).prepayId);

		// 付款完成后两页都重新加载
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_REFRESH_COURSE"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(recharge).getReloadInvocations());
		assertEquals(1, shadowOf(vip).getReloadInvocations());
	}

	@Test
	public void recommendRegistrationAndGiveMembership() {
		View centre = userCentre("wxcode-zhangsan");
		WebView register = screen(centre, R.id.recommend_register_layout, RecommendedRegisterActivity.class, R.id.web_recommended_awards,
				"http://shop.example/users/recommendRegister");
		assertEquals(PAGE, navigate(register, PAGE));
		assertEquals("http://shop.example/users/recommendRegister", navigate(register, UrlConstants.URL_LOGIN_PAGE));
		assertEquals("LoginActivity null", navigate(register, UrlConstants.URL_LOGIN_PAGE));
		assertErrorPage(register.getRootView(), register, register, "");
		fromBridge(() -> ((RecommendedRegisterActivity.JavaScriptObject) shadowOf(register).getJavascriptInterface("webViewBridge"))
				.share("推荐注册", "", "", PAGE));
		PopupWindow shared = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(shared.isShowing());

		WebView give = screen(centre, R.id.give_member_layout, GiveMemberActivity.class, R.id.web_recommended_member,
				"http://shop.example/users/presentVip");
		// The give-membership page is visible for this user, which contrasts with the hidden case
		// at the end.
		assertEquals(View.VISIBLE, give.getVisibility());
		assertEquals(PAGE, navigate(give, PAGE));
		assertEquals("http://shop.example/users/presentVip", navigate(give, UrlConstants.URL_LOGIN_PAGE));
		assertEquals("LoginActivity null", navigate(give, UrlConstants.URL_LOGIN_PAGE));
		fromBridge(() -> ((GiveMemberActivity.JavaScriptObject) shadowOf(give).getJavascriptInterface("webViewBridge"))
				.share("赠送会员", "", "", PAGE));
		// Each share builds a new popup, so the latest one differs from the register screen's.
		assertNotSame(shared, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		// 只有课程卡：不显示赠送会员页
		View course = userCentre("wxcode-lisi");
		Activity none = open(course, R.id.give_member_layout, GiveMemberActivity.class);
		WebView hidden = none.findViewById(R.id.web_recommended_member);
		assertEquals(View.GONE, hidden.getVisibility());
		// A hidden page never loads a URL at all, so no request goes out for it.
		assertNull(shadowOf(hidden).getLastLoadedUrl());
	}
}
