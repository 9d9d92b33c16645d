package com.meltetor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.ServerTestBase;
import com.meltetor.android.R;
import com.meltetor.android.TabActivity;
import com.meltetor.circle.TakePhotoActivity;
import com.meltetor.circlefragment.FragmentFocus;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class FragmentCircleTest extends ServerTestBase {

	/** Signs 张三 in and taps the circle tab of the screen that opens. */
	public static TabActivity openCircle() {
		TabActivity tab = Robolectric.buildActivity(TabActivity.class, signIn("wxcode-zhangsan")).setup().get();
		tab.findViewById(R.id.talent).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return tab;
	}

	/** The circle tab's page of this type. */
	public static <T extends Fragment> T page(TabActivity tab, Class<T> type) {
		for (Fragment fragment : tab.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof FragmentCircle) {
				for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
					if (type.isInstance(page)) {
						return type.cast(page);
					}
				}
			}
		}
		throw new AssertionError(type + " not shown");
	}

	@Test
	public void pagerFollowsTapsAndSwipesAndPhotoOpensPosting() {
		TabActivity tab = openCircle();
		ViewPager pager = tab.findViewById(R.id.id_page_vp);
		View line = tab.findViewById(R.id.tab_line);
		int quarter = tab.getResources().getDisplayMetrics().widthPixels / 4;
		assertEquals(quarter, line.getLayoutParams().width);
		assertPage(tab, pager, 2, R.id.newest_text);
		assertEquals(2 * quarter, ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin);

		// a swipe to the right, toward 推荐: the line follows the finger, then settles under it
		pager.beginFakeDrag();
		pager.fakeDragBy(quarter);
		int margin = ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin;
		assertTrue(margin > quarter && margin < 2 * quarter);
		pager.endFakeDrag();
		settle(pager);
		assertPage(tab, pager, 1, R.id.recommend_text);
		assertEquals(quarter, ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin);

		tab.findViewById(R.id.focus_layout).performClick();
		settle(pager);
		assertPage(tab, pager, 0, R.id.focus_text);
		assertEquals(0, ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin);

		tab.findViewById(R.id.photo).performClick();
		assertEquals(TakePhotoActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

		// its view made again: still the three pages
		remakeView(page(tab, FragmentFocus.class).getParentFragment());
		assertEquals(3, pager.getAdapter().getCount());
	}

	/** Lets the pager's scroll run out; the frame that would draw it is stood in for by computeScroll. */
	private static void settle(ViewPager pager) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
	}

	/** The pager shows this page and only its title is highlighted. */
	private static void assertPage(TabActivity tab, ViewPager pager, int page, int highlighted) {
		assertEquals(page, pager.getCurrentItem());
		for (int id : new int[] {R.id.focus_text, R.id.recommend_text, R.id.newest_text}) {
			int color = id == highlighted ? R.color.title_bar_line : R.color.bottom_text;
			assertEquals(tab.getResources().getColor(color), ((TextView) tab.findViewById(id)).getCurrentTextColor());
		}
	}
}
