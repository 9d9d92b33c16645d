/*
 * Tests manual entry of readings. One test follows the whole path: overview, weight detail, entry
 * by dragging the ruler, submit, the server store, and the overview and detail screens refreshing
 * to the new value. The other test checks the range checks for each type. A refused value shows a
 * toast and stores nothing. A valid pressure entry sends all three values and updates the static
 * HealthData cache.
 */
package com.meltetor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meltetor.android.R;
import com.meltetor.constants.HealthData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import replacement.Store;

public class MeasureEntryActivityTest extends HealthTestBase {

	/**
	 * Opens manual entry for today, without going through the detail screen.
	 */
	static MeasureEntryActivity entry(int type) {
		return open(MeasureEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeasureEntryActivity.class)
				.putExtra("type", type).putExtra("date", day(0)));
	}

	/** Drags the ruler to the left by that many marks, as a finger does. */
	static void dragRuler(View ruler, int marks) {
		// Each mark is taken as 10 dp, so 5 marks is a drag of -50 dp, scaled by the screen
		// density.
		drag(ruler, -marks * 10 * ruler.getResources().getDisplayMetrics().density, 0);
	}

	@Test
	public void weightEnteredIsStoredAndShownOnOverviewAndDetail() {
		HealthDataActivity overview = overview();
		waitUntil(() -> text(overview, R.id.weight_data).equals("65.5"));
		overview.findViewById(R.id.weight).performClick();
		HealthDataDetailActivity detail = open(HealthDataDetailActivity.class, shadowOf(overview).getNextStartedActivity());
		waitUntil(() -> !text(detail, R.id.health_time).isEmpty());
		detail.findViewById(R.id.entry).performClick();
		MeasureEntryActivity screen = open(MeasureEntryActivity.class, shadowOf(detail).getNextStartedActivity());
		// The entry screen opens with the reading the detail screen showed, 65.5.
		assertEquals("体重手动录入 " + day(0) + " 65.5", text(screen, R.id.title) + " " + text(screen, R.id.time) + " "
				+ text(screen, R.id.weight_data));

		dragRuler(screen.findViewById(R.id.ruler_weight), 5);
		// After the five-mark drag the ruler shows 70.
		assertEquals("70", text(screen, R.id.weight_data));
		screen.findViewById(R.id.submit).performClick();
		waitUntil(screen::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		Store.Reading stored = server.data.latest(1, day(0), "weight");
		assertEquals("{weight=70.0}", stored.values.toString());
		// The stored date is the entry day followed by a hh:mm:ss time.
		assertTrue(stored.date.matches(day(0) + " \\d\\d:\\d\\d:\\d\\d"));
		// The overview and the detail screen both refetch and show the server's value as 70.0.
		waitUntil(() -> text(overview, R.id.weight_data).equals("70.0") && text(detail, R.id.weight_data).equals("70.0"));
		// In the overview's first chart the new reading is the last point, after a day with no
		// reading drawn at 40.0.
		waitUntil(() -> chart(overview, 0).endsWith("40.0, 70.0]"));
	}

	@Test
	public void valuesOutOfRangeAreRefusedAndPressureIsSentWhole() {
		MeasureEntryActivity weight = entry(0);
		// Empty, non-numeric, just below 40 and just above 140 all get the same range toast.
		for (String value : new String[] {"", "abc", "39.9", "140.1"}) {
			((TextView) weight.findViewById(R.id.weight_data)).setText(value);
			weight.findViewById(R.id.submit).performClick();
			assertEquals("请输入40~140之间的数值", ShadowToast.getTextOfLatestToast());
		}
		MeasureEntryActivity sugar = entry(1);
		((TextView) sugar.findViewById(R.id.suger_data)).setText("1.9");
		sugar.findViewById(R.id.submit).performClick();
		assertEquals("请输入2~20之间的数值", ShadowToast.getTextOfLatestToast());

		MeasureEntryActivity pressure = entry(2);
		((TextView) pressure.findViewById(R.id.pressure_high_data)).setText("120");
		((TextView) pressure.findViewById(R.id.pressure_low_data)).setText("80");
		((TextView) pressure.findViewById(R.id.pressure_rate_data)).setText("221");
		pressure.findViewById(R.id.submit).performClick();
		assertEquals("请输入40~220之间的数值", ShadowToast.getTextOfLatestToast());
		// After the refusals the store still holds 16 readings.
		assertEquals(16, server.data.readings.size());

		((TextView) pressure.findViewById(R.id.pressure_rate_data)).setText("72");
		pressure.findViewById(R.id.submit).performClick();
		waitUntil(pressure::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// With a valid heart rate the three values are sent together, and the heart rate comes
		// back as a double.
		assertEquals(Double.valueOf(72), server.data.latest(1, day(0), "heart_rate").values.get("heart_rate"));
		// Besides the server store, a successful submit updates the static HealthData fields.
		assertEquals("120.0/80.0/72.0", HealthData.systolic + "/" + HealthData.diastolic + "/" + HealthData.heart_rate);

		// The reset means the check below sees only what type 3's submit shows, which is no toast.
		ShadowToast.reset();
		entry(3).findViewById(R.id.submit).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
