/*
 * Delivers queued MeasureMessages to their listener on the handler's Looper thread. It turns
 * msg.what 1, 2 and 3 into the MEASURING, NOMAL and ERROR states and passes the reading through
 * unchanged. Other codes and null listeners are ignored.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.os.Handler;
import android.os.Message;

import com.ralvalix.jkezt.health.utils.HealthMeasureState;

final class MeasureMessageHandler extends Handler{
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
        // Every message must carry a MeasureMessage in obj; any other object throws
        // ClassCastException at this cast.
        MeasureMessage message = (MeasureMessage)msg.obj;
        switch (msg.what) {
        case 1:
            if (message.listener != null) {
                message.listener.onHealthDeviceReceiveData(message.type, HealthMeasureState.MEASURING, message.data);
            }
            return;
        case 2:
            if (message.listener != null) {
                message.listener.onHealthDeviceReceiveData(message.type, HealthMeasureState.NOMAL, message.data);
            }
            return;
        case 3:
            if (message.listener != null) {
                message.listener.onHealthDeviceReceiveData(message.type, HealthMeasureState.ERROR, message.data);
            }
            return;
        default:
            return;
        }
	}
}
