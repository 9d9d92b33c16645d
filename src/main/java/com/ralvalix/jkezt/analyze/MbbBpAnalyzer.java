package com.ralvalix.jkezt.analyze;

import com.ralvalix.jkezt.health.utils.BTBpData;

/**
 * Blood pressure, device "RBP" (classic and BLE). The device's own incoming frames are not
 * available to this SDK; this reads a plain frame designed for it in the style of BpAnalyzer,
 * with the CC 80 header of the commands the SDK sends it (see AnalyzerFrames):
 * <pre>
 * CC 80 00 sys dia hr  result                       type 0, hret lret heart, fac 4 "4@0"
 * CC 80 01             device asks for a reply      type 1
 * CC 80 02 hi lo       cuff pressure                type 2, pressure
 * CC 80 03 err         error 1..4                   type 3, err
 * </pre>
 * Anything else, or a frame too short for its kind, gives type 100. One BTBpData is reused.
 */
public final class MbbBpAnalyzer {
    private BTBpData bpData = null;

    public final BTBpData parse(byte[] bytes) {
        if (this.bpData == null) {
            this.bpData = new BTBpData();
        }
        try {
            if (-52 == bytes[0] && -128 == bytes[1] && 0 == bytes[2]) {
                AnalyzerFrames.setBpResult(this.bpData, 0, bytes, 4);
            } else if (-52 == bytes[0] && -128 == bytes[1] && 1 == bytes[2]) {
                this.bpData.setType(1);
            } else if (-52 == bytes[0] && -128 == bytes[1] && 2 == bytes[2]) {
                AnalyzerFrames.setPressure(this.bpData, 2, bytes);
            } else if (-52 == bytes[0] && -128 == bytes[1] && 3 == bytes[2]) {
                AnalyzerFrames.setError(this.bpData, 3, bytes);
            } else {
                this.bpData.setType(100);
            }
        } catch (Exception e) {
            this.bpData.setType(100);
        }
        return this.bpData;
    }
}
