/*
 * Tests the follow and fan lists opened from the user centre. Rows show the server's people, and a
 * tapped row opens that person's circle page. An empty list shows the no-data page, a lost session
 * goes to login, and no network shows the tip.
 */
package com.meltetor.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meltetor.android.LoginActivity;
import com.meltetor.android.R;
import com.meltetor.circle.CircleDetailsActivity;
import com.meltetor.constants.MyCookieStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 我的关注、我的粉丝 */
public class FollowsTest extends UserCentreTestBase {

	@Test
	public void followsAndFansListTheServersPeopleAndOpenTheirCircle() {
		View centre = userCentre("wxcode-zhangsan");
		Activity focus = open(centre, R.id.focus_txt, FocusActivity.class);
		// The expected strings list names joined by |, so one comparison checks both the content
		// and the order of the rows.
		waitUntil(() -> rows(focus.findViewById(R.id.list), R.id.name).equals("李四"));
		tapRow(focus.findViewById(R.id.list), 0);
		Intent circle = nextStarted(focus);
		assertEquals(CircleDetailsActivity.class.getName(), circle.getComponent().getClassName());
		assertEquals("http://shop.example/tweets/user/2", circle.getStringExtra("url"));

		Activity fans = open(centre, R.id.fans_txt, FansActivity.class);
		waitUntil(() -> rows(fans.findViewById(R.id.list), R.id.name).equals("李四|王五"));
		// With rows present, the no-data page stays hidden.
		assertEquals(View.GONE, fans.findViewById(R.id.no_data_page).getVisibility());
	}

	@Test
	public void anEmptyListAnExpiredSessionOrNoNetwork() {
		// 王五 has no fans, so the list hides and the no-data page shows in its place.
		FansActivity fans = open("wxcode-wangwu", R.id.fans_txt, FansActivity.class);
		waitUntil(() -> fans.findViewById(R.id.no_data_page).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, fans.findViewById(R.id.list).getVisibility());

		// 会话失效：服务器转到登录页，应用跳往登录
		MyCookieStore.clear();
		// Built directly with no sign-in, since the cookies were just cleared.
		Activity focus = Robolectric.buildActivity(FocusActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), nextStarted(focus).getComponent().getClassName());

		goOffline();
		Robolectric.buildActivity(FansActivity.class).setup();
		assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
