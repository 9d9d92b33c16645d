/*
 * Holds the current user's fields in memory next to the key strings they are stored under. Only
 * three int fields are read back, and each under other names: loginId as gender, loginState as
 * height, deviceState as age and as the scale's weight byte. The other setters only store values.
 * imsi has no setter here, so getImsi returns null for objects filled through this class.
 */
package com.ralvalix.jkezt.model;

/**
 * 当前用户，同时定义保存用户信息的 SharedPreferences 键名。
 * setId 保存的用户 id 由 getUserId 读出；JkezAPIMain.setUserInfo 保存的性别、身高、年龄
 * 分别存为 loginId、loginState、deviceState，由 getGender/getSex、getHeight、getAge/getWeight 读出。
 */
public class PrefKeys {

    /**
     * Key names for stored entries; renaming one makes values saved under the old name unreadable.
     */
    public static final String USER_ID = "user_id";
    public static final String LOGIN_NO = "login_no";
    public static final String USER_NAME = "user_name";
    public static final String PASSWORD = "password";
    public static final String LOGIN_ID = "login_id";
    public static final String BLOOD_TYPE = "blood_type";
    public static final String LOGIN_STATE = "login_state";
    public static final String BIRTHDAY = "birthday";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String ADDRESS = "address";
    public static final String ID_CARD = "id_card";
    public static final String DEVICE_STATE = "device_state";
    public static final String USER_TYPE = "user_type";
    public static final String SHOW_DELETE_BUTTON = "show_delete_button";
    public static final String PHONE_MODEL = "phone_model";
    public static final String UPGRADE_VERSION_CODE = "upgrade_version_code";

    /**
     * Fields stay null, 0 or false until their setters run.
     */
    private String userId;
    private String loginNo;
    private String name;
    private String password;
    /**
     * Holds gender, not a login id.
     */
    private int loginId;
    private String bloodType;
    /**
     * Holds height.
     */
    private int loginState;
    private String birthday;
    private String phone;
    private String email;
    private String address;
    private String idCard;
    /**
     * Holds age; getAge and getWeight both return it.
     */
    private int deviceState;
    private int userType;
    private boolean showDeleteButton;
    private String phoneModel;
    private int upgradeVersionCode;
    private String imsi;

    public String getUserId() {
        return userId;
    }

    public String getImsi() {
        return imsi;
    }

    /** 性别，setLoginId 保存的值 */
    public int getGender() {
        return loginId;
    }

    /** 性别，setLoginId 保存的值 */
    public int getSex() {
        // Same field as getGender, so the two always agree.
        return loginId;
    }

    /** 身高，setLoginState 保存的值 */
    public int getHeight() {
        return loginState;
    }

    /** 年龄，setDeviceState 保存的值 */
    public int getAge() {
        return deviceState;
    }

    /** 体重计配置命令第 5 字节所用的值，即 setDeviceState 保存的年龄 */
    public int getWeight() {
        return deviceState;
    }

    public void setId(String id) {
        this.userId = id;
    }

    public void setLoginNo(String loginNo) {
        this.loginNo = loginNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Stores gender despite the name; read back through getGender or getSex.
     */
    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    /**
     * Stores height; read back through getHeight.
     */
    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * Stores age; read back through getAge and getWeight.
     */
    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setShowDeleteButton(boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setUpgradeVersionCode(int upgradeVersionCode) {
        this.upgradeVersionCode = upgradeVersionCode;
    }
}
