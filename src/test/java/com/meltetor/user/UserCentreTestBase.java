package com.meltetor.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetor.ServerTestBase;
import com.meltetor.android.R;
import com.meltetor.android.TabActivity;
import com.meltetor.bean.User;
import com.meltetor.constants.UserConstant;
import com.meltetor.fragment.FragmentUser;

import org.robolectric.Robolectric;

/** Reaches the user centre as a user does: WeChat sign-in, the tab screen (which loads the user), then the 个人 tab. */
public abstract class UserCentreTestBase extends ServerTestBase {

	/** The user centre's view (on the tab screen) of a signed-in seeded user, once its own user-info answer is in. */
	protected View userCentre(String wxCode) {
		TabActivity tabs = signedIn(wxCode);
		User loaded = UserConstant.user;
		tabs.findViewById(R.id.personal).performClick();
		waitUntil(() -> UserConstant.user != loaded);
		for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof FragmentUser) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no user centre");
	}

	/** Signs the seeded user in, taps the user centre's entry and starts the screen it opens. */
	protected <T extends Activity> T open(String wxCode, int entry, Class<T> screen) {
		return open(userCentre(wxCode), entry, screen);
	}

	/** Taps the user centre's entry and starts the screen it opens. */
	protected static <T extends Activity> T open(View centre, int entry, Class<T> screen) {
		centre.findViewById(entry).performClick();
		Intent intent = shadowOf((Activity) centre.getContext()).getNextStartedActivity();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The text of each row's view with this id, joined by "|". */
	protected static String rows(View list, int textId) {
		ListView listView = (ListView) list;
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			View row = listView.getAdapter().getView(i, null, listView);
			texts.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(textId)).getText());
		}
		return texts.toString();
	}

	/** Taps the list's row as a user does. */
	protected static void tapRow(View list, int position) {
		ListView listView = (ListView) list;
		listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
	}
}
