package com.meltetor.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.meltetor.ServerTestBase;
import com.meltetor.constants.UserConstant;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends ServerTestBase {

	private static Intent splash() {
		return nextStarted(Robolectric.setupActivity(WelcomeActivity.class));
	}

	/** A live session resumes at the courses tab with the user loaded. */
	@Test
	public void resumesSession() {
		signIn("wxcode-zhangsan");
		UserConstant.user = null;
		Intent next = splash();
		assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("index", -1));
		assertEquals("张三", UserConstant.user.getUserName());
	}

	/** Without a session the server's login page comes back; without a server the request fails: both go to login. */
	@Test
	public void fallsBackToLogin() {
		assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
		server.stop();
		assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
	}
}
