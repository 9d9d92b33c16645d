/*
 * Tests the message centre, which has two pages: all messages and the unhandled ones. The tests
 * check how rows expand, how a recycled row resets, and what happens when a user accepts or
 * declines a gift card. The server's side effects are checked too, such as the card it records,
 * the balance it leaves unchanged, and the message it removes. One test holds the server's lock
 * until the screen is destroyed, so the late answer must start nothing.
 */
package com.meltetor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetor.android.R;
import com.meltetor.userfragment.FragmentMessageAll;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import replacement.Store;

public class MessageCenterActivityTest extends UserCentreTestBase {

	/** The message lists of pages all (0) and unhandled (1). */
	private static ListView[] pages(MessageCenterActivity centre) {
		// Any fragment that is not FragmentMessageAll fills slot 1, and a later fragment of the
		// same kind overwrites an earlier one.
		ListView[] pages = new ListView[2];
		for (Fragment fragment : centre.getSupportFragmentManager().getFragments()) {
			pages[fragment instanceof FragmentMessageAll ? 0 : 1] = fragment.getView().findViewById(R.id.message_list);
		}
		return pages;
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row without a recycled view, so the row shows the adapter's current
		// state.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void messagesAreListedAndAnAcceptedOneIsHandled() {
		MessageCenterActivity centre = open("wxcode-zhangsan", R.id.message_center_layout, MessageCenterActivity.class);
		assertEquals("消息中心", centre.title.getText().toString());
		ListView[] pages = pages(centre);
		// Both pages load asynchronously; the unhandled page holds only the gift message.
		waitUntil(() -> rows(pages[0], R.id.title).equals("会员卡赠送|会员推荐") && rows(pages[1], R.id.title).equals("会员卡赠送"));
		assertEquals("2024-05-06 10:00 李四赠送您一张金卡会员", rows(pages[0], R.id.time).split("\\|")[0] + " " + rows(pages[0], R.id.content).split("\\|")[0]);
		// The tip badge marks the unhandled row only.
		assertEquals(View.VISIBLE, row(pages[0], 0).findViewById(R.id.tip).getVisibility());
		assertEquals(View.GONE, row(pages[0], 1).findViewById(R.id.tip).getVisibility());

		// An expanded row allows up to 30 content lines and shows the accept and decline buttons.
		tapRow(pages[0], 0);
		View expanded = row(pages[0], 0);
		assertEquals(30, ((TextView) expanded.findViewById(R.id.content)).getMaxLines());
		assertEquals(View.VISIBLE, expanded.findViewById(R.id.button).getVisibility());
		// That row, recycled for the expanded message that is already done, hides the buttons
		tapRow(pages[0], 1);
		// Row 0's view is passed as convertView for position 1, which is already handled, so its
		// buttons must be hidden again.
		assertEquals(View.GONE, pages[0].getAdapter().getView(1, row(pages[0], 0), pages[0]).findViewById(R.id.button).getVisibility());
		// Accepting empties the unhandled page, records a card of type 3 for user 1 on the server
		// and clears the row's tip.
		expanded.findViewById(R.id.ok).performClick();
		View noDeal = (View) pages[1].getParent();
		waitUntil(() -> noDeal.findViewById(R.id.no_data_page).getVisibility() == View.VISIBLE);
		assertTrue(server.data.cards.stream().anyMatch(c -> c.userId == 1 && c.cardTypeId == 3));
		assertEquals(View.GONE, row(pages[0], 0).findViewById(R.id.tip).getVisibility());
	}

	@Test
	public void leftBeforeTheAnswerItOpensNothing() {
		MessageCenterActivity left;
		// Holding the server's lock keeps it from answering until the screen has been paused,
		// stopped and destroyed.
		synchronized (server) { // the server answers (its login page: no session) once the screen is gone
			left = Robolectric.buildActivity(MessageCenterActivity.class).setup().pause().stop().destroy().get();
		}
		// The wait gives the late answer time to arrive; even its no-session reply must not open
		// login on a destroyed screen.
		pause(3000);
		assertNull(shadowOf(left).getNextStartedActivity());
	}

	/**
	 * Adds an unhandled message for user 1 to the server store, titled 消息 followed by its id.
	 */
	private void message(int id, int cardTypeId, double price, String method) {
		Store.Message message = new Store.Message();
		message.id = id;
		message.userId = 1;
		message.cardTypeId = cardTypeId;
		message.price = price;
		message.method = method;
		message.title = "消息" + id;
		server.data.messages.add(message);
	}

	@Test
	public void anOwnedCardOrALowBalanceIsRefusedAndADeclineHandled() {
		// Message 3 gives card type 2 at no price, and message 4 costs 1000 against the user's
		// balance.
		message(3, 2, 0, "POST");
		message(4, 1, 1000, "GET");
		MessageCenterActivity centre = open("wxcode-zhangsan", R.id.message_center_layout, MessageCenterActivity.class);
		ListView noDeal = pages(centre)[1];
		waitUntil(() -> rows(noDeal, R.id.title).equals("会员卡赠送|消息3|消息4"));
		row(noDeal, 1).findViewById(R.id.ok).performClick();
		// The owned-card refusal comes back as a toast.
		waitUntil(() -> "该用户已拥有此卡型".equals(ShadowToast.getTextOfLatestToast()));
		row(noDeal, 2).findViewById(R.id.ok).performClick();
		waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		// The refused purchase leaves the balance at 200.
		assertEquals(200.0, server.data.user(1).balance, 0);
		row(noDeal, 2).findViewById(R.id.cancel).performClick();
		// Declining removes message 4 from the unhandled list.
		waitUntil(() -> rows(noDeal, R.id.title).equals("会员卡赠送|消息3"));
	}
}
