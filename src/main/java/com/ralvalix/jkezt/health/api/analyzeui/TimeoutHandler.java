/*
 * Runs on the Looper thread after TimeoutTask fires. It marks the last stored blood-pressure
 * reading with a "measurement error, please retry" text and reports it as ERROR to the last stored
 * listener. If no reading is stored, the listener receives null.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.os.Handler;
import android.os.Message;

import com.ralvalix.jkezt.health.utils.HealthMeasureState;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

final class TimeoutHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (BpMeasureTimer.data != null) {
		    BpMeasureTimer.data.setErrtext( "测量错误,请重新测量");
		}
		if (BpMeasureTimer.listener != null) {
		    BpMeasureTimer.listener.onHealthDeviceReceiveData(HealthMeasureType.BTBPTYPE, HealthMeasureState.ERROR, BpMeasureTimer.data);
		}
	}
}
