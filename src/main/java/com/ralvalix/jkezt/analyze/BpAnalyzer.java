/*
 * Decodes blood-pressure packets, told apart by a three-byte header, into one BTBpData that is
 * created on first use and reused by every call, so fields set by earlier packets stay set. A
 * pressure packet (FD FD FB) or an error packet (FD FD FD) clears resultReceived, and the next
 * result packet (FD FD FC) is then decoded once. Repeats of the result packet return null until
 * another pressure or error packet arrives.
 */
package com.ralvalix.jkezt.analyze;

import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.utils.LogUtils;

public final class BpAnalyzer {
    private BTBpData bpData = null;
    private boolean resultReceived = false;

    /**
     * Any exception, such as from a null or too-short array, is caught and reported as type 100.
     */
    public final BTBpData analyze(byte[] bytes) {
        try {
            if (this.bpData == null) {
                this.bpData = new BTBpData();
            }
            LogUtils.log("UREBtAnalyze", "lenght" + bytes.length);
            // Header bytes are compared as signed Java bytes, so -3, -4 and -5 are 0xFD, 0xFC and
            // 0xFB.
            if (-3 == bytes[0] && -3 == bytes[1] && -4 == bytes[2]) {
                if (this.resultReceived) { /*把结果发送一次*/
                    return null;
                }
                int high = bytes[3] & 0xff;
                int low = bytes[4] & 0xff;
                int heart = bytes[5] & 0xff;
                this.resultReceived = true;
                this.bpData.setType(3);
                this.bpData.setHret(high);
                this.bpData.setLret(low);
                this.bpData.setHeart(heart);
                this.bpData.setCommMode(2);
                this.bpData.setFac(12);
                this.bpData.setMeaMode(1);
                this.bpData.setRealRec(1);
                this.bpData.setProductMode("12@0");
            } else if (-3 == bytes[0] && -3 == bytes[1] && -3 == bytes[2]) {
                this.bpData.setType(2);
                // Codes 1, 2, 3 and 5 pass through, while 11, 12 and 14 become 6, 7 and 8; any
                // other code leaves err at its previous value.
                if (1 == bytes[3]) {
                    this.bpData.setErr(1);
                } else if (2 == bytes[3]) {
                    this.bpData.setErr(2);
                } else if (3 == bytes[3]) {
                    this.bpData.setErr(3);
                } else if (5 == bytes[3]) {
                    this.bpData.setErr(5);
                } else if (11 == bytes[3]) {
                    this.bpData.setErr(6);
                } else if (12 == bytes[3]) {
                    this.bpData.setErr(7);
                } else if (14 == bytes[3]) {
                    this.bpData.setErr(8);
                }
                this.resultReceived = false;
            } else if (-3 == bytes[0] && -3 == bytes[1] && -5 == bytes[2]) {
                // Big-endian 16-bit value: bytes 0x01 0x2C give 1 * 256 + 44 = 300, and the masks
                // keep a byte such as 0x90 at 144 rather than -112.
                int pressure = (bytes[3] & 0xff) * 256 + (bytes[4] & 0xff);
                this.bpData.setType(1);
                this.bpData.setPressure(pressure);
                this.resultReceived = false;
            } else {
                this.bpData.setType(100);
            }
        } catch (Exception e) {
            this.bpData.setType(100);
        }
        return this.bpData;
    }
}
