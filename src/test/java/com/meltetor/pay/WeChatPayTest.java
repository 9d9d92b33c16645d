package com.meltetor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.meltetor.ServerTestBase;
import com.meltetor.android.R;
import com.meltetor.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** WeChat pay from the pay screen's bridge, and WeChat's answer. */
public class WeChatPayTest extends ServerTestBase {

	@Test
	public void payRequestGoesAndOnlyAPaidAnswerClosesThePayScreen() throws Exception {
		Activity pay = Robolectric.buildActivity(PayActivity.class,
				new Intent().putExtra("url", "http://shop.example/payments/prepay?courseId=3")).setup().get();
		Object bridge = shadowOf((WebView) pay.findViewById(R.id.video_web)).getJavascriptInterface("webViewBridge");

		// a key missing: the fields after it stay empty, and the request still goes (all keys: see CoursesDetailActivityTest)
		bridge.getClass().getMethod("wechatPay", String.class, String.class)
				.invoke(bridge, "{\"partnerId\":\"1900000109\",\"prepayId\":\"wx27\",\"nonceStr\":\"n1\"}", "1");
		PayReq req = (PayReq) WXAPIFactory.lastReq;
		assertEquals("YOUR_WX_APP_ID 1900000109 wx27  ", String.join(" ", req.appId, req.partnerId, req.prepayId,
				req.packageValue, req.nonceStr));

		// WeChat's answer as the stand-in gives it: not paid
		Intent answer = new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, 5);
		Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		assertFalse(pay.isFinishing());

		// paid, as only a test may answer
		entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer.putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0))
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(entry.isFinishing());
		assertTrue(pay.isFinishing());
	}
}
