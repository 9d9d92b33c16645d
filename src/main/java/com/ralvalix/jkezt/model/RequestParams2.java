/*
 * Plain holder of parsing keys. Every field stays null until set, and RegisterManager sets only
 * successKey, leaving both key arrays null.
 */
package com.ralvalix.jkezt.model;

/**
 * 告诉 ConnectUtils 如何解析应答 XML：列表标签、列表中的字段标签、结果码标签
 */
public class RequestParams2 {
    private String[] dataKeys;
    private String[] fieldKeys;
    private String successKey;

    public String[] getDataKeys() {
        return dataKeys;
    }

    public String[] getFieldKeys() {
        return fieldKeys;
    }

    public String getSuccessKey() {
        return successKey;
    }

    /**
     * Stores the array reference it is given, so later changes to that array show through the
     * getter.
     */
    public void setDataKeys(String[] dataKeys) {
        this.dataKeys = dataKeys;
    }

    public void setFieldKeys(String[] fieldKeys) {
        this.fieldKeys = fieldKeys;
    }

    public void setSuccessKey(String successKey) {
        this.successKey = successKey;
    }
}
