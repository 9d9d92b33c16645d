/*
 * Checks the share sheet that course pages open. pageShares() uses reflection to reach the
 * "webViewBridge" object on the video_web WebView and calls its three-argument share. tap()
 * presses a sheet target and expects the sheet to close. The link test runs each target in turn,
 * checks the parameters handed to the share SDK under the matching name, then covers the Weibo
 * text, a tap beside the targets and the offline case. The screenshot test shares the captured
 * page image to every target.
 */
package com.meltetor.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.meltetor.ServerTestBase;
import com.meltetor.android.R;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.sharesdk.framework.Platform;

/** The share sheet as the course page's bridge opens it, and the course screenshot share. */
public class CourseShareTest extends ServerTestBase {

	static final String COURSE = "http://shop.example/courses/12";
	/**
	 * Kept in the same order as NAMES, so index i of one pairs with index i of the other. The
	 * first two targets take the link as url instead of titleUrl.
	 */
	static final int[] TARGETS = {R.id.share_to_session, R.id.share_to_timeline, R.id.share_to_qq, R.id.share_to_qzone};
	static final String[] NAMES = {"Wechat", "WechatMoments", "QQ", "QZone"};

	/**
	 * The SDK results are static fields, so each test starts with them cleared and a share left by
	 * another test cannot satisfy the assertions.
	 */
	@Before
	public void clearShares() {
		Platform.lastShareName = null;
		Platform.lastShareParams = null;
		WeiboShareSDK.lastRequest = null;
	}

	static PopupWindow sheet() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a target of the sheet the activity shows; the sheet closes. */
	static void tap(int target) {
		PopupWindow sheet = sheet();
		assertTrue(sheet.isShowing());
		sheet.getContentView().findViewById(target).performClick();
		assertFalse(sheet.isShowing());
	}

	static void pageShares(Activity page) throws Exception {
		Object bridge = shadowOf((WebView) page.findViewById(R.id.video_web)).getJavascriptInterface("webViewBridge");
		// The share method is looked up by its three String parameters, so a bridge whose share
		// has another signature fails here with NoSuchMethodException.
		bridge.getClass().getMethod("share", String.class, String.class, String.class)
				.invoke(bridge, "八段锦", "每天十分钟", "http://shop.example/static/cover.png");
	}

	@Test
	public void eachTargetHandsTheLinkToItsSdkAndCloses() throws Exception {
		Activity page = Robolectric.buildActivity(CoursesDetailActivity.class,
				new Intent().putExtra("url", COURSE)).setup().get();
		for (int i = 0; i < TARGETS.length; i++) {
			pageShares(page);
			tap(TARGETS[i]);
			Platform.ShareParams sent = Platform.lastShareParams;
			assertEquals(NAMES[i], Platform.lastShareName);
			assertEquals("八段锦", sent.title);
			assertEquals("每天十分钟", sent.text);
			assertEquals("http://shop.example/static/cover.png", sent.imageUrl);
			assertEquals(COURSE, i < 2 ? sent.url : sent.titleUrl);
			assertEquals(Platform.SHARE_WEBPAGE, sent.shareType);
			// Each round waits for the error toast and then resets it, so the next round's wait
			// cannot match an earlier toast.
			waitUntil(() -> "错误".equals(ShadowToast.getTextOfLatestToast()));
			ShadowToast.reset();
		}
		// After the loop these are the parameters of the last target, QZone, which also carry the
		// site name and the course as siteUrl.
		assertEquals("养生达人", Platform.lastShareParams.site);
		assertEquals(COURSE, Platform.lastShareParams.siteUrl);

		pageShares(page);
		tap(R.id.share_to_sina);
		assertEquals("八段锦 每天十分钟 " + COURSE,
				((SendMultiMessageToWeiboRequest) WeiboShareSDK.lastRequest).multiMessage.textObject.text);

		// a tap elsewhere on the sheet closes it and shares nothing
		Platform.lastShareName = null;
		pageShares(page);
		sheet().getContentView().performClick();
		assertFalse(sheet().isShowing());

		// offline: the error tip, nothing handed to the SDK
		goOffline();
		for (int target : TARGETS) {
			pageShares(page);
			tap(target);
			assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
		}
		// lastShareName was set to null before the tap beside the targets and stays null through
		// the offline taps, so none of them reached the SDK.
		assertNull(Platform.lastShareName);
	}

	@Test
	public void screenshotShareSendsThePagePicture() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CoursesShareActivity page = Robolectric.buildActivity(CoursesShareActivity.class,
				new Intent().putExtra("url", COURSE)).setup().get();
		WebView web = page.findViewById(R.id.video_web);
		assertEquals(COURSE, shadowOf(web).getLastLoadedUrl());
		// right only becomes clickable after the client reports the page finished.
		assertFalse(page.right.isClickable());

		shadowOf(web).getWebViewClient().onPageFinished(web, COURSE);
		assertTrue(page.right.isClickable());
		// Robolectric's WebView takes no frame from its layout: give it the size it was measured to
		web.setRight(web.getMeasuredWidth());
		web.setBottom(web.getMeasuredHeight());
		// The first share creates the picture file, and every later share is expected to reuse
		// that same path.
		page.right.performClick();
		tap(R.id.share_to_qq);
		String picture = Platform.lastShareParams.imagePath;
		assertTrue(new File(picture).length() > 0);
		for (int i = 0; i < TARGETS.length; i++) {
			page.right.performClick();
			tap(TARGETS[i]);
			assertEquals(NAMES[i], Platform.lastShareName);
			assertEquals(picture, Platform.lastShareParams.imagePath);
			assertEquals(Platform.SHARE_IMAGE, Platform.lastShareParams.shareType);
		}
		page.right.performClick();
		tap(R.id.share_to_sina);
		assertEquals(picture,
				((SendMultiMessageToWeiboRequest) WeiboShareSDK.lastRequest).multiMessage.imageObject.imagePath);
	}
}
