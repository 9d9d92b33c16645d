/*
 * Tests the user centre header and its daily sign-in against the seeded server. It checks the
 * header fields and images, and a pull that refetches points and messages. Sign-in must work once
 * a day, be refused when the server already holds today's sign-in, and show the network tip
 * offline. Because dialogTip reads the last sign dialog shown, each test dismisses that dialog
 * before the next tap.
 */
package com.meltetor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.android.R;
import com.meltetor.user.UserCentreTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import replacement.Store;

public class FragmentUserTest extends UserCentreTestBase {

	/** The tip of the sign dialog shown last, "" if none. */
	private static String dialogTip() {
		// A missing dialog or a missing tip view both give "", so the waits below can poll this
		// before any dialog appears.
		Dialog dialog = ShadowDialog.getLatestDialog();
		View tip = dialog == null ? null : dialog.findViewById(R.id.tip);
		return tip == null ? "" : ((TextView) tip).getText().toString();
	}

	@Test
	public void headerShowsTheServersUserAndAPullRefreshesIt() {
		View centre = userCentre("wxcode-zhangsan");
		waitUntil(() -> ((ImageView) centre.findViewById(R.id.logo)).getDrawable() instanceof BitmapDrawable
				&& ((ImageView) centre.findViewById(R.id.logo_bg)).getDrawable() != null);
		// The seven header values are joined with spaces so one comparison covers them all and a
		// failure shows every field.
		assertEquals("张三 2 1 1 银卡会员 35 1", text(centre, R.id.username) + " " + text(centre, R.id.fans) + " "
				+ text(centre, R.id.focus) + " " + text(centre, R.id.dynamic) + " " + text(centre, R.id.vip_text) + " "
				+ text(centre, R.id.integral_text) + " " + text(centre, R.id.message_text));

		// 消息已处理、得了积分：下拉后重新取到
		server.data.messages.forEach(m -> m.done = true);
		Store.Points points = new Store.Points();
		points.userId = 1;
		points.points = 5;
		// The 5 new points on top of the 35 shown first make the 40 checked after the pull.
		server.data.points.add(points);
		drag(centre, 1000);
		waitUntil(() -> text(centre, R.id.state_tv).equals("刷新成功"));
		assertEquals("40", text(centre, R.id.integral_text));
		assertEquals(View.GONE, centre.findViewById(R.id.message_text).getVisibility());

		// 无网络：提示，刷新失败
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		goOffline();
		drag(centre, 1000);
		assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals("刷新失败", text(centre, R.id.state_tv));
	}

	@Test
	public void signingInWorksOnceADay() {
		View centre = userCentre("wxcode-zhangsan");
		View sign = centre.findViewById(R.id.sign);
		sign.performClick();
		waitUntil(() -> dialogTip().equals("签到成功") && text(centre, R.id.sign).equals("已签到"));
		// A successful sign-in moves the points from 35 to 45, and the button stops taking clicks.
		assertEquals("45", text(centre, R.id.integral_text));
		assertFalse(sign.isClickable());
		// 本地已知已签到：不再请求，立即提示
		ShadowDialog.getLatestDialog().dismiss();
		sign.performClick();
		assertEquals("您已经点过啦！", dialogTip());
	}

	@Test
	public void signingInAgainOrOfflineIsRefused() {
		View centre = userCentre("wxcode-zhangsan");
		// 已在别处签到：服务器答 1006，按钮不变
		Store.SignIn signIn = new Store.SignIn();
		signIn.userId = 1;
		// The date is today's in LocalDate's yyyy-MM-dd form, so the server already holds a
		// sign-in for today.
		signIn.date = LocalDate.now().toString();
		server.data.signIns.add(signIn);
		centre.findViewById(R.id.sign).performClick();
		waitUntil(() -> dialogTip().equals("您已经点过啦！"));
		// The button keeps its label when the server refuses.
		assertEquals("签到", text(centre, R.id.sign));
		ShadowDialog.getLatestDialog().dismiss();
		goOffline();
		centre.findViewById(R.id.sign).performClick();
		assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
