/*
 * Drives WXEntryActivity with a sign-in answer that weChatAnswer builds from an error code and an
 * authorization code, then checks where each outcome leads. A code the test server knows opens the
 * tab screen and leaves the session cookie in MyCookieStore in three forms. An unknown code leads
 * to registration, and error codes -2 and -4 only show a toast. In every case the entry activity
 * finishes.
 */
package com.meltetor.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meltetor.ServerTestBase;
import com.meltetor.android.RegisterActivity;
import com.meltetor.android.TabActivity;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.WXConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WXEntryActivityTest extends ServerTestBase {

	/**
	 * The activity is built and set up in one step, so onCreate has already handled the answer by
	 * the time the test reads the result.
	 */
	private static WXEntryActivity answer(int errCode, String code) {
		return Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(errCode, code)).setup().get();
	}

	/** A registered account's code signs in; the session cookie is kept and the courses tab opens. */
	@Test
	public void registeredCodeSignsIn() {
		WXEntryActivity entry = answer(0, "wxcode-zhangsan");
		Intent next = nextStarted(entry);
		assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("index", -1));
		assertTrue(entry.isFinishing());
		assertEquals("wxcode-zhangsan", WXConstant.CODE);
		assertTrue(MyCookieStore.cookie1.startsWith("SESSION="));
		assertEquals(MyCookieStore.cookie1 + ";path=/;", MyCookieStore.cookies);
		assertEquals("SESSION", MyCookieStore.cookieStore.getCookies().get(0).getName());
	}

	/** An account the server does not know is sent to register. */
	@Test
	public void unregisteredCodeRegisters() {
		WXEntryActivity entry = answer(0, "wxcode-new");
		assertEquals(RegisterActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
		assertEquals("尚未注册", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}

	/** Cancelled and denied sign-ins only say so and close. */
	@Test
	public void cancelledOrDenied() {
		// The code is null in both failures, so only the error code decides which toast appears.
		WXEntryActivity entry = answer(-2, null);
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		entry = answer(-4, null);
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}
}
