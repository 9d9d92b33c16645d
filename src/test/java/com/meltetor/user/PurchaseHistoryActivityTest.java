/*
 * Tests the purchase history screen. The full list is fetched for a user, each filter menu path is
 * tapped, and the title and list that follow are checked. Tapping a row opens the course detail.
 * Two cases show the no-data page: a user with no purchases, and opening the screen with the
 * network off.
 */
package com.meltetor.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meltetor.android.R;
import com.meltetor.courses.CoursesDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PurchaseHistoryActivityTest extends UserCentreTestBase {

	/** Opens the menu (and the offline sub-menu) as needed and taps the filter. */
	private static String filter(PurchaseHistoryActivity history, int... taps) {
		// Taps the given views in order, so a filter needs the menu title first and, for offline
		// ones, the offline sub-menu.
		for (int id : taps) {
			history.findViewById(id).performClick();
		}
		// Returns the title after filtering plus the row titles joined by "|", for example "线上课程:
		// 八段锦入门".
		return ((TextView) history.findViewById(R.id.title_text)).getText() + ": " + rows(history.findViewById(R.id.purchase_list), R.id.title);
	}

	@Test
	public void purchasesAreListedAndFiltered() {
		PurchaseHistoryActivity history = open("wxcode-zhangsan", R.id.purchase_history_layout, PurchaseHistoryActivity.class);
		assertEquals("购买记录", history.title.getText().toString());
		View list = history.findViewById(R.id.purchase_list);
		waitUntil(() -> rows(list, R.id.title).equals("八段锦入门|太极拳线下班|瑜伽体验课|个人定制减重课程"));
		// The first row shows the amount with two decimals and a minute-precision date.
		assertEquals("￥19.90 2024-04-28 10:00", rows(list, R.id.amount).split("\\|")[0] + " " + rows(list, R.id.date).split("\\|")[0]);

		assertEquals("线上课程: 八段锦入门", filter(history, R.id.titleStr, R.id.onLine));
		// After an online pick the courseItem view is gone.
		assertEquals(View.GONE, history.findViewById(R.id.courseItem).getVisibility());
		assertEquals("线下课程>已使用: 太极拳线下班", filter(history, R.id.titleStr, R.id.offLine, R.id.offLineUse));
		assertEquals("线下课程>未使用: 瑜伽体验课", filter(history, R.id.titleStr, R.id.offLine, R.id.offLineUnUse));
		assertEquals("全部: 八段锦入门|太极拳线下班|瑜伽体验课|个人定制减重课程", filter(history, R.id.titleStr, R.id.all));
		assertEquals("定制课程: 个人定制减重课程", filter(history, R.id.titleStr, R.id.customized));
		// The tap comes after the customized filter, so row 0 is the customized course, and its
		// detail url ends in 4.
		tapRow(list, 0);
		Intent detail = nextStarted(history);
		assertEquals(CoursesDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://shop.example/courses/4", detail.getStringExtra("url"));
	}

	@Test
	public void noPurchasesOrNoNetworkShowNothing() {
		PurchaseHistoryActivity history = open("wxcode-wangwu", R.id.purchase_history_layout, PurchaseHistoryActivity.class);
		waitUntil(() -> history.findViewById(R.id.no_data_page).getVisibility() == View.VISIBLE);
		// Filtering a user with no purchases keeps the no-data page and the hidden list.
		filter(history, R.id.titleStr, R.id.onLine);
		assertEquals(View.VISIBLE, history.findViewById(R.id.no_data_page).getVisibility());
		assertEquals(View.GONE, history.findViewById(R.id.purchase_list).getVisibility());

		goOffline();
		// Opened with the network down, the screen shows a toast and never gets any purchases.
		PurchaseHistoryActivity offline = Robolectric.buildActivity(PurchaseHistoryActivity.class).setup().get();
		assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
		// 没有收到购买记录时点分类：空页
		assertEquals("全部: ", filter(offline, R.id.titleStr, R.id.all));
		assertEquals("线上课程: ", filter(offline, R.id.titleStr, R.id.onLine));
		assertEquals(View.VISIBLE, offline.findViewById(R.id.no_data_page).getVisibility());
	}
}
