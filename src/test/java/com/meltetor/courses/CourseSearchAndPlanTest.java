/*
 * Tests the course search screen and the my plan screen, which share a layout with a web_search
 * WebView. open() signs in, builds the screen and checks its title, start URL and session cookie.
 * navigate() gives a URL to the WebView client and returns whatever screen that started. Search
 * opens course links in CoursesDetailActivity. My plan loads its customized page in place, opens
 * course links as progress details and reloads on a refresh broadcast. Both follow the same rule
 * for the server's login page: reload once, then open login.
 */
package com.meltetor.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.meltetor.ServerTestBase;
import com.meltetor.android.LoginActivity;
import com.meltetor.android.R;
import com.meltetor.constants.UrlConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The two web screens of the courses tab that open course details: search and my plan. */
public class CourseSearchAndPlanTest extends ServerTestBase {

	/**
	 * Set by open(); navigate() and retriesOnceThenLogin() depend on them, so open must run first
	 * in each test.
	 */
	private Activity screen;
	private WebView web;

	private void open(Class<? extends Activity> type, String title, String url) {
		signIn("wxcode-zhangsan");
		screen = Robolectric.buildActivity(type).setup().get();
		web = screen.findViewById(R.id.web_search);
		assertEquals(title, ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(CookieManager.getInstance().getCookie(url).contains("SESSION="));
	}

	private Intent navigate(String url) {
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		return shadowOf(screen).getNextStartedActivity();
	}

	/** An unusable navigation reloads the screen's page once, the next goes to login. */
	private void retriesOnceThenLogin(String url) {
		// Leaving the start page first means the next assertion proves that the login redirect
		// reloaded the start URL.
		web.loadUrl("about:blank");
		assertNull(navigate(UrlConstants.URL_LOGIN_PAGE));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals(LoginActivity.class.getName(), navigate(UrlConstants.URL_LOGIN_PAGE).getComponent().getClassName());
	}

	@Test
	public void searchOpensAResultAsACourseDetail() {
		open(CourseSearchActivity.class, "课程搜索", UrlConstants.URL_SEARCH);
		Intent detail = navigate("http://shop.example/courses/12");
		assertEquals(CoursesDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://shop.example/courses/12", detail.getStringExtra("url"));
		assertEquals("http://shop.example/courses/12", detail.getStringExtra("shareUrl"));
		assertEquals("课程详情", detail.getStringExtra("titleStr"));
		retriesOnceThenLogin(UrlConstants.URL_SEARCH);

		assertErrorPage(screen.findViewById(android.R.id.content), web, web, UrlConstants.URL_SEARCH);
	}

	@Test
	public void myPlanLoadsTheCustomizedPageInPlaceAndOpensProgress() {
		open(MyPlanActivity.class, "定制课程", UrlConstants.URL_HEALTH_PLAN);
		// null means the client handled the customized URL by loading it in the same WebView and
		// started no screen.
		assertNull(navigate(UrlConstants.URL_HEALTH_CUSTOMIZED));
		assertEquals(UrlConstants.URL_HEALTH_CUSTOMIZED, shadowOf(web).getLastLoadedUrl());
		Intent detail = navigate("http://shop.example/courses/4");
		assertEquals(CoursesDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://shop.example/courses/4", detail.getStringExtra("url"));
		assertEquals(1, detail.getIntExtra("type", 0));
		assertEquals("课程进度", detail.getStringExtra("titleStr"));
		retriesOnceThenLogin(UrlConstants.URL_HEALTH_PLAN);

		// The REFRESH broadcast is delivered on the main looper, so the looper has to be idled
		// before the reload count changes.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(CoursesDetailActivity.REFRESH));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
