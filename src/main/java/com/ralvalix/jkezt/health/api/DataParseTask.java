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
    private final byte[] rawData;

    DataParseTask(HealthMeasureUIActivity activity, byte[] rawData) {
        this.activity = activity;
        this.rawData = rawData;
    }

    @Override
    public final void run() {
        if (AppConfig.sessionToken.contains("")) {
            if (this.activity.bpAnalyzerE == null) {
            	this.activity.bpAnalyzerE = new PgBpAnalyzer();
            }
            
            BTBpData bpData = this.activity.bpAnalyzerE.parse(this.rawData);
            this.activity.BtActionDataToHigh(bpData);
        } else if (AppConfig.sessionToken.contains("Yuwell BloodPressure")) {
            if (this.activity.bsAnalyzerL == null) {
            	this.activity.bsAnalyzerL = new YuWellAnalyzer();
            }

            BTBpData bpData = this.activity.bsAnalyzerL.analyzeBp(this.rawData);
            this.activity.BtActionDataToHigh(bpData);
        } else if (AppConfig.sessionToken.contains("")) {
            if (this.activity.bsAnalyzerH == null) {
            	this.activity.bsAnalyzerH = new RdeAnalyzer();
            }

            BTBpData bpData = this.activity.bsAnalyzerH.parse(this.rawData);
            this.activity.BtActionDataToHigh(bpData);
        } else if (AppConfig.sessionToken.contains("")) {
            if (this.activity.bsAnalyzerF == null) {
            	this.activity.bsAnalyzerF = new MbbBpAnalyzer();
            }
            
            BTBpData bpData = this.activity.bsAnalyzerF.parse(this.rawData);
            this.activity.BtActionDataToHigh(bpData);
        } else if (AppConfig.sessionToken.contains("eBlood-Pressure")) {
            if (this.activity.bsAnalyzerA == null) {
            	this.activity.bsAnalyzerA = new BpProtocolAnalyzer();
            }

            BTBpData bpData = this.activity.bsAnalyzerA.parse(this.rawData);
            this.activity.BtActionDataToHigh(bpData);
        } else if (AppConfig.sessionToken.contains("Bluetooth BP")) {
            if (this.activity.bsAnalyzerJ == null) {
            	this.activity.bsAnalyzerJ = new BpAnalyzer();
            }

            BTBpData bpData = this.activity.bsAnalyzerJ.analyze(this.rawData);
            this.activity.BtActionDataToHigh(bpData);
        } else if (AppConfig.sessionToken.contains("")) {
            if (this.activity.bsAnalyzerL == null) {
            	this.activity.bsAnalyzerL = new YuWellAnalyzer();
            }

            BTBsData bsData = this.activity.bsAnalyzerL.analyzeBs(this.rawData);
            this.activity.BtActionDataToHigh(bsData);
        } else if (AppConfig.sessionToken.contains("Sinocare")) {
            if (this.activity.bsAnalyzerI == null) {
            	this.activity.bsAnalyzerI = new BsAnalyzer();
            }

            BTBsData bsData = this.activity.bsAnalyzerI.analyze(this.rawData);
            this.activity.BtActionDataToHigh(bsData);
        } else if (AppConfig.sessionToken.contains("BeneCheck")) {
            if (this.activity.bsAnalyzerB == null) {
            	this.activity.bsAnalyzerB = new BsProtocolAnalyzer();
            }

            BTBsData bsData = this.activity.bsAnalyzerB.parse(this.rawData);
            this.activity.BtActionDataToHigh(bsData);
        } else if (AppConfig.sessionToken.contains("finltop")) {
            if (this.activity.bsAnalyzerK == null) {
            	this.activity.bsAnalyzerK = new YiChengAnalyzer();
            }

            BTBsData bsData = this.activity.bsAnalyzerK.analyzeRaw(this.rawData);
            this.activity.BtActionDataToHigh(bsData);
        } else if (AppConfig.sessionToken.contains("")) {
            if (this.activity.bsAnalyzerH == null) {
            	this.activity.bsAnalyzerH = new RdeAnalyzer();
            }

            BTBsData bsData = this.activity.bsAnalyzerH.parseBsData(this.rawData);
            this.activity.BtActionDataToHigh(bsData);
        }
    }
}
