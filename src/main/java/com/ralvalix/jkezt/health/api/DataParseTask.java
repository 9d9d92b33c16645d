/*
 * Turns one raw packet from the connected device into a measurement object and hands it to the
 * activity. The parser is picked by testing AppConfig.deviceName against a fixed series of name
 * fragments, and the first test that matches wins. Each parser is created on first use and stored
 * on the activity, so later packets reuse the same instance and any state it keeps. The first six
 * branches yield BTBpData and the last five BTBsData, and every branch delivers its result through
 * BtActionDataToHigh. When no test matches, the packet is dropped.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.analyze.BpAnalyzer;
import com.ralvalix.jkezt.analyze.BpProtocolAnalyzer;
import com.ralvalix.jkezt.analyze.BsAnalyzer;
import com.ralvalix.jkezt.analyze.BsProtocolAnalyzer;
import com.ralvalix.jkezt.analyze.MbbBpAnalyzer;
import com.ralvalix.jkezt.analyze.PgBpAnalyzer;
import com.ralvalix.jkezt.analyze.RdeAnalyzer;
import com.ralvalix.jkezt.analyze.YiChengAnalyzer;
import com.ralvalix.jkezt.analyze.YuWellAnalyzer;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;

final class DataParseTask implements Runnable {
    final HealthMeasureUIActivity activity;
    /**
     * The array is kept by reference, not copied, and passed unchanged to whichever parser is
     * chosen.
     */
    private final byte[] rawData;

    DataParseTask(HealthMeasureUIActivity activity, byte[] rawData) {
        this.activity = activity;
        this.rawData = rawData;
    }

    @Override
    public final void run() {
        // The order of these tests decides the parser: a name containing fragments from several
        // branches is handled only by the earliest of them.
        if (AppConfig.deviceName.contains("")) {
            if (this.activity.pgBpAnalyzer == null) {
            	this.activity.pgBpAnalyzer = new PgBpAnalyzer();
            }
            
            BTBpData bpData = this.activity.pgBpAnalyzer.parse(this.rawData);
            this.activity.BtActionDataToHigh(bpData);
        } else if (AppConfig.deviceName.contains("Yuwell BloodPressure")) {
            if (this.activity.yuWellAnalyzer == null) {
            	this.activity.yuWellAnalyzer = new YuWellAnalyzer();
            }

            BTBpData bpData = this.activity.yuWellAnalyzer.analyzeBp(this.rawData);
            this.activity.BtActionDataToHigh(bpData);
        } else if (AppConfig.deviceName.contains("")) {
            // rdeAnalyzer is likewise shared with the final branch, which calls parseBsData on the
            // same instance.
            if (this.activity.rdeAnalyzer == null) {
            	this.activity.rdeAnalyzer = new RdeAnalyzer();
            }

            BTBpData bpData = this.activity.rdeAnalyzer.parse(this.rawData);
            this.activity.BtActionDataToHigh(bpData);
        } else if (AppConfig.deviceName.contains("")) {
            if (this.activity.mbbBpAnalyzer == null) {
            	this.activity.mbbBpAnalyzer = new MbbBpAnalyzer();
            }
            
            BTBpData bpData = this.activity.mbbBpAnalyzer.parse(this.rawData);
            this.activity.BtActionDataToHigh(bpData);
        } else if (AppConfig.deviceName.contains("eBlood-Pressure")) {
            if (this.activity.bpProtocolAnalyzer == null) {
            	this.activity.bpProtocolAnalyzer = new BpProtocolAnalyzer();
            }

            BTBpData bpData = this.activity.bpProtocolAnalyzer.parse(this.rawData);
            this.activity.BtActionDataToHigh(bpData);
        } else if (AppConfig.deviceName.contains("Bluetooth BP")) {
            if (this.activity.bpAnalyzer == null) {
            	this.activity.bpAnalyzer = new BpAnalyzer();
            }

            // This parser's method is analyze rather than parse. Each parser has its own entry
            // point, so swapping analyzers also means changing the call.
            BTBpData bpData = this.activity.bpAnalyzer.analyze(this.rawData);
            this.activity.BtActionDataToHigh(bpData);
        } else if (AppConfig.deviceName.contains("")) {
            if (this.activity.yuWellAnalyzer == null) {
            	this.activity.yuWellAnalyzer = new YuWellAnalyzer();
            }

            BTBsData bsData = this.activity.yuWellAnalyzer.analyzeBs(this.rawData);
            this.activity.BtActionDataToHigh(bsData);
        } else if (AppConfig.deviceName.contains("Sinocare")) {
            if (this.activity.bsAnalyzer == null) {
            	this.activity.bsAnalyzer = new BsAnalyzer();
            }

            BTBsData bsData = this.activity.bsAnalyzer.analyze(this.rawData);
            this.activity.BtActionDataToHigh(bsData);
        } else if (AppConfig.deviceName.contains("BeneCheck")) {
            if (this.activity.bsProtocolAnalyzer == null) {
            	this.activity.bsProtocolAnalyzer = new BsProtocolAnalyzer();
            }

            BTBsData bsData = this.activity.bsProtocolAnalyzer.parse(this.rawData);
            this.activity.BtActionDataToHigh(bsData);
        } else if (AppConfig.deviceName.contains("finltop")) {
            if (this.activity.yiChengAnalyzer == null) {
            	this.activity.yiChengAnalyzer = new YiChengAnalyzer();
            }

            // This branch reads the packet through analyzeRaw.
            BTBsData bsData = this.activity.yiChengAnalyzer.analyzeRaw(this.rawData);
            this.activity.BtActionDataToHigh(bsData);
        } else if (AppConfig.deviceName.contains("")) {
            if (this.activity.rdeAnalyzer == null) {
            	this.activity.rdeAnalyzer = new RdeAnalyzer();
            }

            BTBsData bsData = this.activity.rdeAnalyzer.parseBsData(this.rawData);
            this.activity.BtActionDataToHigh(bsData);
        }
    }
}
