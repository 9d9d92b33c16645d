/*
 * Drives the health detail screen through Robolectric, against the test server's stored readings.
 * Each test opens the screen either by tapping a card on the overview or through detail(), which
 * builds the same type and date extras. It then waits for the screen's asynchronous fetch to fill
 * the fields, and checks the title, unit, reading, tip and charts. The last test covers the
 * measure button, which first asks for a profile and opens automatic measuring only once birth and
 * height are saved in preferences.
 */
package com.meltetor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.meltetor.android.R;
import com.meltetor.util.DateUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HealthDataDetailActivityTest extends HealthTestBase {

	/**
	 * Builds the intent the overview sends, with a reading type and a yyyy-MM-dd date, and sets
	 * the screen up to its resumed state.
	 */
	static HealthDataDetailActivity detail(int type, String date) {
		return open(HealthDataDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), HealthDataDetailActivity.class)
				.putExtra("type", type).putExtra("date", date));
	}

	@Test
	public void weightCardOpensTodaysWeight() {
		HealthDataActivity overview = overview();
		overview.findViewById(R.id.weight).performClick();
		// The overview starts nothing itself here; Robolectric records the intent, so the test
		// checks its extras and then opens the screen from that same intent.
		Intent intent = shadowOf(overview).getNextStartedActivity();
		assertEquals(0, intent.getIntExtra("type", -1));
		assertEquals(day(0), intent.getStringExtra("date"));
		HealthDataDetailActivity screen = open(HealthDataDetailActivity.class, intent);
		// The expected time is the server's last-edit stamp for user 1's weight today, formatted
		// as the screen formats it.
		String time = DateUtil.longToData(server.data.latest(1, day(0), "weight").lastEdit);
		// The time label is the last field to change, so waiting on it means the fetched reading
		// has been bound.
		waitUntil(() -> text(screen, R.id.health_time).equals(time));
		assertEquals("体重 /kg 65.5", text(screen, R.id.health_title) + " " + text(screen, R.id.health_unit) + " "
				+ text(screen, R.id.weight_data));
		// Type 0 shows only the weight block; the pressure and glucose blocks stay gone.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.weight_layout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.pressure_layout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.suger_layout).getVisibility());

		// a chart page's view made again, on either screen, keeps its one receiver
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		// Rebuilding the first chart fragment's view on both the overview and the detail screen
		// must not register a further broadcast receiver.
		for (Activity activity : new Activity[] {overview, screen}) {
			remakeView(((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter()).getItem(0));
		}
		assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void anotherDayShowsItsReadingOrTheTip() {
		HealthDataDetailActivity yesterday = detail(1, day(1));
		// Yesterday has a glucose reading, so its time label shows that reading's edit time and
		// not a tip.
		String time = DateUtil.longToData(server.data.latest(1, day(1), "blood_glucose").lastEdit);
		waitUntil(() -> text(yesterday, R.id.health_time).equals(time));
		assertEquals("血糖 /mmol/L 5.6", text(yesterday, R.id.health_title) + " " + text(yesterday, R.id.health_unit) + " "
				+ text(yesterday, R.id.suger_data));

		HealthDataDetailActivity empty = detail(1, day(2));
		// A past day without a reading names the day in the tip and shows "?" as the value.
		waitUntil(() -> text(empty, R.id.health_time).equals("您还未录入" + day(2) + "数据"));
		assertEquals("?", text(empty, R.id.suger_data));

		HealthDataDetailActivity today = detail(1, day(0));
		// Today without a reading gets a tip that says today and not the date.
		waitUntil(() -> text(today, R.id.health_time).equals("您还未录入今日数据"));

		// 血脂没有时间：留空
		HealthDataDetailActivity fat = detail(3, day(0));
		// Type 3 sets its title without waiting for a fetch; the joined text ends in a bare space
		// because the time label stays empty.
		assertEquals("血脂 ", text(fat, R.id.health_title) + " " + text(fat, R.id.health_time));
	}

	@Test
	public void chartsCoverSevenFourteenAndTwentyOneDaysToTheDate() {
		HealthDataDetailActivity screen = detail(2, day(3));
		// The length thresholds only wait until the 7, 14 and 21 day charts all hold their data.
		waitUntil(() -> chart(screen, 0).length() > 100 && chart(screen, 1).length() > 200 && chart(screen, 2).length() > 300);
		// 14 days back from the date, oldest first: readings 12, 7 and 3 days ago, the days without one at the y minimum
		String none = "40.0, 40.0, 40.0, 40.0, ";
		// With the date 3 days ago, index 4 of 14 is 9 days before it, which is 12 days ago, index
		// 9 is 7 days ago, and the last index is the date itself; each of the three series follows
		// that layout.
		assertEquals("[" + none + "125.0, " + none + "131.0, 40.0, 40.0, 40.0, 128.0] [" + none + "80.0, " + none
				+ "86.0, 40.0, 40.0, 40.0, 84.0] [" + none + "68.0, " + none + "70.0, 40.0, 40.0, 40.0, 75.0]", chart(screen, 1));
		// The 7-day chart is the last seven points of the 14-day one.
		assertEquals("[40.0, 40.0, 131.0, 40.0, 40.0, 40.0, 128.0] [40.0, 40.0, 86.0, 40.0, 40.0, 40.0, 84.0] "
				+ "[40.0, 40.0, 70.0, 40.0, 40.0, 40.0, 75.0]", chart(screen, 0));
		// Only the first series of the 21-day chart is split out, and its 21 comma-separated
		// values show one point per day.
		assertEquals(21, chart(screen, 2).split(" \\[")[0].split(",").length);

		// Tapping the 21-day tab moves the pager to page 2 and highlights that tab while the other
		// tabs go gray.
		screen.findViewById(R.id.day21).performClick();
		assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals(screen.getResources().getColor(R.color.title_bar_line), ((TextView) screen.findViewById(R.id.day21)).getCurrentTextColor());
		assertEquals(screen.getResources().getColor(R.color.gray), ((TextView) screen.findViewById(R.id.day7)).getCurrentTextColor());
	}

	@Test
	public void measuringWeightAsksForTheProfileFirst() {
		HealthDataDetailActivity screen = detail(0, day(0));
		screen.findViewById(R.id.measure).performClick();
		// Without a birth date and height the tap starts no activity and shows a confirmation
		// dialog.
		assertNull(shadowOf(screen).getNextStartedActivity());
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.content);
		assertEquals("尚未完成个人信息，是否完成个人信息", ((TextView) dialog).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals(UserDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Once the profile values are in the user_info preferences, the same tap opens automatic
		// measuring with the type and date passed on.
		screen.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("birth", "1980.05.01").putInt("height", 170).apply();
		screen.findViewById(R.id.measure).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(MeasureAutomaticActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("type", -1));
		assertEquals(day(0), intent.getStringExtra("date"));
	}
}
