/*
 * Runnable that only calls the activity's BtActionNotFoundDevice and keeps no state of its own.
 */
package com.ralvalix.jkezt.health.api;

final class NotFoundDeviceTask implements Runnable {
	
	
	final MeasureActivity activity;

	NotFoundDeviceTask(MeasureActivity activity){
		
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.BtActionNotFoundDevice();
	}

}
