package com.meltetor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.meltetor.android.LoginActivity;
import com.meltetor.android.R;
import com.meltetor.android.WelcomeActivity;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.user.UserCentreTestBase;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The user centre's exit popup: log out and quit. */
public class FragmentUserExitTest extends UserCentreTestBase {

	private View centre;
	private Activity tab;

	@Before
	public void open() {
		centre = userCentre("wxcode-zhangsan");
		tab = (Activity) centre.getContext();
	}

	/** Taps exit and returns the popup it shows. */
	private PopupWindow exitPopup() {
		centre.findViewById(R.id.exit).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		return pop;
	}

	private static void tap(PopupWindow pop, int id) {
		pop.getContentView().findViewById(id).performClick();
		assertFalse(pop.isShowing());
	}

	/**
	 * Taps that popup entry and returns the session cookies it had. Holding the cookie store's lock, the tap runs to its
	 * end before the logout request reads the cookies, as it does on a device.
	 */
	private List<Cookie> exit(int id) {
		List<Cookie> session = new ArrayList<>(MyCookieStore.cookieStore.getCookies());
		synchronized (MyCookieStore.cookieStore) {
			tap(exitPopup(), id);
		}
		return session;
	}

	/** Every screen is closed and the cookies dropped; even given the old session cookie, the next splash lands on login. */
	private void assertSessionEnded(List<Cookie> session) {
		assertTrue(tab.isFinishing());
		assertTrue(MyCookieStore.cookieStore.getCookies().isEmpty());
		MyCookieStore.cookieStore = new BasicCookieStore();
		session.forEach(MyCookieStore.cookieStore::addCookie);
		assertEquals(LoginActivity.class.getName(),
				nextStarted(Robolectric.setupActivity(WelcomeActivity.class)).getComponent().getClassName());
	}

	/** Log out ends the session on the server and goes to login; cancel or the backdrop only close the popup. */
	@Test
	public void logsOut() {
		tap(exitPopup(), R.id.cancel);
		tap(exitPopup(), R.id.parent);
		assertNull(shadowOf(tab).getNextStartedActivity());
		List<Cookie> session = exit(R.id.exit_account);
		assertEquals(LoginActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		assertSessionEnded(session);
	}

	/** Quit closes every screen and ends the session without opening login. */
	@Test
	public void quits() {
		List<Cookie> session = exit(R.id.exit_system);
		assertNull(shadowOf(tab).getNextStartedActivity());
		assertSessionEnded(session);
	}
}
