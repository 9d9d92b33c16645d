/*
 * Exercises the three course list pages that CoursesActivity's ViewPager holds through its
 * FragmentAdapter. Index 2 is the zone list; indexes 0 and 1 are the recommended and hottest
 * lists. The zone test adds five courses so the first page returns ten rows and a load-more
 * fetches the eleventh. It then checks row drawing by category, pull to refresh, item clicks and a
 * lost session. The other tests cover the other two lists, sharing from a row, the error page
 * without a session and the offline tip.
 */
package com.meltetor.coursefragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meltetor.ServerTestBase;
import com.meltetor.adapter.FragmentAdapter;
import com.meltetor.android.LoginActivity;
import com.meltetor.android.R;
import com.meltetor.bean.Course;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.courses.CoursesActivity;
import com.meltetor.courses.CoursesDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.sharesdk.framework.Platform;
import replacement.Store;

/** The three pages of the course catalogue: zone, recommended and hottest lists. */
public class FragmentZoneCourseTest extends ServerTestBase {

	/**
	 * Created in each test; the page helpers reach the fragments through its pager, so each test
	 * must build it before calling them.
	 */
	private CoursesActivity courses;

	private View page(int index) {
		ViewPager pager = courses.findViewById(R.id.course_vp);
		return ((FragmentAdapter) pager.getAdapter()).getItem(index).getView();
	}

	private ListView list(int index) {
		return page(index).findViewById(R.id.course_listview);
	}

	private String title(int index, int row) {
		return ((Course) list(index).getAdapter().getItem(row)).getTitle();
	}

	/** Which of a row's sections show, e.g. "3" for the third section without the bottom bar. */
	private static String sections(View row) {
		// For example, a row showing course_type2 and the bottom bar gives "2+bar": i=1 is visible
		// and adds "2", and i=3 is visible and adds "+bar". A row showing nothing gives "".
		String shown = "";
		int[] ids = {R.id.course_type1, R.id.course_type2, R.id.course_type3, R.id.course_layout_bottom};
		for (int i = 0; i < ids.length; i++) {
			shown += row.findViewById(ids[i]).getVisibility() == View.VISIBLE ? (i < 3 ? "" + (i + 1) : "+bar") : "";
		}
		return shown;
	}

