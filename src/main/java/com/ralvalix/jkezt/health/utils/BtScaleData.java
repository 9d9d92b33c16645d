package com.ralvalix.jkezt.health.utils;

import java.io.Serializable;

/**
 * Serializable holder for a body-scale reading. Every body measure is stored as a String, so
 * callers parse them themselves, and each is null until set. It also carries two fixed eight-byte
 * arrays shared through static fields.
 */
public class BtScaleData implements Serializable {
    /**
     * Its own field, separate from type; no code here ties the two together.
     */
    private HealthMeasureState state;
    private String errtext;
    /**
     * type and mesStr are package-private, so any class in com.ralvalix.jkezt.health.utils can
     * write them directly without using the setters.
     */
    int type = 0;
    /**
     * Starts null, and getMesStr returns null until it is set.
     */
    String mesStr = null;
    /**
     * Held as text exactly as given to the setter; nothing here checks or converts the format.
     */
    private String weight;
    private String bodyfat;
    private String bodywater;
    private String visceralfat;
    private String muscle;
    private String bmi;
    private String bmr;
    private String bone;
    private String level;
    /**
     * Starts at 1, like fac, meaMode and realRec, matching the defaults in BTBpData and BTBsData.
     */
    private int commMode = 1;
    private String productMode;
    private int fac = 1;
    private int meaMode = 1;
    private int realRec = 1;


    /**
     * final fixes only the reference. The bytes stay writable and are shared by every user of the
     * class, so callers must not write into them.
     */
    public static final byte[] openbuf = new byte[]{-2, 3, 1, 0, -86, 25, 1, -80};
    public static final byte[] closebuf = new byte[]{-3, 53, 0, 0, 0, 0, 0, 53};

    public String getBmi() {
        return bmi;
    }

    public String getBmr() {
        return bmr;
    }

    public String getBodyfat() {
        return bodyfat;
    }

    public String getBodywater() {
        return bodywater;
    }

    public String getBone() {
        return bone;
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

    public String getLevel() {
        return level;
    }

    public int getMeaMode() {
        return meaMode;
    }

    public String getMesStr() {
        return mesStr;
    }

    public String getMuscle() {
        return muscle;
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

    public String getVisceralfat() {
        return visceralfat;
    }

    public String getWeight() {
        return weight;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public void setBodyfat(String bodyfat) {
        this.bodyfat = bodyfat;
    }

    public void setBodywater(String bodywater) {
        this.bodywater = bodywater;
    }

    public void setBone(String bone) {
        this.bone = bone;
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

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMeaMode(int meaMode) {
        this.meaMode = meaMode;
    }

    public void setMesStr(String mesStr) {
        this.mesStr = mesStr;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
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

    public void setVisceralfat(String visceralfat) {
        this.visceralfat = visceralfat;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
