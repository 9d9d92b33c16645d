/*
 * When run, cancels the activity's pending timeoutTask, then calls BtCancelSearch and BtNotifyUI
 * in that order and logs the timeout.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.utils.LogUtils;

final class ScanTimeoutTask implements Runnable {
	
	final MeasureActivity activity;

	ScanTimeoutTask(MeasureActivity activity){
		
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.timeoutHandler.removeCallbacks(activity.timeoutTask);
		activity.BtCancelSearch();
		activity.BtNotifyUI();
		LogUtils.log("MeasureActivity", "2.0 scann timeout..");
	}

}
