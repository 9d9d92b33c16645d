/*
 * Checks the course tab of the tab screen against the seeded server: the summary numbers, the two
 * home images, the recent-course list and the screens its taps open. It also checks that a
 * pull-to-refresh picks up new study history and fails with a tip when offline. Without a session
 * the tab must go to login, and a screen destroyed before the answer must open nothing. A field
 * holds the tab activity so the text helper can look up views by id.
 */
package com.meltetor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetor.ServerTestBase;
import com.meltetor.android.LoginActivity;
import com.meltetor.android.R;
import com.meltetor.android.TabActivity;
import com.meltetor.bean.Course;
import com.meltetor.constants.UserConstant;
import com.meltetor.courses.CoursesActivity;
import com.meltetor.courses.CoursesDetailActivity;
import com.meltetor.courses.FriendRankActivity;
import com.meltetor.courses.MyPlanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Base64;

import replacement.Store;

public class FragmentCoursesTest extends ServerTestBase {

	private Activity tab;

	private String text(int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the top-left pixel of a shown image; the drawable must already be a loaded
	 * BitmapDrawable, so callers wait for a non-null drawable first.
	 */
	private int firstPixel(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	/**
	 * Decodes the server's stored copy of an image, kept as Base64 PNG text keyed by its path, and
	 * returns its top-left pixel. Comparing this with firstPixel shows that the view holds that
	 * very image.
	 */
	private int seedPixel(String path) {
		byte[] png = Base64.getDecoder().decode(server.data.images.get(path));
		return BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
	}

	@Test
	public void homeShowsUserImagesSummaryAndOpensItsScreens() {
		tab = Robolectric.buildActivity(TabActivity.class, signIn("wxcode-zhangsan")).setup().get();
		ListView list = tab.findViewById(R.id.list_course);
		ImageView course = tab.findViewById(R.id.course);
		ImageView plan = tab.findViewById(R.id.plan);
		// Three rows and both images must be in before any assertion, since the list and each
		// image fill in asynchronously.
		waitUntil(() -> list.getAdapter().getCount() == 3 && course.getDrawable() != null && plan.getDrawable() != null);
		assertEquals("张三", UserConstant.user.getUserName());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.scr).getVisibility());
		// The order is total minutes, days, completions and ranking, joined into one string so a
		// failure shows all four.
		assertEquals("165 4 4 1", text(R.id.total_time) + " " + text(R.id.total_days) + " " + text(R.id.complete_times)
				+ " " + text(R.id.ranking));
		assertEquals(seedPixel("/static/home/course.png"), firstPixel(course));
		assertEquals(seedPixel("/static/home/plan.png"), firstPixel(plan));
		// 最近学习的在前；列表高度是各行之和
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("太极拳线下班", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("90分钟", ((TextView) row.findViewById(R.id.time)).getText().toString());
		row.measure(0, 0);
		// With three rows of height h and a divider of height d, the list's fixed height must be
		// 3h + 2d, because dividers sit only between rows.
		assertEquals(3 * row.getMeasuredHeight() + 2 * list.getDividerHeight(), list.getLayoutParams().height);

		// Tapping the first row must open its detail, with the same course url passed as both the
		// page and the share link.
		list.performItemClick(row, 0, 0);
		Intent detail = nextStarted(tab);
		assertEquals(CoursesDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://shop.example/courses/2", detail.getStringExtra("url"));
		assertEquals("http://shop.example/courses/2", detail.getStringExtra("shareUrl"));
		assertEquals("太极拳线下班", detail.getStringExtra("title"));
		assertEquals("每周六上午的太极拳小班课", detail.getStringExtra("description"));
		assertEquals("课程详情", detail.getStringExtra("titleStr"));

		int[] views = {R.id.friends_ranking, R.id.course, R.id.plan};
		Class<?>[] screens = {FriendRankActivity.class, CoursesActivity.class, MyPlanActivity.class};
		// Each tapped view is paired by index with the screen it must open.
		for (int i = 0; i < views.length; i++) {
			tab.findViewById(views[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(tab).getComponent().getClassName());
		}
	}

	@Test
	public void pullRefetchesTheSummaryAndOfflineShowsTheTip() {
		tab = Robolectric.buildActivity(TabActivity.class, signIn("wxcode-zhangsan")).setup().get();
		ListView list = tab.findViewById(R.id.list_course);
		View layout = tab.findViewById(R.id.refresh_view);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		Store.History today = new Store.History();
		today.userId = 1;
		today.courseId = 3;
		today.date = "2024-05-08";
		today.minutes = 20;
		// The new 20-minute record for course 3 is added after the first load, so only a refresh
		// can show it. The total goes from 165 to 185, and days and completions each go from 4 to
		// 5.
		server.data.history.add(today);

		drag(layout, 600);
		waitUntil(() -> text(R.id.total_time).equals("185"));
		assertEquals("5 5", text(R.id.total_days) + " " + text(R.id.complete_times));
		// The newly studied course moves to the top of the list.
		assertEquals("四季养生", ((Course) list.getAdapter().getItem(0)).getTitle());
		assertEquals("刷新成功", ((TextView) layout.findViewById(R.id.state_tv)).getText().toString());

		// The main looper is advanced two seconds so the first refresh has fully ended before the
		// second pull starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		goOffline();
		drag(layout, 600);
		assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals("刷新失败", ((TextView) layout.findViewById(R.id.state_tv)).getText().toString());
	}

	@Test
	public void withoutSessionTheTabGoesToLogin() {
		tab = Robolectric.buildActivity(TabActivity.class, new Intent().putExtra("index", 0)).setup().get();
		assertEquals(LoginActivity.class.getName(), nextStarted(tab).getComponent().getClassName());
		// The tab finishes itself as it hands off to login.
		assertTrue(tab.isFinishing());

		// left before the answer came: it opens nothing
		Activity left;
		// Holding the server's lock keeps the answer back while the screen is built and taken
		// through destroy. Once the lock is released, the late answer must start nothing on the
		// destroyed screen.
		synchronized (server) { // the server answers once the screen is gone
			left = Robolectric.buildActivity(TabActivity.class, new Intent().putExtra("index", 0)).setup().pause().stop()
					.destroy().get();
		}
		// Three seconds gives the held-back answer time to arrive and be handled.
		pause(3000);
		assertNull(shadowOf(left).getNextStartedActivity());
	}
}
