package com.ralvalix.jkezt.analyze;

import com.ralvalix.jkezt.health.utils.BTBpData;

/**
 * Blood pressure, device "Fmd Blood Pre" (classic and BLE). The device's own protocol is not
 * available to this SDK; this reads a plain frame designed for it in the style of BpAnalyzer
 * (see AnalyzerFrames):
 * <pre>
 * FE 6A 00             cycle ended, device idle     type 0
 * FE 6A 01 hi lo       cuff pressure                type 1, pressure
 * FE 6A 02 sys dia hr  result                       type 2, hret lret heart, fac 2 "2@0"
 * FE 6A 03 err         error 0..4                   type 3, err
 * </pre>
 * Anything else, or a frame too short for its kind, gives type 100. One BTBpData is reused.
 * Commands sent to the device: start FE 6A 10, query FE 6A 11.
 */
public final class PgBpAnalyzer {
    private BTBpData bpData = null;

    public final BTBpData parse(byte[] bytes) {
        if (this.bpData == null) {
            this.bpData = new BTBpData();
        }
        try {
            if (-2 == bytes[0] && 0x6A == bytes[1] && 0 == bytes[2]) {
                this.bpData.setType(0);
            } else if (-2 == bytes[0] && 0x6A == bytes[1] && 1 == bytes[2]) {
                AnalyzerFrames.setPressure(this.bpData, 1, bytes);
            } else if (-2 == bytes[0] && 0x6A == bytes[1] && 2 == bytes[2]) {
                AnalyzerFrames.setBpResult(this.bpData, 2, bytes, 2);
            } else if (-2 == bytes[0] && 0x6A == bytes[1] && 3 == bytes[2]) {
                AnalyzerFrames.setError(this.bpData, 3, bytes);
            } else {
                this.bpData.setType(100);
            }
        } catch (Exception e) {
            this.bpData.setType(100);
        }
        return this.bpData;
    }

    public static byte[] getStartCommand() {
        return new byte[]{(byte) 0xFE, 0x6A, 0x10};
    }

    public static byte[] getQueryCommand() {
        return new byte[]{(byte) 0xFE, 0x6A, 0x11};
    }
}
