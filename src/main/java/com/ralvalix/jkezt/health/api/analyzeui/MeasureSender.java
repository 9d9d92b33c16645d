package com.ralvalix.jkezt.health.api.analyzeui;

import android.os.Handler;
import android.os.Message;

import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

/**
 * Posts measurement results to the listener through one shared Handler, so listener callbacks run
 * on that handler's thread.
 */
public final class MeasureSender {
    /**
     * Bound to the Looper of the thread that first loads this class, which must already have one.
     */
    public static Handler handler = new MeasureMessageHandler();

    /**
     * stateCode becomes msg.what: 1 measuring, 2 normal, 3 error; any other code is dropped
     * by the handler.
     */
    public static void send(int stateCode, HealthMeasureType type, Object data, HealthMeasureListener listener) {
        Message message = new Message();
        message.what = stateCode;
        message.obj = new MeasureMessage(data, type, listener);
        handler.sendMessage(message);
    }
}
