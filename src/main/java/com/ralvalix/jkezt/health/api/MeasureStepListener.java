/*
 * Turns measurement result codes into the next device action for a HealthMeasureUIActivity, using
 * the measureType fixed at construction.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.analyze.PgBpAnalyzer;
import com.ralvalix.jkezt.health.api.listener.MeasureResultCallback;

/**
 * 测量结果回调：结果为0时向设备发送查询命令，结果为2或3时延迟后重新测量
 */
final class MeasureStepListener implements MeasureResultCallback {
	
	private final int measureType ;

	final HealthMeasureUIActivity activity;

	MeasureStepListener(HealthMeasureUIActivity activity, int measureType)
	{
		this.activity=activity;
		this.measureType = measureType;
	}

	@Override
	public final void onResult(int resultCode)
	{
		if (0 == resultCode) {
			// With result 0, type 4 writes the query command to notifyCharacteristic through
			// bleWrapper, type 2 sends it with BtSend, and any other type sends nothing.
			if (4 == measureType){
				activity.bleWrapper.writeDataToCharacteristic(activity.notifyCharacteristic,
						PgBpAnalyzer.getQueryCommand());
			}else if(2 == measureType){
				activity.BtSend(PgBpAnalyzer.getQueryCommand(),"BPDATA");
			}
			return;
		} 
		
		// Result 2 waits 20000 ms before the next step and result 3 only 4000 ms; any other
		// non-zero code is ignored.
		if (2 == resultCode){
			HealthMeasureUIActivity.postStepDelayed(activity,20000L, measureType);
			return;
		} 
		
		if (3 == resultCode) {
			HealthMeasureUIActivity.postStepDelayed(activity,4000L, measureType);
		}
	}

	
}
