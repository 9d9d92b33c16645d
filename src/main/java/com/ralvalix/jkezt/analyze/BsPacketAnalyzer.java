package com.ralvalix.jkezt.analyze;

import com.ralvalix.jkezt.bluetoothUtil.BluetoothAnalyze;
import com.ralvalix.jkezt.health.utils.BTBsData;

/**
 * Blood sugar, device "Fmd Blood Sugar" (classic). The device's own protocol is not available to
 * this SDK; this reads a plain frame designed for it in the style of BsAnalyzer (see
 * AnalyzerFrames), one frame per chunk read:
 * <pre>
 * FE 5B 00 hi lo       result, tenths of mmol/L     type 0, bsResult, fac 7 "7@0"
 * FE 5B 01 .. FE 5B 05 measuring steps 1..5         type 1..5
 * FE 5B 06             apply blood                  type 6
 * FE 5B 07             insert the strip             type 7
 * FE 5B 08             error                        type 8
 * </pre>
 * A result below 1.1 or above 33.3 is an error (type 8). Anything else, or a frame too short for
 * its kind, gives type 100. One BTBsData is reused.
 */
public final class BsPacketAnalyzer extends BluetoothAnalyze {
    private BTBsData bsData = null;

    public final BTBsData parse(byte[] bytes) {
        if (this.bsData == null) {
            this.bsData = new BTBsData();
        }
        try {
            if (-2 == bytes[0] && 0x5B == bytes[1] && 0 == bytes[2]) {
                boolean inRange = 0 == AnalyzerFrames.setBsResult(this.bsData, AnalyzerFrames.bsTenths(bytes), 7);
                this.bsData.setType(inRange ? 0 : 8);
            } else if (-2 == bytes[0] && 0x5B == bytes[1] && bytes[2] >= 1 && bytes[2] <= 8) {
                this.bsData.setType(bytes[2]);
            } else {
                this.bsData.setType(100);
            }
        } catch (Exception e) {
            this.bsData.setType(100);
        }
        return this.bsData;
    }
}
