/*
 * Maps a blood-pressure device's type codes to listener states. Type 0 reports "device closed" as
 * an error, and type 1 reports measuring and clears a static busy flag. Types 2, 3 and 4 are
 * one-shot until the next type 1. For blood sugar only type 0 is handled: it is reported as normal
 * and uploaded.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.content.Context;

import com.ralvalix.jkezt.health.api.adapter.HealthApiAdapter;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

public final class MeasureResultDispatcher {
    /**
     * Rearmed by each type 1 reading, so each measuring cycle delivers at most one result, error
     * or low-battery report. Example: 1, 2, 2, 1, 3 delivers measuring, result, measuring, error.
     */
    private static boolean busy = false;

    public static void dispatchBp(Context context, BTBpData bpData, HealthMeasureListener listener) {
        if (bpData.getType() == 0) {
            // Not guarded by busy, so every type 0 reading is reported as an error.
            bpData.setErrtext("设备已经关闭");
            MeasureSender.send(3, HealthMeasureType.BTBPTYPE, bpData, listener);
        } else if (bpData.getType() == 1) {
            busy = false;
            MeasureSender.send(1, HealthMeasureType.BTBPTYPE, bpData, listener);
        } else if (bpData.getType() == 2) {
            if (!busy) {
                busy = true;
                MeasureSender.send(2, HealthMeasureType.BTBPTYPE, bpData, listener);
                HealthApiAdapter.uploadBpData(context, bpData);
            }
        } else if (bpData.getType() == 3) {
            if (!busy) {
                busy = true;
                String errString = "错误，请重新测量";
                // Codes 0 to 3 map to: pressure below 40 mmHg or pulse below 4, pumping over 15 s,
                // pressure over 300 mmHg, and no systolic or diastolic value. Other codes keep the
                // generic text.
                if (bpData.getErr() == 0) {
                    errString = "压力值小于40mmHg(冲压)，或者脉搏值小于4";
                } else if (1 == bpData.getErr()) {
                    errString = "连续冲压超过15秒";
                } else if (2 == bpData.getErr()) {
                    errString = "压力值超过300mmHg(冲压)";
                } else if (3 == bpData.getErr()) {
                    errString = "获取不到收缩压或者舒张压";
                }
                bpData.setErrtext(errString);
                MeasureSender.send(3, HealthMeasureType.BTBPTYPE, bpData, listener);
            }
        } else if (bpData.getType() == 4) {
            if (!busy) {
                busy = true;
                // Type 4 is reported as a low-battery error.
                bpData.setErrtext("电量不足");
                MeasureSender.send(3, HealthMeasureType.BTBPTYPE, bpData, listener);
            }
        }
    }

    public static void dispatchBs(Context context, BTBsData bsData, HealthMeasureListener listener) {
        // Any other blood-sugar type is dropped without a listener call.
        if (bsData.getType() == 0) {
            MeasureSender.send(2, HealthMeasureType.BTBSTYPE, bsData, listener);
            HealthApiAdapter.uploadBsData(context, bsData);
        }
    }
}
