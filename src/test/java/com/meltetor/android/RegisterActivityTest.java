package com.meltetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.meltetor.ServerTestBase;
import com.meltetor.constants.MyCookieStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class RegisterActivityTest extends ServerTestBase {

	private static final String MOBILE = "13800000000";
	private RegisterActivity register;

	/** Reached as WXEntryActivity sends an unregistered WeChat account here. */
	@Before
	public void open() {
		register = Robolectric.buildActivity(RegisterActivity.class, signIn("wxcode-zhaoliu")).setup().get();
		ShadowToast.reset();
	}

	private void fill(int id, String text) {
		((TextView) register.findViewById(id)).setText(text);
	}

	private TextView requestCode(String mobile) {
		fill(R.id.mobile, mobile);
		TextView button = register.findViewById(R.id.getvalidation);
		button.performClick();
		return button;
	}

	/** An 11-digit mobile gets a code texted and the button counts down 60 s; other lengths are refused. */
	@Test
	public void requestsCode() {
		requestCode("1380000000");
		assertEquals("电话号码格式不对", ShadowToast.getTextOfLatestToast());
		TextView button = requestCode(MOBILE);
		waitUntil(() -> server.smsCode(MOBILE) != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(server.smsCode("1380000000"));
		assertTrue(button.getText().toString().endsWith("秒后可重发"));
		assertFalse(button.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新获取验证码", button.getText().toString());
		assertTrue(button.isClickable());
	}

	/** Registering with the texted code goes back to login, and the account then signs in with its WeChat code. */
	@Test
	public void registers() {
		requestCode(MOBILE);
		waitUntil(() -> server.smsCode(MOBILE) != null);
		fill(R.id.name, "赵六");
		fill(R.id.validation, server.smsCode(MOBILE));
		register.findViewById(R.id.register).performClick();
		Intent login = nextStarted(register);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
		assertEquals("注册成功请登录", ShadowToast.getTextOfLatestToast());
		assertTrue(register.isFinishing());
		assertTrue(MyCookieStore.cookieStore.getCookies().isEmpty());
		assertEquals("赵六", server.data.users.stream().filter(u -> MOBILE.equals(u.mobileNo)).findFirst().get().userName);
		assertEquals(TabActivity.class.getName(), signIn("wxcode-zhaoliu").getComponent().getClassName());
	}

	/** Empty or short fields are refused one by one before anything is sent; a wrong code is refused by the server. */
	@Test
	public void refusesBadInput() {
		TextView send = register.findViewById(R.id.register);
		send.performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		fill(R.id.name, "赵六");
		fill(R.id.mobile, "138");
		send.performClick();
		assertEquals("电话号码格式不对", ShadowToast.getTextOfLatestToast());
		fill(R.id.mobile, MOBILE);
		send.performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		fill(R.id.validation, "000000");
		send.performClick();
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, ShadowToast.shownToastCount());
	}
}
