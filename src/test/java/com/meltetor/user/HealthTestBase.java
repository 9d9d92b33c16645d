package com.meltetor.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.meltetor.ServerTestBase;
import com.meltetor.android.R;
import com.meltetor.bean.User;
import com.meltetor.constants.HealthData;
import com.meltetor.constants.UserConstant;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

/** The health screens' tests: 张三 signed in as the user centre fetched him, no reading cached; helpers that read the screens. */
public abstract class HealthTestBase extends ServerTestBase {

	@Before
	public void signInWithoutCachedReadings() {
		// signing in runs the main looper, so an answer that a former test's screen still awaited lands before the cache is cleared
		signIn("wxcode-zhangsan");
		HealthData.savaData(-1, -1, -1, -1, -1);
		HealthData.savaTime(-1, -1, -1, -1, -1);
		UserConstant.user = new Gson().fromJson("{\"userName\":\"张三\"}", User.class);
	}

	/** The overview as the user centre's health_data_layout opens it. */
	static HealthDataActivity overview() {
		return open(HealthDataActivity.class, new Intent(RuntimeEnvironment.getApplication(), HealthDataActivity.class)
				.putExtra("url", "http://shop.example/healthData/page"));
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The y values of each series the chart on that page of the pager holds, e.g. "[40.0, 65.5] [0.0, 5.6]". */
	static String chart(Activity activity, int page) {
		ViewPager pager = activity.findViewById(R.id.viewPager);
		ViewGroup content = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.content);
		XYMultipleSeriesDataset dataset = ReflectionHelpers.getField(content.getChildAt(0), "dataset");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries series = dataset.getSeriesAt(i);
			double[] y = new double[series.getItemCount()];
			for (int k = 0; k < y.length; k++) {
				y[k] = series.getY(k);
			}
			text.append(i == 0 ? "" : " ").append(java.util.Arrays.toString(y));
		}
		return text.toString();
	}

	static String day(int daysAgo) {
		return LocalDate.now().minusDays(daysAgo).toString();
	}
}
