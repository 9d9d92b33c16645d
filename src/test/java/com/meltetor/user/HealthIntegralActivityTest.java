/*
 * Tests the health points screen opened from the user centre, using two signed-in users. The
 * screen has two fragment pages in a pager. One lists the point records fetched from the server,
 * the other lists the ways to earn points. A user with no records gets the no-data page. Opening
 * the screen with the cookie store cleared sends the user to login.
 */
package com.meltetor.user;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.meltetor.android.LoginActivity;
import com.meltetor.android.R;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.userfragment.FragmentRecord;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 养生积分：积分记录和赚取积分 */
public class HealthIntegralActivityTest extends UserCentreTestBase {

	/** The view of page record (0) or earn (1). */
	private static View page(HealthIntegralActivity integral, int index) {
		// Matches on whether a fragment is a FragmentRecord, so index 0 returns the record page
		// and index 1 returns the first fragment that is not one.
		for (Fragment fragment : integral.getSupportFragmentManager().getFragments()) {
			if ((fragment instanceof FragmentRecord) == (index == 0)) {
				return fragment.getView();
			}
		}
		// Fails the test when no fragment of the wanted kind has been attached.
		throw new AssertionError("no page " + index);
	}

	@Test
	public void pointsAreRecordedAndTheWaysToEarnThemListed() {
		HealthIntegralActivity integral = open("wxcode-zhangsan", R.id.health_integral_layout, HealthIntegralActivity.class);
		assertEquals("养生积分", integral.title.getText().toString());
		View records = page(integral, 0).findViewById(R.id.record_list);
		// The records arrive asynchronously; rows joins each row's title with "|", newest first as
		// the server returns them.
		waitUntil(() -> rows(records, R.id.title).equals("发布达人圈|每日签到|当日登录奖励"));
		assertEquals("+20|+10|+5", rows(records, R.id.amount));

		// Tapping the earn tab moves the pager to page 1.
		integral.findViewById(R.id.earn_points).performClick();
		assertEquals(1, ((ViewPager) integral.findViewById(R.id.id_page_vp)).getCurrentItem());
		View earn = page(integral, 1).findViewById(R.id.earn_list);
		assertEquals("当日登录奖励5积分|当日签到奖励10积分|分享课程奖励5积分|评论课程奖励10积分|分享用户动态奖励15积分|评论用户动态奖励10积分|发达人圈奖励20积分",
				rows(earn, R.id.title));
		// 每日一次的两条标“每日”
		ListView list = (ListView) earn;
		// Rows are built straight from the adapter; row 1 shows the daily badge, row 2 does not.
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.daily).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.daily).getVisibility());
	}

	@Test
	public void noPointsShowTheNoDataPageAndAnExpiredSessionLogsIn() {
		// This user has no point records, so after the fetch the list is hidden and the no-data
		// page is shown.
		HealthIntegralActivity integral = open("wxcode-wangwu", R.id.health_integral_layout, HealthIntegralActivity.class);
		View record = page(integral, 0);
		waitUntil(() -> record.findViewById(R.id.no_data_page).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, record.findViewById(R.id.record_list).getVisibility());

		// With the session cookies gone, the server's answer makes the screen start LoginActivity.
		MyCookieStore.clear();
		HealthIntegralActivity expired = Robolectric.buildActivity(HealthIntegralActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), nextStarted(expired).getComponent().getClassName());
	}
}
