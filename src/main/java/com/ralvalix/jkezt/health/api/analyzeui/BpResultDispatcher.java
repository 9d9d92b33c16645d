/*
 * Maps a blood-pressure reading's type code to a listener state through MeasureSender, and can
 * also report the type to a MeasureResultCallback. A static busy flag makes results (type 2) and
 * errors (type 3) one-shot. After either one is delivered, later type 2 or 3 readings are dropped
 * until a type 0 reading clears the flag. Only a type 2 result is uploaded.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.content.Context;

import com.ralvalix.jkezt.health.api.adapter.HealthApiAdapter;
import com.ralvalix.jkezt.health.api.listener.MeasureResultCallback;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.utils.LogUtils;

public final class BpResultDispatcher {
    /**
     * Shared by all callers. It is set by the first type 2 or 3 reading and cleared only by type
     * 0. Example: 2, 3, 0, 3 delivers the result and then the final error only.
     */
    private static boolean busy = false;

    public static void dispatch(Context context, BTBpData bpData, HealthMeasureListener listener, MeasureResultCallback callback) {
        // Type 0 logs a "command sent successfully" message, rearms the flag and reports 0, but
        // sends nothing to the listener.
        if (bpData.getType() == 0) {
            LogUtils.log("PGUI", "发送成功指令");
            busy = false;
            if (callback != null) {
                callback.onResult(0);
            }
        } else if (bpData.getType() == 1) {
            // Measuring updates pass straight through and leave busy unchanged.
            MeasureSender.send(1, HealthMeasureType.BTBPTYPE, bpData, listener);
        } else if (bpData.getType() == 2) {
            if (!busy) {
                busy = true;
                MeasureSender.send(2, HealthMeasureType.BTBPTYPE, bpData, listener);
                if (callback != null) {
                    callback.onResult(2);
                }
                HealthApiAdapter.uploadBpData(context, bpData);
            }
        } else if (bpData.getType() == 3) {
            if (!busy) {
                busy = true;
                String errString = "错误，请重新测量";
                // Error codes 0 to 4 pick a specific message, such as no valid pulse, cuff not
                // fitted or over-pressure protection. Any other code keeps the generic "error,
                // please measure again" text.
                if (bpData.getErr() == 0) {
                    errString = "测量不到有效脉搏";
                } else if (1 == bpData.getErr()) {
                    errString = "气袋没绑好";
                } else if (2 == bpData.getErr()) {
                    errString = "测量结果数据有误";
                } else if (3 == bpData.getErr()) {
                    errString = "进入超压保护";
                } else if (4 == bpData.getErr()) {
                    errString = "测量中干预过多";
                }
                bpData.setErrtext(errString);
                // The callback runs at once, while the listener is called later when the handler
                // processes the queued message.
                if (callback != null) {
                    callback.onResult(3);
                }
                MeasureSender.send(3, HealthMeasureType.BTBPTYPE, bpData, listener);
            }
        }
    }
}
