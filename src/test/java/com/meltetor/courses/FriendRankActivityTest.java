/*
 * Drives the friend-ranking screen against the test server. Once signed in, the list must show the
 * server's friends in the server's order, with each one's total and rank. Without a session, the
 * screen must hand off to login and list nothing.
 */
package com.meltetor.courses;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.meltetor.ServerTestBase;
import com.meltetor.android.LoginActivity;
import com.meltetor.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FriendRankActivityTest extends ServerTestBase {

	@Test
	public void ranksTheFriendsInTheServersOrder() {
		signIn("wxcode-zhangsan");
		Activity rank = Robolectric.buildActivity(FriendRankActivity.class).setup().get();
		assertEquals("好友训练排名", text(rank.getWindow().getDecorView(), R.id.title));
		ListView list = rank.findViewById(R.id.list);
		// The wait ends only when two rows are laid out and the second row's head image has a
		// drawable, so the text checks below never read a half-filled list.
		waitUntil(() -> list.getChildCount() == 2 && ((ImageView) list.getChildAt(1).findViewById(R.id.head)).getDrawable() != null);
		View first = list.getChildAt(0);
		View second = list.getChildAt(1);
		// Name, total and rank are joined with spaces into one string, so a failing row shows all
		// three at once.
		assertEquals("张三 165 1", text(first, R.id.name) + " " + text(first, R.id.total) + " " + text(first, R.id.rank));
		assertEquals("李四 45 2", text(second, R.id.name) + " " + text(second, R.id.total) + " " + text(second, R.id.rank));
	}

	@Test
	public void withoutSessionItGoesToLogin() {
		Activity rank = Robolectric.buildActivity(FriendRankActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), nextStarted(rank).getComponent().getClassName());
		// The list stays at zero items, since nothing is fetched without a session.
		assertEquals(0, ((ListView) rank.findViewById(R.id.list)).getCount());
	}
}
