/*
 * Holds two independent decoders: analyzeBs turns a glucose packet into a reused BTBsData, and
 * analyzeBp turns a blood-pressure packet into a reused BTBpData. Both objects are created on
 * first use and updated in place, so values from earlier calls remain unless they are overwritten.
 */
package com.ralvalix.jkezt.analyze;

import com.ralvalix.jkezt.bluetoothUtil.BluetoothAnalyze;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.utils.LogUtils;
import com.ralvalix.jkezt.utils.UnitConverter;

public final class YuWellAnalyzer extends BluetoothAnalyze {
    private BTBsData bsData = null;
    private BTBpData bpData = null;

    public final BTBsData analyzeBs(byte[] bytes) {
        if (this.bsData == null) {
            this.bsData = new BTBsData();
        }
        String str = "";
        if (bytes != null && bytes.length > 0) {
            StringBuilder stringBuilder = new StringBuilder(bytes.length);
            for (byte value : bytes) {
                stringBuilder.append(String.format("%02X", value));
            }
            str = "0x" + stringBuilder.toString();
        }
        LogUtils.log("YuWell", "mAsciiValue " + str);
        // The hex text is "0x" followed by two digits per byte, so with three or more bytes these
        // four digits are the two bytes before the last one. An empty or one-byte array makes
        // substring throw, and nothing here catches it.
        String digits = str.substring(str.length() - 6, str.length() - 2);
        LogUtils.log("YY_BluetoothAnalyze", "str " + digits);
        String firstByte = digits.substring(0, 2);
        String secondByte = digits.substring(2, digits.length());
        // Swap the bytes; the first hex digit then holds the exponent, the rest the mantissa
        String swapped = secondByte + firstByte;
        String mantissaHex = swapped.substring(1, swapped.length());
        String exponentHex = swapped.substring(0, 1);
        int mantissa = UnitConverter.hexToInt(mantissaHex);
        int exponent = UnitConverter.hexToInt(exponentHex);
        LogUtils.log("YY_BluetoothAnalyze", "sResult " + mantissa);
        // For example, bytes 0x30, 0xB2 give swapped "B230" and exponent 11; if hexToInt reads
        // "230" as 560, the result is 560 * 10^-5 * 1000 = 5.6.
        float result = (float) (mantissa * Math.pow(10.0d, -(16 - exponent))) * 1000.0f;
        LogUtils.log("YY_BluetoothAnalyze", "ret " + result);
        // bsResult is written only for in-range values, so types 1 and 2 leave the previous result
        // in place.
        if (result < 1.1d) {
            this.bsData.setType(1);
        } else if (result > 33.3d) {
            this.bsData.setType(2);
        } else {
            this.bsData.setType(0);
            this.bsData.setCommMode(2);
            this.bsData.setFac(8);
            this.bsData.setMeaMode(1);
            this.bsData.setRealRec(2);
            this.bsData.setProductMode("8@0");
            this.bsData.setBsResult(UnitConverter.parseFloat(String.format("%.1f", result)));
        }
        return this.bsData;
    }

    public final BTBpData analyzeBp(byte[] bytes) {
        if (this.bpData == null) {
            this.bpData = new BTBpData();
        }
        // Packets must start with 30. The result branch reads up to bytes[15], so it needs 16
        // bytes, and shorter arrays throw to the caller.
        if (30 == bytes[0]) {
            if (-1 == bytes[3] && 7 == bytes[4]) {
                this.bpData.setType(1);
                // The pressure comes from bytes[1] alone, masked to 0..255.
                int pressure = bytes[1] & 255;
                this.bpData.setPressure(pressure);
                LogUtils.log("YuWellBtAnalyze", "presure..." + pressure);
            } else {
                // Each pair is passed with the higher-index byte first.
                int high = UnitConverter.bytesToInt(bytes[2], bytes[1]);
                int low = UnitConverter.bytesToInt(bytes[4], bytes[3]);
                int heart = UnitConverter.bytesToInt(bytes[15], bytes[14]);
                this.bpData.setType(2);
                this.bpData.setHret(high);
                this.bpData.setLret(low);
                this.bpData.setHeart(heart);
                LogUtils.log("YuWellBtAnalyze", "Hret:" + high);
                LogUtils.log("YuWellBtAnalyze", "Lret:" + low);
                LogUtils.log("YuWellBtAnalyze", "Heart:" + heart);
            }
        } else {
            this.bpData.setType(100);
        }
        return this.bpData;
    }
}
