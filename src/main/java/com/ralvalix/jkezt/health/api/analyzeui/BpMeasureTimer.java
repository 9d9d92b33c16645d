/*
 * Turns blood-pressure and blood-sugar readings into listener events through MeasureSender, and
 * runs a 3-second timeout for blood pressure. A type 1 reading reports "measuring" and restarts a
 * daemon Timer. Unless a type 2 reading cancels that timer first, TimeoutTask fires and
 * TimeoutHandler reports an error. The error uses the listener and reading kept in this class's
 * static fields, so each call replaces what a pending timeout will report.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.content.Context;
import android.os.Handler;

import com.ralvalix.jkezt.health.api.adapter.HealthApiAdapter;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

import java.util.Timer;
import java.util.TimerTask;

public final class BpMeasureTimer {
    /**
     * Cancelled and replaced on every type 1 reading, and set to null by TimeoutTask once it
     * fires, so only the latest reading can time out.
     */
    static Timer timer = null;
    static Handler handler = new TimeoutHandler();
    static HealthMeasureListener listener;
    static BTBpData data;

    public static void startBpMeasure(Context context, BTBpData bpData, HealthMeasureListener listener) {
        BpMeasureTimer.listener = listener;
        data = bpData;
        // Example: readings 1, 1, 2 each within 3 s of the last raise no timeout, because the
        // second 1 cancels the first timer and the 2 cancels the second. Any other type is
        // ignored.
        if (bpData.getType() == 1) {
            MeasureSender.send(1, HealthMeasureType.BTBPTYPE, bpData, listener);
            if (timer != null) {
                timer.cancel();
            }
            // true makes the timer thread a daemon, so it does not keep the process alive.
            timer = new Timer(true);
            TimerTask timerTask = new TimeoutTask();
            timer.schedule(timerTask, 3000L);
        } else if (bpData.getType() == 2) {
            if (timer != null) {
                timer.cancel();
            }
            MeasureSender.send(2, HealthMeasureType.BTBPTYPE, bpData, listener);
            // Uploading follows the queued listener message, so the upload starts before the
            // listener is called on the handler thread.
            HealthApiAdapter.uploadBpData(context, bpData);
        }
    }

    public static void handleBs(Context context, BTBsData bsData, HealthMeasureListener listener) {
        if (bsData.getType() == 0) {
            MeasureSender.send(2, HealthMeasureType.BTBSTYPE, bsData, listener);
            HealthApiAdapter.uploadBsData(context, bsData);
        } else if (bsData.getType() == 1) {
            // Types 1 and 2 are out-of-range results (below 1.1 or above 33.3 mmol/L); they get an
            // error text and state 3 and are not uploaded.
            bsData.setErrtext("血糖浓度低于1.1mmol/L");
            MeasureSender.send(3, HealthMeasureType.BTBSTYPE, bsData, listener);
        } else if (bsData.getType() == 2) {
            bsData.setErrtext("血糖浓度高于33.3mmol/L");
            MeasureSender.send(3, HealthMeasureType.BTBSTYPE, bsData, listener);
        }
    }
}
