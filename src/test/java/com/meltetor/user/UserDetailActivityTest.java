/*
 * Drives the personal-details screen from the health-data screen and checks how it saves. The test
 * opens health data from the user centre, taps the avatar and builds the detail screen from the
 * intent that tap started. It then checks the save rules: an empty height is refused, and sex,
 * birth date and ruler height are written to the "user_info" preferences. After a save, the health
 * screen shows the new values once the main looper runs, and the stored age counts only completed
 * years.
 */
package com.meltetor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.meltetor.ServerTestBase;
import com.meltetor.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

public class UserDetailActivityTest extends UserCentreTestBase {

	@Test
	public void detailsAreSavedAndTheHealthScreenRefreshed() {
		// Signs in the seeded user, taps the health-data entry and builds HealthDataActivity from
		// the intent that tap started.
		HealthDataActivity health = open("wxcode-zhangsan", R.id.health_data_layout, HealthDataActivity.class);
		health.findViewById(R.id.head).performClick();
		// Robolectric does not start activities by itself, so the detail screen is built from the
		// intent that the avatar tap left on the health screen.
		UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, ServerTestBase.nextStarted(health)).setup().get();
		// These are the seeded user's starting values: male, with height 0.
		assertEquals("个人信息 保存 男 0", text(detail, R.id.title) + " " + text(detail, R.id.right) + " "
				+ text(detail, R.id.sex) + " " + text(detail, R.id.edt_height));
		// This is the same preferences file the detail screen writes on save, so each save can be
		// checked key by key.
		SharedPreferences prefs = detail.getSharedPreferences("user_info", 0);

		// 身高为空或不是数字：拒绝，不保存
		((TextView) detail.findViewById(R.id.edt_height)).setText("");
		// A save with an empty height must stop before any write, which is why no "height" key
		// exists yet.
		detail.findViewById(R.id.right).performClick();
		assertEquals("身高数据错误", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("height"));

		detail.findViewById(R.id.sex).performClick();
		// Confirming the sex dialog switches male to female, as the assertion after the ruler drag
		// shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		detail.findViewById(R.id.birth).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.date)).updateDate(1980, 4, 1);
		dialog.findViewById(R.id.ok).performClick();
		// 标尺向左拖 30 格：140 → 170
		View ruler = detail.findViewById(R.id.ruler);
		// One ruler mark is 10 dp, so converting with the screen density makes the drag exactly 30
		// marks on any density.
		float space = 10 * detail.getResources().getDisplayMetrics().density;
		drag(ruler, -30 * space, 0);
		assertEquals("女 1980.05.01 170", text(detail, R.id.sex) + " " + text(detail, R.id.birth) + " " + text(detail, R.id.edt_height));

		detail.findViewById(R.id.right).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The default of 1 in getInt makes the check fail if "sex" was never written, because
		// female is stored as 0.
		assertEquals(0, prefs.getInt("sex", 1));
		assertEquals(170, prefs.getInt("height", 0));
		// Age is compared in full years between the chosen birth date and today, so the expected
		// value never goes stale.
		assertEquals(Period.between(LocalDate.of(1980, 5, 1), LocalDate.now()).getYears(), prefs.getInt("age", 0));
		// Runs whatever the save queued on the main thread, such as the health screen's update,
		// before that screen is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("女 1980.05.01 170", text(health, R.id.sex) + " " + text(health, R.id.birth) + " " + text(health, R.id.height));
		assertEquals(View.VISIBLE, health.findViewById(R.id.user_info).getVisibility());

		// 今年的生日还没到：少算一岁
		LocalDate birthday = LocalDate.now().plusDays(1).minusYears(30);
		detail.findViewById(R.id.birth).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.date)).updateDate(birthday.getYear(), birthday.getMonthValue() - 1, birthday.getDayOfMonth());
		dialog.findViewById(R.id.ok).performClick();
		// This second save passes the height check because the ruler's 170 is still in the field.
		detail.findViewById(R.id.right).performClick();
		assertEquals(29, prefs.getInt("age", 0));
	}
}
