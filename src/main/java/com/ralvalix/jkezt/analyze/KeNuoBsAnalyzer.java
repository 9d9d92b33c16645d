package com.ralvalix.jkezt.analyze;

import com.ralvalix.jkezt.bluetoothUtil.BluetoothAnalyze;
import com.ralvalix.jkezt.health.utils.BTBsData;

/**
 * Blood sugar, device "Carenovo" (classic). The device's own protocol is not available to this
 * SDK; this reads a plain frame designed for it in the style of BsAnalyzer (see AnalyzerFrames),
 * one frame per chunk read, with the type coding of YuWellAnalyzer.analyzeBs:
 * <pre>
 * CA 4E 00 hi lo       result, tenths of mmol/L     type 0, bsResult, fac 11 "11@0";
 *                                                   type 1 below 1.1, type 2 above 33.3
 * </pre>
 * Anything else, or a frame too short, gives type 100. One BTBsData is reused.
 */
public final class KeNuoBsAnalyzer extends BluetoothAnalyze {
    private BTBsData bsData = null;

    public final BTBsData parse(byte[] bytes) {
        if (this.bsData == null) {
            this.bsData = new BTBsData();
        }
        try {
            if (-54 == bytes[0] && 0x4E == bytes[1] && 0 == bytes[2]) {
                this.bsData.setType(AnalyzerFrames.setBsResult(this.bsData, AnalyzerFrames.bsTenths(bytes), 11));
            } else {
                this.bsData.setType(100);
            }
        } catch (Exception e) {
            this.bsData.setType(100);
        }
        return this.bsData;
    }
}
