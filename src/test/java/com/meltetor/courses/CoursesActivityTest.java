/*
 * Clicks each of the three tabs of CoursesActivity and checks that it selects its pager page and
 * highlights only that page's label. It then checks that the search button opens
 * CourseSearchActivity.
 */
package com.meltetor.courses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.meltetor.ServerTestBase;
import com.meltetor.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CoursesActivityTest extends ServerTestBase {

	@Test
	public void tabsSwitchThePagesAndSearchOpens() {
		signIn("wxcode-zhangsan");
		CoursesActivity courses = Robolectric.buildActivity(CoursesActivity.class).setup().get();
		assertEquals("养生课程", courses.title.getText().toString());
		ViewPager pager = courses.findViewById(R.id.course_vp);
		assertEquals(0, pager.getCurrentItem());
		int[] tabs = {R.id.hot, R.id.zone, R.id.recommend};
		// pages[i] is the page that tabs[i] selects: hot gives 1, zone gives 2 and recommend gives
		// 0. labels is indexed by page, so only the label of the current page should have the
		// highlight colour.
		int[] pages = {1, 2, 0};
		TextView[] labels = {courses.findViewById(R.id.recommend_txt), courses.findViewById(R.id.hot_txt),
				courses.findViewById(R.id.zone_txt)};
		int highlight = courses.getResources().getColor(R.color.title_bar_line);
		for (int i = 0; i < tabs.length; i++) {
			courses.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(pages[i], pager.getCurrentItem());
			for (int page = 0; page < labels.length; page++) {
				assertEquals(page == pages[i], labels[page].getCurrentTextColor() == highlight);
			}
		}
		int width = courses.getResources().getDisplayMetrics().widthPixels;
		// The tab indicator is a quarter of the screen width, for example 270 pixels on a 1080
		// pixel screen.
		assertEquals(width / 4, courses.findViewById(R.id.tab_line).getLayoutParams().width);

		courses.findViewById(R.id.search).performClick();
		assertEquals(CourseSearchActivity.class.getName(), nextStarted(courses).getComponent().getClassName());
	}
}
