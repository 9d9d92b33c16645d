package com.ralvalix.jkezt.analyze;

import com.ralvalix.jkezt.bluetoothUtil.BluetoothAnalyze;
import com.ralvalix.jkezt.health.utils.BTBsData;

import java.io.ByteArrayOutputStream;

/**
 * Blood sugar, device "BeneCheck" (classic and BLE). The device's own protocol is not available
 * to this SDK; this reads a plain five-byte frame designed for it in the style of BsAnalyzer
 * (see AnalyzerFrames), with the type coding of YuWellAnalyzer.analyzeBs:
 * <pre>
 * BC 5E 00 hi lo       result, tenths of mmol/L     type 0, bsResult, fac 10 "10@0";
 *                                                   type 1 below 1.1, type 2 above 33.3
 * </pre>
 * Anything else gives type 100. parse reads one BLE notification as one frame. parseChunk takes
 * the classic stream in chunks of any size: it keeps the bytes until a whole frame is there,
 * skipping bytes before a BC 5E header, and returns null until then. The kept bytes are shared
 * by all instances and cleared by reset(). One BTBsData is reused.
 */
public final class BsProtocolAnalyzer extends BluetoothAnalyze {
    private static final int FRAME_LENGTH = 5;
    private static ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private BTBsData bsData = null;

    public final BTBsData parse(byte[] bytes) {
        if (this.bsData == null) {
            this.bsData = new BTBsData();
        }
        try {
            if (-68 == bytes[0] && 0x5E == bytes[1] && 0 == bytes[2]) {
                this.bsData.setType(AnalyzerFrames.setBsResult(this.bsData, AnalyzerFrames.bsTenths(bytes), 10));
            } else {
                this.bsData.setType(100);
            }
        } catch (Exception e) {
            this.bsData.setType(100);
        }
        return this.bsData;
    }

    public final BTBsData parseChunk(byte[] bytes) {
        synchronized (BsProtocolAnalyzer.class) {
            pending.write(bytes, 0, bytes.length);
            byte[] kept = pending.toByteArray();
            int start = 0;
            while (start + 1 < kept.length && !(-68 == kept[start] && 0x5E == kept[start + 1])) {
                start++;
            }
            if (kept.length - start < FRAME_LENGTH) {
                pending.reset();
                pending.write(kept, start, kept.length - start);
                return null;
            }
            byte[] frame = new byte[FRAME_LENGTH];
            System.arraycopy(kept, start, frame, 0, FRAME_LENGTH);
            pending.reset();
            pending.write(kept, start + FRAME_LENGTH, kept.length - start - FRAME_LENGTH);
            return parse(frame);
        }
    }

    public static void reset() {
        synchronized (BsProtocolAnalyzer.class) {
            pending.reset();
        }
    }
}
