/*
 * Serializable holder for one blood-sugar reading. The dispatchers branch on type, upload type 0
 * results and set errtext for out-of-range results.
 */
package com.ralvalix.jkezt.health.utils;

import java.io.Serializable;

public class BTBsData implements Serializable {
    /**
     * Defaults to 0.0f until set, so an unset result reads as zero, not as missing.
     */
    private float bsResult;
    /**
     * 0 is a valid result. In BpMeasureTimer.handleBs, 1 means below 1.1 mmol/L and 2 means above
     * 33.3 mmol/L; MeasureResultDispatcher handles only 0.
     */
    private int type = 0;
    private HealthMeasureState state;
    /**
     * Set only on handleBs's out-of-range paths; otherwise null.
     */
    private String errtext;
    private int commMode = 1;
    private String productMode;
    private int fac = 1;
    private int meaMode = 1;
    private int realRec = 1;
    /**
     * Null until set, like productMode.
     */
    private String meaProcess;

    public float getBsResult() {
        return bsResult;
    }

    public int getCommMode() {
        return commMode;
    }

    public String getErrtext() {
        return errtext;
    }

    public int getFac() {
        return fac;
    }

    public int getMeaMode() {
        return meaMode;
    }

    public String getMeaProcess() {
        return meaProcess;
    }

    public String getProductMode() {
        return productMode;
    }

    public int getRealRec() {
        return realRec;
    }

    public HealthMeasureState getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public void setBsResult(float bsResult) {
        this.bsResult = bsResult;
    }

    public void setCommMode(int commMode) {
        this.commMode = commMode;
    }

    public void setErrtext(String errtext) {
        this.errtext = errtext;
    }

    public void setFac(int fac) {
        this.fac = fac;
    }

    public void setMeaMode(int meaMode) {
        this.meaMode = meaMode;
    }

    public void setMeaProcess(String meaProcess) {
        this.meaProcess = meaProcess;
    }

    public void setProductMode(String productMode) {
        this.productMode = productMode;
    }

    public void setRealRec(int realRec) {
        this.realRec = realRec;
    }

    public void setState(HealthMeasureState state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }
}
