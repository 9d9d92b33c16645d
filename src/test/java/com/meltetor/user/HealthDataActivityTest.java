/*
 * Tests the health overview: the profile kept in preferences, today's readings from the server,
 * the three charts of the last seven days, the parser for one day's readings, and what remains
 * when signed out. A REFRESH_HEALTH broadcast makes the screen reread the profile. The pager's
 * page decides which reading is highlighted.
 */
package com.meltetor.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import com.meltetor.android.R;
import com.meltetor.constants.HealthData;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.util.HealthDataGetUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HealthDataActivityTest extends HealthTestBase {

	@Test
	public void showsProfileAndTodaysReadings() {
		// The profile comes from the user_info preferences: sex 1 shows as 男, and once they are
		// cleared the screen shows 女 and the tip.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("birth", "1980.05.01").putInt("height", 170).putInt("sex", 1).apply();
		HealthDataActivity screen = overview();
		waitUntil(() -> text(screen, R.id.weight_data).equals("65.5"));
		assertEquals("122.0/81.0", text(screen, R.id.pressure_data));
		// Today has no sugar reading, so it shows as ?.
		assertEquals("?", text(screen, R.id.suger_data));
		assertEquals("张三 男 1980.05.01 170", text(screen, R.id.user_name) + " " + text(screen, R.id.sex) + " "
				+ text(screen, R.id.birth) + " " + text(screen, R.id.height));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.user_info).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.user_tip).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.fat).getVisibility());

		screen.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear().apply();
		screen.sendBroadcast(new Intent(HealthDataActivity.REFRESH_HEALTH));
		waitUntil(() -> screen.findViewById(R.id.user_tip).getVisibility() == View.VISIBLE);
		assertEquals("女", text(screen, R.id.sex));
		assertEquals(View.GONE, screen.findViewById(R.id.user_info).getVisibility());

		screen.findViewById(R.id.head).performClick();
		assertEquals(UserDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chartsDrawTheServersLastSevenDays() {
		HealthDataActivity screen = overview();
		// The length checks wait until each chart holds real data instead of an empty array. The
		// pressure chart has two series, so it needs a longer string.
		waitUntil(() -> chart(screen, 0).length() > 10 && chart(screen, 1).length() > 10 && chart(screen, 2).length() > 20);
		// Days without a reading are drawn at 40.0 in the weight and pressure charts and at 0.0 in
		// the sugar chart, so the last weight entry is today's 65.5.
		assertEquals("[40.0, 66.0, 40.0, 40.0, 65.8, 40.0, 65.5]", chart(screen, 0));
		assertEquals("[0.0, 0.0, 6.1, 0.0, 0.0, 5.6, 0.0]", chart(screen, 1));
		assertEquals("[40.0, 40.0, 40.0, 128.0, 40.0, 40.0, 122.0] [40.0, 40.0, 40.0, 84.0, 40.0, 40.0, 81.0]", chart(screen, 2));

		((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(2);
		// On page 2 only the pressure reading takes its own colour, while the weight reading turns
		// gray.
		int pressure = screen.getResources().getColor(R.color.pressure);
		assertEquals(pressure, ((TextView) screen.findViewById(R.id.pressure_data)).getCurrentTextColor());
		assertEquals(screen.getResources().getColor(R.color.health_gray),
				((TextView) screen.findViewById(R.id.weight_data)).getCurrentTextColor());
	}

	/** A day with no reading, as an empty array or the text "null", reads as 0. */
	@Test
	public void latestReadingOfAnEmptyDayIsZero() {
		String result = "{\"result\":{\"weight\":{\"weight\":[\"65.5\"],\"fat\":[\"null\"],\"water\":[]}}}";
		assertEquals("[65.5, 0.0, 0.0]", Arrays.toString(
				HealthDataGetUtil.getData(result, "weight", new String[] { "weight", "fat", "water" })));
	}

	@Test
	public void signedOutKeepsCachedReadingsAndEmptyCharts() {
		MyCookieStore.clear();
		// The cached -1 values come out as ?, while 60 and 5.1 show as stored.
		HealthData.savaData(60, -1, -1, -1, 5.1);
		HealthDataActivity screen = overview();
		// A fixed pause is used because nothing changes on screen to wait for.
		pause(1000);
		assertEquals("60.0 ?/? 5.1", text(screen, R.id.weight_data) + " " + text(screen, R.id.pressure_data) + " "
				+ text(screen, R.id.suger_data));
		// With no server data, the weight chart holds a single point at -10.
		assertEquals("[-10.0]", chart(screen, 0));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.user_tip).getVisibility());
	}
}
