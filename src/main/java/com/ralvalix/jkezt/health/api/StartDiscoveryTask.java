/*
 * Removes its own pending posts from scanHandler, broadcasts ACTION_START_DISCOVERY from the
 * activity, then arms the scan timeout through startScanTimeout.
 */
package com.ralvalix.jkezt.health.api;

import android.content.Intent;

final class StartDiscoveryTask implements Runnable {

	final MeasureActivity activity;

	StartDiscoveryTask(MeasureActivity activity) {

		this.activity = activity;
	}

	@Override
	public void run() {

		activity.scanHandler.removeCallbacks(this);

		Intent intent = new Intent("ACTION_START_DISCOVERY");

		activity.sendBroadcast(intent);

		MeasureActivity.startScanTimeout(activity);

	}

}
