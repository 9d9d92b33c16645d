package com.meltetor.util;

import static org.junit.Assert.assertEquals;

import com.meltetor.ServerTestBase;
import com.meltetor.android.LoginActivity;
import com.meltetor.user.FansActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * With the session gone, screens fall back to login. A web screen's retry-once is tested with
 * CircleDetailsActivityTest.
 */
public class LoginUtilTest extends ServerTestBase {

	/** A JSON screen that gets no answer at all (its fallback on the login page instead of JSON is tested with its group). */
	@Test
	public void jsonScreenWithoutServer() {
		server.stop();
		assertEquals(LoginActivity.class.getName(),
				nextStarted(Robolectric.setupActivity(FansActivity.class)).getComponent().getClassName());
	}
}
