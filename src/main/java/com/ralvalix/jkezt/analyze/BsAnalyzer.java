/*
 * Classifies meter packets that start with the "SN" header by testing fixed byte positions in
 * order, and writes the outcome into one lazily created BTBsData that every call updates and
 * returns. Only the reading packet fills in measurement fields, and getTypeMessage turns the
 * stored type codes into user prompts.
 */
package com.ralvalix.jkezt.analyze;

import com.ralvalix.jkezt.bluetoothUtil.BluetoothAnalyze;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.utils.UnitConverter;

public final class BsAnalyzer extends BluetoothAnalyze {
    private BTBsData bsData = null;

    // Device packets start with the "SN" header (83, 78)
    public final BTBsData analyze(byte[] bytes) {
        if (this.bsData == null) {
            this.bsData = new BTBsData();
        }
        // The first matching branch wins, and this one tests only bytes[5], so later branches are
        // reached only when bytes[5] is not 10. A packet that matches no branch leaves the type
        // from the previous call, and arrays too short for the tested indexes throw
        // ArrayIndexOutOfBoundsException to the caller.
        if (83 == bytes[0] && 78 == bytes[1] && 10 == bytes[5]) {
            this.bsData.setType(1);
        } else if (83 == bytes[0] && 78 == bytes[1] && 6 == bytes[2] && bytes[3] == 0 && 4 == bytes[4] && 3 == bytes[5]) {
            this.bsData.setType(6);
        } else if (83 == bytes[0] && 78 == bytes[1] && 14 == bytes[2] && 4 == bytes[5]) {
            this.bsData.setType(0);
            this.bsData.setCommMode(2);
            this.bsData.setFac(5);
            this.bsData.setMeaMode(1);
            this.bsData.setRealRec(2);
            this.bsData.setProductMode("5@0");
            // The reading in bytes[11] and bytes[12] is in tenths, so a combined value of 56
            // becomes 5.6.
            float value = (float) (UnitConverter.bytesToInt(bytes[11], bytes[12]) / 10.0d);
            this.bsData.setBsResult(UnitConverter.parseFloat(UnitConverter.formatFloat(value)));
        } else if (83 == bytes[0] && 78 == bytes[1] && 2 == bytes[5]) {
            // The status comes from the pair bytes[6], bytes[7]; a pair not listed keeps the
            // previous type.
            if (bytes[6] == 0 && 1 == bytes[7]) {
                this.bsData.setType(2);
            } else if (bytes[6] == 0 && 2 == bytes[7]) {
                this.bsData.setType(3);
            } else if (bytes[6] == 0 && 3 == bytes[7]) {
                this.bsData.setType(4);
            } else if (1 == bytes[6] && 1 == bytes[7]) {
                this.bsData.setType(5);
            } else if (1 == bytes[6] && 2 == bytes[7]) {
                this.bsData.setType(7);
            }
        } else if (83 == bytes[0] && 78 == bytes[1] && 6 == bytes[2] && 4 == bytes[4] && 11 == bytes[5]) {
            this.bsData.setType(8);
        }
        return this.bsData;
    }

    public static String getTypeMessage(BTBsData data) {
        // Default text for any type not listed, including 0 and 1.
        String str = "错误，请重新测量";
        if (2 == data.getType()) {
            str = "电力不足";
        } else if (3 == data.getType()) {
            str = "超过仪器测试温度范围";
        } else if (4 == data.getType()) {
            str = "操作错误";
        } else if (5 == data.getType()) {
            str = "测试结果高于33.3mmol/L";
        } else if (6 == data.getType()) {
            str = "请滴血进行测量";
        } else if (7 == data.getType()) {
            str = "测试结果低于1.1mmol/L";
        } else if (8 == data.getType()) {
            str = "仪器己关闭";
        }
        return str;
    }
}
