/*
 * Covers posting a photo to the circle. The tab's photo button opens TakePhotoActivity, whose
 * picture button starts an ACTION_GET_CONTENT picker and whose right button uploads the picked
 * image with the typed text. A successful post adds a tweet and an image to the test server's
 * store, finishes the activity and reloads the latest feed once. Without a picture or without a
 * session, nothing reaches the store.
 */
package com.meltetor.circle;

import static com.meltetor.fragment.FragmentCircleTest.openCircle;
import static com.meltetor.fragment.FragmentCircleTest.page;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.meltetor.ServerTestBase;
import com.meltetor.android.R;
import com.meltetor.android.TabActivity;
import com.meltetor.circlefragment.FragmentLatest;
import com.meltetor.constants.MyCookieStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

import replacement.Store;

public class TakePhotoActivityTest extends ServerTestBase {

	/** Taps the picture, answers the picker with a small JPEG, and writes the text. */
	private static void pickAndWrite(TakePhotoActivity posting, String text) throws Exception {
		// A real 64 by 48 JPEG is written to the cache directory and returned as a file URI, so
		// the uploaded bytes can later be checked as a JPEG.
		File jpeg = new File(posting.getCacheDir(), "pick.jpg");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		posting.findViewById(R.id.photo).performClick();
		Intent pick = shadowOf(posting).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(posting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
		((EditText) posting.findViewById(R.id.text)).setText(text);
	}

	@Test
	public void postedPhotoIsStoredAndTheLatestFeedReloads() throws Exception {
		TabActivity tab = openCircle();
		WebView latest = page(tab, FragmentLatest.class).getView().findViewById(R.id.web);
		tab.findViewById(R.id.photo).performClick();
		TakePhotoActivity posting = Robolectric.buildActivity(TakePhotoActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		pickAndWrite(posting, "今天练了八段锦");
		int posts = server.data.tweets.size();
		posting.findViewById(R.id.right).performClick();
		waitUntil(posting::isFinishing);
		// After the activity finishes, idling the main looper lets queued main-thread work run
		// before the count is read, including the reload of the latest feed.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(posts + 1, server.data.tweets.size());
		Store.Tweet post = server.data.tweets.get(posts);
		assertEquals(1, post.userId);
		assertEquals("今天练了八段锦", post.text);
		byte[] image = Base64.getDecoder().decode(server.data.images.get(post.image));
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the stored base64 must decode to the
		// picked JPEG and not to some other data.
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {image[0], image[1]});
		assertEquals(1, shadowOf(latest).getReloadInvocations());
	}

	@Test
	public void withoutPictureOrSessionNothingIsPosted() throws Exception {
		signIn("wxcode-zhangsan");
		TakePhotoActivity posting = Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
		int posts = server.data.tweets.size();
		posting.findViewById(R.id.right).performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

		pickAndWrite(posting, "没有会话");
		// The cookies are cleared after the picture is picked, so the picture is valid and the
		// failure toast can only come from the missing session.
		MyCookieStore.clear();
		posting.findViewById(R.id.right).performClick();
		waitUntil(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(posting.isFinishing());
		assertEquals(posts, server.data.tweets.size());
	}
}
