/*
 * Checks WeChat link sharing. Without the WeChat package installed, shareURL only shows a toast.
 * With it installed, shareURL first fetches the thumbnail and then sends a SendMessageToWX.Req, so
 * the test has to wait for it. Scene 1 selects the timeline and 0 a chat, and an empty description
 * is sent as one space. shareURLWithoutThumbnail sends at once.
 */
package com.meltetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.meltetor.ServerTestBase;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The direct WeChat link share. */
public class WXShareUtilTest extends ServerTestBase {

	static final String COURSE = "http://shop.example/courses/12";

	@Test
	public void linkShareNeedsWeChatThenSendsAfterTheThumbnail() {
		Application app = RuntimeEnvironment.getApplication();
		// Cleared so the null check proves this call sent nothing.
		WXAPIFactory.lastReq = null;
		WXShareUtil.shareURL(app, COURSE, "八段锦", "", "http://shop.example/static/cover.png", 1);
		assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertNull(WXAPIFactory.lastReq);

		// a phone with WeChat
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Installing a package with WeChat's package name is enough to pass the installed check.
		shadowOf(app.getPackageManager()).installPackage(weChat);
		WXShareUtil.shareURL(app, COURSE, "八段锦", "", "http://shop.example/static/cover.png", 1);
		// The request only appears after the thumbnail is fetched, which happens off the test
		// thread.
		waitUntil(() -> WXAPIFactory.lastReq != null);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("八段锦", req.message.title);
		assertEquals(" ", req.message.description);
		assertEquals(COURSE, ((WXWebpageObject) req.message.mediaObject).webpageUrl);

		// No wait is needed here: with no thumbnail, the request is already in lastReq when the
		// call returns.
		WXShareUtil.shareURLWithoutThumbnail(app, COURSE, "八段锦", "每天十分钟", null, 0);
		req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("每天十分钟", req.message.description);
	}
}
