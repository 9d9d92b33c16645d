package com.meltetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.meltetor.android.R;
import com.meltetor.android.TabActivity;
import com.meltetor.android.wxapi.WXEntryActivity;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UserConstant;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import replacement.ReplacementServer;

/**
 * Runs each test against a fresh replacement server (started in-process; the JVM proxy settings point the app's
 * unchanged URLs at it). The app's requests answer from their own threads on the main looper, so tests wait with
 * {@link #waitUntil}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	protected ReplacementServer server;

	@Before
	public void startServer() {
		server = ReplacementServer.start();
		MyCookieStore.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for at most 15 s. */
	public static void waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the app's requests answer for that long, where nothing on screen tells that they have. */
	public static void pause(long millis) {
		long until = System.currentTimeMillis() + millis;
		waitUntil(() -> System.currentTimeMillis() > until);
	}

	/** Calls a page's bridge method as the WebView does, from a thread of its own, then runs the main looper. */
	public static void fromBridge(Runnable call) {
		FutureTask<Void> task = new FutureTask<>(call, null);
		new Thread(task).start();
		try {
			task.get();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Makes the fragment's view again while the fragment lives on, as a pager or the back stack does. */
	public static void remakeView(Fragment fragment) {
		fragment.getFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
		fragment.getFragmentManager().executePendingTransactions();
	}

	/** The intent the WeChat app starts WXEntryActivity with, answering a sign-in with this code. */
	public static Intent weChatAnswer(int errCode, String code) {
		return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WXAPIFactory.EXTRA_TYPE, 1)
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)
				.putExtra(WXAPIFactory.EXTRA_CODE, code);
	}

	/** Waits for the activity to start another one and returns that intent. */
	public static Intent nextStarted(Activity activity) {
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Signs a seeded user in as the WeChat app answers, and returns the intent of the screen it opens. */
	public static Intent signIn(String wxCode) {
		return nextStarted(Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(0, wxCode)).setup().get());
	}

	/** Signs a seeded user in and starts the tab screen that opens; waits until its courses tab has loaded the user. */
	public static TabActivity signedIn(String wxCode) {
		UserConstant.user = null;
		TabActivity tab = Robolectric.buildActivity(TabActivity.class, signIn(wxCode)).setup().get();
		waitUntil(() -> UserConstant.user != null);
		return tab;
	}

	/** Takes the network away: NetUtil.isNetworkAvailable answers false for the rest of the test. */
	public static void goOffline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	/** Drags a finger over the view by dy pixels (down when positive) and lifts it: a pull-to-refresh layout's gesture. */
	public static void drag(View view, float dy) {
		drag(view, 0, dy);
	}

	/** Drags a finger across the middle of the view by dx, dy pixels and lifts it (a ruler's gesture when dx alone). */
	public static void drag(View view, float dx, float dy) {
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f - dx / 2;
		float y = view.getHeight() / 2f - dy / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** The text of the view with this id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** A failed load shows the error page in place of the content; its button reloads, and the next page hides it. */
	public static void assertErrorPage(View screen, WebView web, View content, String url) {
		WebViewClient client = shadowOf(web).getWebViewClient();
		int reloads = shadowOf(web).getReloadInvocations();
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "offline", url);
		client.onPageFinished(web, url);
		View errorPage = screen.findViewById(R.id.false_page);
		assertEquals(View.VISIBLE, errorPage.getVisibility());
		assertEquals(View.GONE, content.getVisibility());
		screen.findViewById(R.id.false_button).performClick();
		assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
		client.onPageFinished(web, url);
		assertEquals(View.GONE, errorPage.getVisibility());
		assertEquals(View.VISIBLE, content.getVisibility());
	}
}