	private static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void zonePagesThroughTheCoursesDrawingEachRowByCategory() {
		// Ids 7 through 11 add five courses. Together with the server's existing courses, the
		// first page comes back full at ten rows and the eleventh is left for the load-more.
		for (int id = 7; id <= 11; id++) {
			Store.Course course = new Store.Course();
			course.id = id;
			course.category = "video";
			course.title = "课程" + id;
			server.data.courses.add(course);
		}
		signIn("wxcode-zhangsan");
		courses = Robolectric.buildActivity(CoursesActivity.class).setup().get();
		courses.findViewById(R.id.zone).performClick();
		ListView list = list(2);
		waitUntil(() -> list.getCount() == 10);
		// 服务器按类别排序：""、customized、physical、physical、video…
		View blank = list.getAdapter().getView(0, null, list);
		assertEquals("3", sections(blank));
		assertEquals("四季养生 四季养生专区", text(blank, R.id.course_type3_title) + " " + text(blank, R.id.course_type3_text));
		assertEquals("", sections(list.getAdapter().getView(1, null, list)));
		View physical = list.getAdapter().getView(2, null, list);
		assertEquals("2+bar", sections(physical));
		assertEquals("太极拳线下班 开课时间：2024-06-01 09:00", text(physical, R.id.course_type2_title) + " "
				+ text(physical, R.id.course_type2_time));
		View video = list.getAdapter().getView(4, null, list);
		assertEquals("1+bar", sections(video));
		assertEquals("参与人数：2 八段锦入门 每天十分钟，舒筋活络 30 12", text(video, R.id.participation) + " "
				+ text(video, R.id.course_type1_title) + " " + text(video, R.id.course_type1_time) + " "
				+ text(video, R.id.share_num) + " " + text(video, R.id.edit_num));

		View layout = page(2).findViewById(R.id.refresh_view);
		// Selecting the last row and idling puts the list at its end before the upward drag, so
		// the drag is taken as a request for the next page.
		list.setSelection(9);
		idle(100);
		drag(layout, -600);
		waitUntil(() -> list.getCount() == 11);
		assertEquals("课程11", title(2, 10));
		assertEquals("加载成功", text(layout, R.id.loadstate_tv));

		idle(2000);
		list.setSelection(0);
		idle(100);
		drag(layout, 600);
		// The refresh empties the list at once before fetching again. The count therefore reads 0
		// right after the drag and returns to ten only when the reply arrives.
		assertEquals(0, list.getCount());
		waitUntil(() -> list.getCount() == 10);
		assertEquals("刷新成功", text(layout, R.id.state_tv));

		// After the refresh, row 0 is the course with id 3, and the click passes its page URL as
		// both the url extra and the shareUrl extra.
		list.performItemClick(null, 0, 0);
		Intent detail = nextStarted(courses);
		assertEquals(CoursesDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://shop.example/courses/3", detail.getStringExtra("url"));
		assertEquals("http://shop.example/courses/3", detail.getStringExtra("shareUrl"));
		assertEquals("课程详情", detail.getStringExtra("titleStr"));

		// the session is gone: the server answers its login page, and the pull ends as failed
		idle(2000);
		MyCookieStore.clear();
		drag(layout, 600);
		assertEquals(LoginActivity.class.getName(), nextStarted(courses).getComponent().getClassName());
		assertEquals("刷新失败", text(layout, R.id.state_tv));
	}

	@Test
	public void recommendedAndHottestListTheirOwnCoursesAndARowSharesItsCourse() {
		signIn("wxcode-zhangsan");
		courses = Robolectric.buildActivity(CoursesActivity.class).setup().get();
		// The wait also requires a child view on list 0, because the share button clicked below
		// belongs to a row that is already laid out.
		waitUntil(() -> list(0).getCount() == 2 && list(0).getChildCount() > 0 && list(1).getCount() == 6);
		assertEquals("八段锦入门 太极拳线下班", title(0, 0) + " " + title(0, 1));
		assertEquals("颈椎保健操 八段锦入门", title(1, 0) + " " + title(1, 1));

		// Cleared so the assertions below can only see the share this row triggers.
		Platform.lastShareParams = null;
		list(0).getChildAt(0).findViewById(R.id.share).performClick();
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		sheet.getContentView().findViewById(R.id.share_to_qq).performClick();
		assertEquals("八段锦入门", Platform.lastShareParams.title);
		assertEquals("八段锦基础动作视频课程", Platform.lastShareParams.text);
		assertEquals("http://shop.example/static/cover.png", Platform.lastShareParams.imageUrl);
		assertEquals("http://shop.example/courses/1", Platform.lastShareParams.titleUrl);
	}

	@Test
	public void withoutSessionTheListShowsItsErrorPage() {
		courses = Robolectric.buildActivity(CoursesActivity.class).setup().get();
		waitUntil(() -> page(2).findViewById(R.id.false_page).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list(2).getVisibility());
		assertEquals(LoginActivity.class.getName(), nextStarted(courses).getComponent().getClassName());
	}

	@Test
	public void offlineTheListShowsTheTipAndEndsTheGestures() {
		// Going offline before the activity is built means its first loads already find no
		// network, and that is when the tip toast appears.
		goOffline();
		courses = Robolectric.buildActivity(CoursesActivity.class).setup().get();
		assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
		View layout = page(2).findViewById(R.id.refresh_view);
		drag(layout, 600);
		assertEquals("刷新失败", text(layout, R.id.state_tv));
		idle(2000);
		drag(layout, -600);
		assertEquals("加载失败", text(layout, R.id.loadstate_tv));
	}
}
