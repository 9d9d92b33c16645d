/*
 * Drives the tab screen after signing a seeded user in against the replacement server. It checks
 * tab switching, the double-back exit and removal from ActivityCollector. tap performs one tab
 * click and checks the title, the single visible fragment, the highlighted label and the pressed
 * icon together. Each test signs in first, so the tab screen starts from a loaded user.
 */
package com.meltetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.ServerTestBase;
import com.meltetor.fragment.FragmentCircle;
import com.meltetor.fragment.FragmentCourses;
import com.meltetor.fragment.FragmentUser;
import com.meltetor.util.ActivityCollector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

public class TabActivityTest extends ServerTestBase {

	/**
	 * Clicks the tab and idles the main looper so the fragment transaction runs. It then checks
	 * that exactly one non-hidden fragment, of the expected class, remains.
	 */
	private static void tap(TabActivity tab, int id, String title, Class<? extends Fragment> shown, int label, int icon) {
		tab.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(title, tab.title.getText().toString());
		// Null slots in the fragment list are skipped before visible fragments are counted.
		List<Fragment> visible = tab.getSupportFragmentManager().getFragments().stream()
				.filter(fragment -> fragment != null && !fragment.isHidden()).collect(Collectors.toList());
		assertEquals(1, visible.size());
		assertEquals(shown, visible.get(0).getClass());
		int selected = tab.getResources().getColor(R.color.app_color);
		// For each label, being the tapped one must match having app_color, so a second
		// highlighted label fails the check.
		for (int text : new int[] {R.id.text_health, R.id.text_talent, R.id.text_personal}) {
			assertEquals(text == label, ((TextView) tab.findViewById(text)).getCurrentTextColor() == selected);
		}
		// The pressed icon is checked by the drawable resource it was created from, for example
		// user_down for the personal tab.
		assertEquals(icon, shadowOf(((ImageView) tab.findViewById(label == R.id.text_health ? R.id.img_health
				: label == R.id.text_talent ? R.id.img_talent : R.id.img_personal)).getDrawable()).getCreatedFromResId());
	}

	/** Each tab shows its own page under its title, highlighted; pages are made once, then shown or hidden. */
	@Test
	public void switchesTabs() {
		TabActivity tab = signedIn("wxcode-zhangsan");
		// Before any tap the screen shows the home title.
		assertEquals("首页", tab.title.getText().toString());
		tap(tab, R.id.personal, "个人中心", FragmentUser.class, R.id.text_personal, R.mipmap.user_down);
		tap(tab, R.id.talent, "达人圈", FragmentCircle.class, R.id.text_talent, R.mipmap.circle_down);
		tap(tab, R.id.health, "首页", FragmentCourses.class, R.id.text_health, R.mipmap.courses_down);
		// Three fragments after visiting every tab and coming back home shows that pages are
		// reused, not made again.
		assertEquals(3, tab.getSupportFragmentManager().getFragments().size());
	}

	/** On the tab page the first back only warns, a second within 2 s closes it. */
	@Test
	public void backTwiceQuits() {
		TabActivity tab = signedIn("wxcode-zhangsan");
		tab.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(tab.isFinishing());
		// The second press comes well inside 2 s, so it finishes the screen.
		tab.onBackPressed();
		assertTrue(tab.isFinishing());
	}

	/** A closed screen leaves ActivityCollector, on either base. */
	@Test
	public void closedScreensLeaveTheCollector() {
		// The collector's private static list is read once and stays live, so later removals show
		// without reading it again.
		List<?> collected = ReflectionHelpers.getStaticField(ActivityCollector.class, "activities");
		ActivityController<TabActivity> tab = Robolectric.buildActivity(TabActivity.class, signIn("wxcode-zhangsan")).setup();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		// Both screens must be in the list after setup before their removal means anything.
		assertTrue(collected.contains(tab.get()) && collected.contains(login.get()));
		tab.get().finish();
		login.get().finish();
		// Removal is checked only after each screen is driven through pause, stop and destroy, as
		// a real finish would be.
		tab.pause().stop().destroy();
		login.pause().stop().destroy();
		assertFalse(collected.contains(tab.get()) || collected.contains(login.get()));
	}
}
