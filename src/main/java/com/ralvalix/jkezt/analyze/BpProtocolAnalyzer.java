package com.ralvalix.jkezt.analyze;

import com.ralvalix.jkezt.health.utils.BTBpData;

/**
 * Blood pressure, device "eBlood-Pressure" (BLE). The device's own protocol is not available to
 * this SDK; this reads a plain frame designed for it in the style of BpAnalyzer, with the same
 * type coding (see AnalyzerFrames):
 * <pre>
 * EB 90 01 hi lo       cuff pressure                type 1, pressure
 * EB 90 02 err         error 1..6                   type 2, err
 * EB 90 03 sys dia hr  result                       type 3, hret lret heart, fac 6 "6@0"
 * </pre>
 * Anything else, or a frame too short for its kind, gives type 100. One BTBpData is reused.
 */
public final class BpProtocolAnalyzer {
    private BTBpData bpData = null;

    public final BTBpData parse(byte[] bytes) {
        if (this.bpData == null) {
            this.bpData = new BTBpData();
        }
        try {
            if (-21 == bytes[0] && -112 == bytes[1] && 1 == bytes[2]) {
                AnalyzerFrames.setPressure(this.bpData, 1, bytes);
            } else if (-21 == bytes[0] && -112 == bytes[1] && 2 == bytes[2]) {
                AnalyzerFrames.setError(this.bpData, 2, bytes);
            } else if (-21 == bytes[0] && -112 == bytes[1] && 3 == bytes[2]) {
                AnalyzerFrames.setBpResult(this.bpData, 3, bytes, 6);
            } else {
                this.bpData.setType(100);
            }
        } catch (Exception e) {
            this.bpData.setType(100);
        }
        return this.bpData;
    }
}
