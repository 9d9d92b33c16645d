package com.ralvalix.jkezt.analyze;

import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;

/**
 * Devices "BT-BPM" (blood pressure) and "BT-BGM" (blood sugar), classic and BLE. Their own
 * protocols are not available to this SDK; this reads plain frames designed for them. Blood
 * pressure, in the style of BpAnalyzer (see AnalyzerFrames):
 * <pre>
 * AA 55 00             device switched off          type 0
 * AA 55 01 hi lo       cuff pressure                type 1, pressure
 * AA 55 02 sys dia hr  result                       type 2, hret lret heart, fac 3 "3@0"
 * AA 55 03 err         error 0..3                   type 3, err
 * AA 55 04             battery low                  type 4
 * </pre>
 * Blood sugar is ASCII text, like the "BT:9" and "BT:0" the SDK sends the meter:
 * <pre>
 * BT:1                 meter asks for a reply       type 1
 * BG:5.6               result in mmol/L             type 0, bsResult, fac 3 "3@0"
 * </pre>
 * A result below 1.1 or above 33.3, anything else, or a frame too short for its kind gives type
 * 100. One BTBpData and one BTBsData are reused. Query command sent to the BP meter: AA 55 10.
 */
public final class RdeAnalyzer {
    private BTBpData bpData = null;
    private BTBsData bsData = null;

    public final BTBpData parse(byte[] bytes) {
        if (this.bpData == null) {
            this.bpData = new BTBpData();
        }
        try {
            if (-86 == bytes[0] && 0x55 == bytes[1] && 0 == bytes[2]) {
                this.bpData.setType(0);
            } else if (-86 == bytes[0] && 0x55 == bytes[1] && 1 == bytes[2]) {
                AnalyzerFrames.setPressure(this.bpData, 1, bytes);
            } else if (-86 == bytes[0] && 0x55 == bytes[1] && 2 == bytes[2]) {
                AnalyzerFrames.setBpResult(this.bpData, 2, bytes, 3);
            } else if (-86 == bytes[0] && 0x55 == bytes[1] && 3 == bytes[2]) {
                AnalyzerFrames.setError(this.bpData, 3, bytes);
            } else if (-86 == bytes[0] && 0x55 == bytes[1] && 4 == bytes[2]) {
                this.bpData.setType(4);
            } else {
                this.bpData.setType(100);
            }
        } catch (Exception e) {
            this.bpData.setType(100);
        }
        return this.bpData;
    }

    public final BTBsData parseBsData(byte[] bytes) {
        if (this.bsData == null) {
            this.bsData = new BTBsData();
        }
        try {
            String text = new String(bytes, "US-ASCII").trim();
            if (text.equals("BT:1")) {
                this.bsData.setType(1);
            } else if (text.startsWith("BG:")
                    && 0 == AnalyzerFrames.setBsResult(this.bsData, Float.parseFloat(text.substring(3)), 3)) {
                this.bsData.setType(0);
            } else {
                this.bsData.setType(100);
            }
        } catch (Exception e) {
            this.bsData.setType(100);
        }
        return this.bsData;
    }

    public static byte[] getQueryCommand() {
        return new byte[]{(byte) 0xAA, 0x55, 0x10};
    }
}
