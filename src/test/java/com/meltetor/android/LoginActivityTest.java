package com.meltetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.meltetor.ServerTestBase;
import com.tencent.connect.common.Constants;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestBase {

	private LoginActivity login;
	private View wx, qq, wb;

	@Before
	public void open() {
		login = Robolectric.setupActivity(LoginActivity.class);
		wx = login.findViewById(R.id.login_wx);
		qq = login.findViewById(R.id.login_qq);
		wb = login.findViewById(R.id.login_wb);
	}

	/** The WeChat button locks all three buttons for 5 s and hands WeChat the sign-in request; the timer unlocks them on the UI thread. */
	@Test
	public void weChatButton() {
		WXAPIFactory.lastReq = null;
		wx.performClick();
		SendAuth.Req req = (SendAuth.Req) WXAPIFactory.lastReq;
		assertEquals("snsapi_userinfo", req.scope);
		assertEquals("wechat_sdk_demo_test", req.state);
		assertFalse(wx.isClickable() || qq.isClickable() || wb.isClickable());
		long start = System.currentTimeMillis();
		waitUntil(() -> wx.isClickable() && qq.isClickable() && wb.isClickable());
		assertTrue(System.currentTimeMillis() - start > 4000);
	}

	/** The hidden QQ and Weibo buttons still sign in; their SDKs' answers reach the app's listeners. */
	@Test
	public void qqAndWeibo() {
		assertEquals(View.GONE, qq.getVisibility());
		assertEquals(View.GONE, wb.getVisibility());
		qq.performClick();
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
		login.onActivityResult(Constants.REQUEST_LOGIN, Activity.RESULT_OK, null);
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		wb.performClick();
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
	}

	/** The first back only warns; a second within 2 s closes the app. */
	@Test
	public void backTwiceQuits() {
		login.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		login.onBackPressed();
		assertTrue(login.isFinishing());
	}
}
