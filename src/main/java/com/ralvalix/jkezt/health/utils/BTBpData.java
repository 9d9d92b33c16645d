package com.ralvalix.jkezt.health.utils;

import java.io.Serializable;

/**
 * Serializable holder for one blood-pressure reading. The dispatchers branch on type and err and
 * write errtext before handing the object to listeners. Its numeric fields default to 0, and its
 * mode fields default to 1.
 */
public class BTBpData implements Serializable {
    private int hret = 0;
    private int lret = 0;
    private int heart = 0;
    private int pressure = 0;
    /**
     * The meaning depends on the caller: 1 and 2 in BpMeasureTimer, 0 to 3 in BpResultDispatcher,
     * and 0 to 4 in MeasureResultDispatcher.
     */
    private int type = 0;
    /**
     * The dispatchers pass the state as a separate listener argument and do not set this field.
     */
    private HealthMeasureState state;
    /**
     * Null until an error path or TimeoutHandler sets it. Each error path overwrites it.
     */
    private String errtext;
    /**
     * Read only when type is 3. The same code maps to different messages in the two dispatchers;
     * for example, 1 means cuff not fitted in one and pumping over 15 s in the other.
     */
    private int err = 0;
    /**
     * commMode, fac, meaMode and realRec all start at 1 rather than 0.
     */
    private int commMode = 1;
    private String productMode;
    private int fac = 1;
    private int meaMode = 1;
    private int realRec = 1;

    public int getCommMode() {
        return commMode;
    }

    public int getErr() {
        return err;
    }

    public String getErrtext() {
        return errtext;
    }

    public int getFac() {
        return fac;
    }

    public int getHeart() {
        return heart;
    }

    public int getHret() {
        return hret;
    }

    public int getLret() {
        return lret;
    }

    public int getMeaMode() {
        return meaMode;
    }

    public int getPressure() {
        return pressure;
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

    public void setCommMode(int commMode) {
        this.commMode = commMode;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public void setErrtext(String errtext) {
        this.errtext = errtext;
    }

    public void setFac(int fac) {
        this.fac = fac;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public void setHret(int hret) {
        this.hret = hret;
    }

    public void setLret(int lret) {
        this.lret = lret;
    }

    public void setMeaMode(int meaMode) {
        this.meaMode = meaMode;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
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
