package com.ralvalix.jkezt.analyze;

import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.utils.UnitConverter;

/**
 * Shared reading of the plain frames that PgBpAnalyzer, MbbBpAnalyzer, RdeAnalyzer,
 * BpProtocolAnalyzer, BsPacketAnalyzer, BsProtocolAnalyzer and KeNuoBsAnalyzer decode. Those
 * devices' own protocols are not available to this SDK, so each of them reads a frame designed
 * for it in the style of BpAnalyzer: two header bytes, a kind byte at index 2, then the values.
 * Bytes are unsigned; two-byte values are big-endian.
 */
final class AnalyzerFrames {

    /**
     * Result frame: bytes 3, 4, 5 are systolic, diastolic (mmHg) and pulse (per minute). Sets the
     * mode fields as BpAnalyzer does, with the analyzer's vendor code fac.
     */
    static void setBpResult(BTBpData data, int type, byte[] bytes, int fac) {
        data.setType(type);
        data.setHret(bytes[3] & 0xff);
        data.setLret(bytes[4] & 0xff);
        data.setHeart(bytes[5] & 0xff);
        data.setCommMode(2);
        data.setFac(fac);
        data.setMeaMode(1);
        data.setRealRec(1);
        data.setProductMode(fac + "@0");
    }

    /**
     * Progress frame: bytes 3 and 4 are the cuff pressure in mmHg. For example 01 2C is 300.
     */
    static void setPressure(BTBpData data, int type, byte[] bytes) {
        data.setType(type);
        data.setPressure(UnitConverter.bytesToInt(bytes[3], bytes[4]));
    }

    /**
     * Error frame: byte 3 is the device's error code.
     */
    static void setError(BTBpData data, int type, byte[] bytes) {
        data.setErr(bytes[3] & 0xff);
        data.setType(type);
    }

    /**
     * Blood-sugar value in tenths of mmol/L from bytes 3 and 4. For example 00 38 is 5.6.
     */
    static float bsTenths(byte[] bytes) {
        return (float) (UnitConverter.bytesToInt(bytes[3], bytes[4]) / 10.0d);
    }

    /**
     * Returns 1 below 1.1 mmol/L and 2 above 33.3, leaving the data as it was. Otherwise stores
     * the value rounded to one decimal with the mode fields, as BsAnalyzer does, and returns 0.
     */
    static int setBsResult(BTBsData data, float value, int fac) {
        if (value < 1.1d) {
            return 1;
        }
        if (value > 33.3d) {
            return 2;
        }
        data.setBsResult(UnitConverter.parseFloat(UnitConverter.formatFloat(value)));
        data.setCommMode(2);
        data.setFac(fac);
        data.setMeaMode(1);
        data.setRealRec(2);
        data.setProductMode(fac + "@0");
        return 0;
    }
}
