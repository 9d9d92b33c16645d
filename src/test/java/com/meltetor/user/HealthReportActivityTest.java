/*
 * Opens the health report from the overview and checks its header and its expandable rows. The
 * header joins the title and the signed-in user's name. The rows are checked in a loop, where each
 * tap on a row's header toggles its description between gone and visible.
 */
package com.meltetor.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.meltetor.android.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HealthReportActivityTest extends HealthTestBase {

	@Test
	public void reportRowsOpenAndCloseTheirDescriptions() {
		HealthDataActivity overview = overview();
		overview.findViewById(R.id.health_report).performClick();
		HealthReportActivity screen = open(HealthReportActivity.class, shadowOf(overview).getNextStartedActivity());
		assertEquals("健康报告 张三", text(screen, R.id.title) + " " + text(screen, R.id.username));
		// Only the first 15 characters are compared: four for the label plus eleven for the
		// yyyy年MM月dd日 date, so the rest of the time text is ignored.
		assertEquals("报告时间" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), text(screen, R.id.time).substring(0, 15));

		int[][] rows = {{R.id.bmi, R.id.bmi_des}, {R.id.bodyfat, R.id.bodyfat_des}, {R.id.muscle, R.id.muscle_des},
				{R.id.water, R.id.water_des}, {R.id.visceralfat, R.id.visceralfat_des}, {R.id.bone, R.id.bone_des},
				{R.id.bmr, R.id.bmr_des}};
		// Each description starts gone, opens on the first tap and closes on the second.
		for (int[] row : rows) {
			View description = screen.findViewById(row[1]);
			assertEquals(View.GONE, description.getVisibility());
			screen.findViewById(row[0]).performClick();
			assertEquals(View.VISIBLE, description.getVisibility());
			screen.findViewById(row[0]).performClick();
			assertEquals(View.GONE, description.getVisibility());
		}
	}
}
