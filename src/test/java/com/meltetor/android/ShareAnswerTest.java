/*
 * Checks that share answers from the Weibo and WeChat apps each show their toast and close the
 * screen they start. Both tests read their expected toast from TOASTS by result position.
 */
package com.meltetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meltetor.android.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share answers the Weibo app and the WeChat app start the app's screens with. */
@RunWith(RobolectricTestRunner.class)
public class ShareAnswerTest {

	/**
	 * Position 0 is success, 1 is cancel and 2 is failure, and both tests map their result codes
	 * onto these positions.
	 */
	static final String[] TOASTS = {"分享成功", "取消分享", "分享失败"};

	@Test
	public void weiboAnswerShowsItsToastAndCloses() {
		Application app = RuntimeEnvironment.getApplication();
		// The Weibo SDK's request action, limited to this app's package, must resolve through the
		// manifest to WBShareResponseActivity.
		Intent start = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").setPackage(app.getPackageName());
		assertEquals(WBShareResponseActivity.class.getName(),
				app.getPackageManager().resolveActivity(start, 0).activityInfo.name);
		// Weibo codes 0, 1 and 2 line up directly with the TOASTS positions.
		for (int errCode = 0; errCode < 3; errCode++) {
			// The same intent is reused on every round; putExtra replaces the previous code each
			// time.
			Activity answer = Robolectric.buildActivity(WBShareResponseActivity.class,
					start.putExtra(WeiboShareSDK.EXTRA_ERR_CODE, errCode)).setup().get();
			assertEquals(TOASTS[errCode], ShadowToast.getTextOfLatestToast());
			assertTrue(answer.isFinishing());
		}
	}

	@Test
	public void weChatShareAnswerShowsItsToastAndCloses() {
		// WeChat codes 0, -2 and -4 map in order to success, cancel and failure.
		int[] errCodes = {0, -2, -4};
		for (int i = 0; i < 3; i++) {
			Activity answer = Robolectric.buildActivity(WXEntryActivity.class, new Intent()
					.putExtra(WXAPIFactory.EXTRA_TYPE, 2).putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCodes[i])).setup().get();
			assertEquals(TOASTS[i], ShadowToast.getTextOfLatestToast());
			assertTrue(answer.isFinishing());
		}
	}
}
