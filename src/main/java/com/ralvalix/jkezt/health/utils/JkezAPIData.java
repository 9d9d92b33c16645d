/*
 * Serializable account details passed to JkezAPIMain.bindAccount. Binding requires a non-null,
 * non-empty account and pwd; AccountBindCallback later logs in with the account and the encoded
 * pwd.
 */
package com.ralvalix.jkezt.health.utils;

import java.io.Serializable;

public class JkezAPIData implements Serializable {
    private String account;
    /**
     * Held as given. It is encoded only at login time in AccountBindCallback.
     */
    private String pwd;
    private String name;
    private int sex;
    private String companymark;
    private String messageUrl;

    public String getAccount() {
        return account;
    }

    public String getCompanymark() {
        return companymark;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }

    public int getSex() {
        return sex;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCompanymark(String companymark) {
        this.companymark = companymark;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * A fixed string constant, not per-instance data, so it is not serialized with the object.
     */
    public static final String KEY = "CustData";
}
