/*
 * Decodes glucose meter packets into a reused BTBsData. analyze expects each reading split across
 * two consecutive calls: the first call stores the packet and reports type 10, and the second
 * joins both packets and hands them to parse with source 0. analyzeRaw parses one complete packet
 * directly with source 1 and leaves the pairing state alone. parse checks header bytes and then a
 * status or reading field, and getTypeMessage maps the resulting type codes to prompts.
 */
package com.ralvalix.jkezt.analyze;

import com.ralvalix.jkezt.bluetoothUtil.BluetoothAnalyze;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.utils.LogUtils;
import com.ralvalix.jkezt.utils.UnitConverter;

public final class YiChengAnalyzer extends BluetoothAnalyze {
    private BTBsData bsData = null;
    private byte[] bsValue;
    /**
     * Pairing counter for analyze: 0 means nothing is buffered, 1 means bsValue holds the first
     * half.
     */
    private int flag = 0;

    // A reading arrives in two packets; the first one is buffered until the second arrives
    public final BTBsData analyze(byte[] bytes) {
        if (this.bsData == null) {
            this.bsData = new BTBsData();
        }
        BTBsData result;
        if (this.flag == 0) {
            this.bsData.setType(10);
            // Keeps a reference to the caller's array, not a copy, so its contents must stay
            // unchanged until the second packet arrives.
            this.bsValue = bytes;
            this.flag++;
            LogUtils.log("YiChengBtAnalyze", "Value: " + this.bsValue.length);
            result = this.bsData;
        } else {
            this.flag = 0;
            byte[] first = this.bsValue;
            // Joins the buffered packet and the new one; for example, 10 + 10 bytes give a 20-byte
            // array with the first packet at indexes 0 to 9.
            byte[] combined = new byte[(first.length + bytes.length)];
            System.arraycopy(first, 0, combined, 0, first.length);
            System.arraycopy(bytes, 0, combined, first.length, bytes.length);
            this.bsValue = combined;
            byte[] packet = this.bsValue;
            if (this.bsData == null) {
                this.bsData = new BTBsData();
            }
            String hex;
            if (packet == null || packet.length <= 0) {
                hex = "";
            } else {
                StringBuilder stringBuilder = new StringBuilder(packet.length);
                for (byte value : packet) {
                    // Each byte becomes two uppercase hex digits, so bytes 0x4F, 0x06 log as
                    // "0x4F06".
                    stringBuilder.append(String.format("%02X", value));
                }
                hex = "0x" + stringBuilder.toString();
            }
            LogUtils.log("YiChengBtAnalyze", "mAsciiValue " + hex);
            this.bsData = parse(this.bsValue, 0);
            result = this.bsData;
        }
        return result;
    }

    public final BTBsData analyzeRaw(byte[] bytes) {
        if (this.bsData == null) {
            this.bsData = new BTBsData();
        }
        if (this.bsData == null) {
            this.bsData = new BTBsData();
        }
        String hex;
        if (bytes == null || bytes.length <= 0) {
            hex = "";
        } else {
            StringBuilder stringBuilder = new StringBuilder(bytes.length);
            for (byte value : bytes) {
                stringBuilder.append(String.format("%02X", value));
            }
            hex = "0x" + stringBuilder.toString();
        }
        LogUtils.log("YiChengBtAnalyze", "mAsciiValue " + hex);
        // Source 1 shows up in the product mode as "9@1" for a valid reading, while analyze passes
        // 0.
        this.bsData = parse(bytes, 1);
        return this.bsData;

    }
    /**
     * Branches are tried in order, so a packet with header 79, 6 and a status of 1 to 5, -1 or -2
     * at bytes[9] is classified by that status even when bytes[7] is -2. Any exception, such as
     * from a reading packet shorter than 11 bytes, sets type 12.
     */
    private BTBsData parse(byte[] bytes,int sourceType){
        try {
            if (79 == bytes[0] && 6 == bytes[1] && 1 == bytes[9]) {
                this.bsData.setType(1);
            } else if (79 == bytes[0] && 6 == bytes[1] && 2 == bytes[9]) {
                this.bsData.setType(2);
            } else if (79 == bytes[0] && 6 == bytes[1] && 3 == bytes[9]) {
                this.bsData.setType(3);
            } else if (79 == bytes[0] && 6 == bytes[1] && 4 == bytes[9]) {
                this.bsData.setType(4);
            } else if (79 == bytes[0] && 6 == bytes[1] && 5 == bytes[9]) {
                this.bsData.setType(5);
            } else if (79 == bytes[0] && 6 == bytes[1] && -1 == bytes[9]) {
                this.bsData.setType(6);
            } else if (79 == bytes[0] && 6 == bytes[1] && -2 == bytes[9]) {
                this.bsData.setType(7);
            } else if (81 == bytes[0] && 6 == bytes[1]) {
                // The reading in tenths comes from bytes[9] and bytes[10]. It is stored even
                // outside the 1.1 to 33.3 range, where type 8 or 9 is set instead of 0 and the
                // device fields are left as they were.
                float value = (float) (UnitConverter.bytesToInt(bytes[9], bytes[10]) / 10.0d);
                this.bsData.setBsResult(UnitConverter.parseFloat(UnitConverter.formatFloat(value)));
                if (value < 1.1d) {
                    this.bsData.setType(8);
                } else if (value > 33.3d) {
                    this.bsData.setType(9);
                } else {
                    this.bsData.setType(0);
                    this.bsData.setCommMode(2);
                    this.bsData.setFac(9);
                    this.bsData.setMeaMode(1);
                    this.bsData.setRealRec(1);
                    this.bsData.setProductMode("9@" + sourceType);
                }
            } else if (79 == bytes[0] && 6 == bytes[1] && -2 == bytes[7]) {
                this.bsData.setType(11);
            } else {
                this.bsData.setType(100);
            }
        } catch (Exception e) {
            this.bsData.setType(12);
        }
        return this.bsData;
    }
    public static String getTypeMessage(BTBsData data) {
        // Types with no listed message, such as 0, 10, 12 and 100, fall back to the generic error
        // text.
        String str = "错误，请重新测量";
        if (1 == data.getType()) {
            str = "开始测量";
        } else if (2 == data.getType()) {
            str = "请核对校正码";
        } else if (3 == data.getType()) {
            str = "请插入试纸";
        } else if (4 == data.getType()) {
            str = "请吸血";
        } else if (5 == data.getType()) {
            str = "倒计时开始";
        } else if (6 == data.getType()) {
            str = "错误";
        } else if (7 == data.getType()) {
            str = "等待结果";
        } else if (8 == data.getType()) {
            str = "血糖浓度低于1.1mmol/L";
        } else if (9 == data.getType()) {
            str = "血糖浓度高于33.3mmol/L";
        } else if (11 == data.getType()) {
            str = "设备已经关闭";
        }
        return str;
    }



}
