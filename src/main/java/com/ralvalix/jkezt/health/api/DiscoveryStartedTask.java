/*
 * Runnable that removes its own pending posts from the activity's scanHandler, logs, then calls
 * BtScanning.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.utils.LogUtils;

final class DiscoveryStartedTask implements Runnable {
	
	final MeasureActivity activity;
	
	DiscoveryStartedTask(MeasureActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		LogUtils.log("MeasureActivity", "discoveryStarted ");
		activity.scanHandler.removeCallbacks(this);
		activity.BtScanning();
	}

}
