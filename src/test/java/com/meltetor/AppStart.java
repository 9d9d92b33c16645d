package com.meltetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.meltetor.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the host's part only. Starts the replacement server, launches the activity the manifest marks
 * MAIN/LAUNCHER and follows the screens it opens, printing each and saving a picture of it under target/start/.
 * With -Dstart.wxcode=CODE it first signs that seeded user in as the WeChat app answers.
 * Run: mvn -B test -Dtest=AppStart [-Dstart.wxcode=wxcode-zhangsan]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTestBase {

	private int screens;

	@Test
	public void start() throws Exception {
		String wxCode = System.getProperty("start.wxcode", "");
		if (!wxCode.isEmpty()) {
			System.out.println("WeChat answers sign-in with code " + wxCode);
			show(signIn(wxCode));
		}
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Activity splash = show(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
		show(nextStarted(splash));
	}

	/** Starts the screen the intent names, lets it answer for 3 s, prints it and saves its picture. */
	private Activity show(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		long until = System.currentTimeMillis() + 3000;
		waitUntil(() -> System.currentTimeMillis() > until || shadowOf(activity).peekNextStartedActivity() != null);
		TextView title = activity.findViewById(R.id.title);
		System.out.println("Screen " + (++screens) + ": " + type.getName()
				+ (title == null ? "" : ", title \"" + title.getText() + "\""));
		View root = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/start/" + screens + "-" + type.getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  picture: " + file.getPath());
		return activity;
	}
}
