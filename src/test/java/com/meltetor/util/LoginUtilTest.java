package com.meltetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.meltetor.ServerTestBase;
import com.meltetor.android.LoginActivity;
import com.meltetor.android.R;
import com.meltetor.circle.CircleDetailsActivity;
import com.meltetor.constants.UrlConstants;
import com.meltetor.user.FansActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** G1.12: with the session gone, screens fall back to login (a few representative ones). */
public class LoginUtilTest extends ServerTestBase {

	private static void assertLogin(Intent started) {
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
	}

	/** A JSON screen that gets no answer at all (its fallback on the login page instead of JSON is tested with its group). */
	@Test
	public void jsonScreenWithoutServer() {
		server.stop();
		assertLogin(nextStarted(Robolectric.setupActivity(FansActivity.class)));
	}

	/** A web screen sent to the login page reloads its page once, then goes to login. */
	@Test
	public void webScreen() {
		String post = UrlConstants.HOST + "tweets/5";
		Activity details = Robolectric.buildActivity(CircleDetailsActivity.class, new Intent().putExtra("url", post)).setup().get();
		WebView web = details.findViewById(R.id.web_search);
		web.loadUrl("about:blank");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, UrlConstants.URL_LOGIN_PAGE);
		assertEquals(post, shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(details).getNextStartedActivity());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, UrlConstants.URL_LOGIN_PAGE);
		assertLogin(shadowOf(details).getNextStartedActivity());
	}
}
