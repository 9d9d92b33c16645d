/*
 * Runs on the Timer's background thread after the delay. It hands off to BpMeasureTimer.handler so
 * the listener is called on the Looper thread, then clears the shared timer.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import com.ralvalix.jkezt.utils.LogUtils;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
	@Override
	public final void run() {
		LogUtils.log("YuWellUI", "time out! connetOk == 0");
		BpMeasureTimer.handler.sendEmptyMessage(0);
		BpMeasureTimer.timer.cancel();
		BpMeasureTimer.timer = null;
	}
}
