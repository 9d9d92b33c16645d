/*
 * Tests CoursesDetailActivity, which loads the course URL from its intent into the video_web
 * WebView with the session cookie. It routes navigations by URL and exposes a "webViewBridge"
 * object. open() builds the activity with the extras the course lists pass, navigate() gives a URL
 * to the WebView client and returns the started screen, and bridge() fetches the bridge object.
 * The tests cover phone, payment, course, login and customized links, the reload-then-login rule,
 * the error page, sharing, payment, health-data screens and posting a photo for a timeline.
 */
package com.meltetor.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.meltetor.ServerTestBase;
import com.meltetor.android.LoginActivity;
import com.meltetor.android.R;
import com.meltetor.constants.UrlConstants;
import com.meltetor.pay.PayActivity;
import com.meltetor.user.HealthDataDetailActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import cn.sharesdk.framework.Platform;
import replacement.Store;

public class CoursesDetailActivityTest extends ServerTestBase {

	private static final String URL = "http://shop.example/courses/2";

	private CoursesDetailActivity detail;
	private WebView web;

	/** Opens the detail screen as the course lists do (MyPlanActivity adds type 1). */
	private void open(String url, int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursesDetailActivity.class).putExtra("url", url)
				.putExtra("shareUrl", url).putExtra("titleStr", "课程详情").putExtra("type", type);
		detail = Robolectric.buildActivity(CoursesDetailActivity.class, intent).setup().get();
		web = detail.findViewById(R.id.video_web);
	}

	/** The page navigates to the URL; returns the screen it opened, if any. */
	private Intent navigate(String url) {
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		return shadowOf(detail).getNextStartedActivity();
	}

	private CoursesDetailActivity.JavaScriptObject bridge() {
		return (CoursesDetailActivity.JavaScriptObject) shadowOf(web).getJavascriptInterface("webViewBridge");
	}

	private static void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		// Receivers run on the main looper, so it is idled before the effect is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadsTheCourseWithTheSessionAndRoutesItsNavigations() {
		signIn("wxcode-zhangsan");
		open(URL, 0);
		assertEquals("课程详情", detail.title.getText().toString());
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		assertTrue(CookieManager.getInstance().getCookie(URL).contains("SESSION="));

		// A tel: link becomes an ACTION_VIEW intent carrying the same URI.
		Intent tel = navigate("tel:4001234567");
		assertEquals(Intent.ACTION_VIEW, tel.getAction());
		assertEquals(Uri.parse("tel:4001234567"), tel.getData());
		// A prepay link opens PayActivity with the full link, query included, as its url extra.
		Intent pay = navigate("http://shop.example/payments/prepay?courseId=2");
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("http://shop.example/payments/prepay?courseId=2", pay.getStringExtra("url"));
		// Another course link opens a new detail screen with type 0 and the list title.
		Intent next = navigate("http://shop.example/courses/5");
		assertEquals(CoursesDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://shop.example/courses/5", next.getStringExtra("url"));
		assertEquals(0, next.getIntExtra("type", -1));
		assertEquals("课程详情", next.getStringExtra("titleStr"));

		// 会话失效：先重载课程页一次，再去登录
		web.loadUrl("http://shop.example/courses/2/lessons");
		assertNull(navigate(UrlConstants.URL_LOGIN_PAGE));
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		assertEquals(LoginActivity.class.getName(), navigate(UrlConstants.URL_LOGIN_PAGE).getComponent().getClassName());

		// 到定制页：广播刷新（本页 type 0 重载）并关闭
		assertNull(navigate(UrlConstants.URL_HEALTH_CUSTOMIZED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void anUnusableStartGoesToLoginAndAPlanDetailClosesOnRefresh() {
		// Opening directly on the login page starts LoginActivity at once while still loading that
		// URL. Because type is 1, REFRESH then finishes the screen without reloading.
		open(UrlConstants.URL_LOGIN_PAGE, 1);
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals(UrlConstants.URL_LOGIN_PAGE, shadowOf(web).getLastLoadedUrl());
		broadcast(CoursesDetailActivity.REFRESH);
		assertTrue(detail.isFinishing());
		assertEquals(0, shadowOf(web).getReloadInvocations());
	}

	@Test
	public void errorPageShowsUntilRetry() {
		signIn("wxcode-zhangsan");
		open(URL, 0);
		assertErrorPage(detail.findViewById(android.R.id.content), web, web, URL);
	}

	@Test
	public void bridgeSharesPaysAndOpensTheDayDetail() {
		signIn("wxcode-zhangsan");
		open(URL, 0);
		Platform.lastShareParams = null;
		fromBridge(() -> bridge().share("太极拳线下班", "名师现场指导", "http://shop.example/static/cover.png"));
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		sheet.getContentView().findViewById(R.id.share_to_qq).performClick();
		assertEquals("太极拳线下班", Platform.lastShareParams.title);
		assertEquals(URL, Platform.lastShareParams.titleUrl);

		// The fields of the payment JSON are copied into the PayReq given to the WXAPI, and the
		// test reads that last request back. The "package" field becomes packageValue.
		bridge().wechatPay("{\"partnerId\":\"1900000109\",\"prepayId\":\"wx201410272009395522657a690389285100\","
				+ "\"package\":\"Sign=WXPay\",\"nonceStr\":\"5K8264ILTKCH16CQ\",\"timeStamp\":\"1414561699\",\"sign\":\"C380BEC2\"}", "course");
		PayReq req = (PayReq) WXAPIFactory.lastReq;
		assertEquals("1900000109 wx201410272009395522657a690389285100 Sign=WXPay 1414561699 C380BEC2",
				req.partnerId + " " + req.prepayId + " " + req.packageValue + " " + req.timeStamp + " " + req.sign);

		// Paying through the identity badge reloads the page once, which is why the count is
		// exactly 1 here.
		bridge().payedViaIdentityBadge("course");
		assertEquals(1, shadowOf(web).getReloadInvocations());

		String[] types = {"weight", "blood_glucose", "blood_pressure"};
		// Each health type maps to its index in types: weight is 0, blood_glucose is 1 and
		// blood_pressure is 2. That index is passed as the type extra, and the date is passed
		// unchanged.
		for (int i = 0; i < types.length; i++) {
			bridge().toHealthData(types[i], "2024-05-07");
			Intent day = shadowOf(detail).getNextStartedActivity();
			assertEquals(HealthDataDetailActivity.class.getName(), day.getComponent().getClassName());
			assertEquals(i, day.getIntExtra("type", -1));
			assertEquals("2024-05-07", day.getStringExtra("date"));
		}
		// 录入保存后页面重载
		broadcast("ACTION_UPDATA_HEALTHDATA");
		// The count is above 1 because the identity-badge payment already reloaded once and the
		// broadcast adds at least one more reload.
		assertTrue(shadowOf(web).getReloadInvocations() > 1);
	}

	@Test
	public void shareSchedulePostsThePhotoForItsTimeline() {
		signIn("wxcode-zhangsan");
		open(URL, 0);
		// The first argument becomes the tweet's timelineId and the second its title, as the
		// stored tweet shows at the end.
		bridge().toShareSchedule("88", "第3课");
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(TakePhoto1Activity.class.getName(), intent.getComponent().getClassName());

		Activity photo = Robolectric.buildActivity(TakePhoto1Activity.class, intent).setup().get();
		photo.findViewById(R.id.photo).performClick();
		Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
		Uri picture = Uri.parse("content://media/external/images/media/1");
		// The picker result points at a content URI, so the resolver is given the server's cover
		// image bytes to return for that URI.
		shadowOf(photo.getContentResolver()).registerInputStream(picture,
				new ByteArrayInputStream(Base64.getDecoder().decode(server.data.images.get("/static/cover.png"))));
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		((EditText) photo.findViewById(R.id.text)).setText("第3课打卡");
		photo.findViewById(R.id.right).performClick();
		waitUntil(photo::isFinishing);

		// The new tweet is the last one in the store list. The joined string checks user 1,
		// timeline 88, the title and the typed text together.
		Store.Tweet tweet = server.data.tweets.get(server.data.tweets.size() - 1);
		assertEquals("1 88 第3课 第3课打卡", tweet.userId + " " + tweet.timelineId + " " + tweet.title + " " + tweet.text);
		assertTrue(server.data.images.containsKey(tweet.image));
	}
}
