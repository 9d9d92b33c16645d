/*
 * Keeps AppConfig.currentUser and the shared preferences in step for the user's login data.
 * saveLoginValues writes three login values to the preferences and then to memory.
 * restoreLoginInfo reloads the whole user from the preferences and fills in defaults for keys that
 * were never written. After a restart, currentUser reflects the saved values only once
 * restoreLoginInfo has run.
 */
package com.ralvalix.jkezt.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.configure.AppConfigure;
import com.ralvalix.jkezt.model.PrefKeys;

public final class LoginInfoAdapter {

    private static String TAG = "LoginInfoAdapter";
    /**
     * Created once when the class loads and shared by every instance.
     */
    private static Handler handler;

    /**
     * Used only by restoreLoginInfo; the static saveLoginValues takes its own context.
     */
    private Context context;

    public LoginInfoAdapter(Context context) {
        super();
        this.context = context;
    }

    static {
        handler = new LoginInfoHandler();
    }
    
    
    public static void saveLoginValues(
            final Context context,
            final int loginid, 
            final int loginstate, 
            final int devicestate
    ) {
        
        // The preferences are committed synchronously first, then the same three values are set on
        // currentUser.
        final SharedPreferences preferences = context.getSharedPreferences(AppConfigure.PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = preferences.edit();
        
        
        prefsEditor.putInt(PrefKeys.LOGIN_ID, loginid);
        prefsEditor.putInt(PrefKeys.LOGIN_STATE, loginstate);
        prefsEditor.putInt(PrefKeys.DEVICE_STATE, devicestate);
        prefsEditor.commit();
        
        AppConfig.currentUser.setLoginId(loginid);
        AppConfig.currentUser.setLoginState(loginstate);
        AppConfig.currentUser.setDeviceState(devicestate);
    }

    
    public void restoreLoginInfo() {
        
        final SharedPreferences preferences = context.getSharedPreferences(AppConfigure.PREFS_NAME, Context.MODE_PRIVATE);
        
        // Id and login number are written by AutoRegisterCallback or LoginCallback, so they
        // restore as null until one of them has succeeded.
        AppConfig.currentUser.setId(preferences.getString(PrefKeys.USER_ID, null));
        // A missing name falls back to the fixed demo label.
        AppConfig.currentUser.setName(preferences.getString(PrefKeys.USER_NAME, "演示用户"));
        AppConfig.currentUser.setLoginNo(preferences.getString(PrefKeys.LOGIN_NO, null));
        AppConfig.currentUser.setPassword(preferences.getString(PrefKeys.PASSWORD, null));
        // These defaults apply only when saveLoginValues has never run: login id 1, login state
        // 170 and, below, device state 20.
        AppConfig.currentUser.setLoginId(preferences.getInt(PrefKeys.LOGIN_ID, 1));
        AppConfig.currentUser.setBloodType(preferences.getString(PrefKeys.BLOOD_TYPE, "O"));
        AppConfig.currentUser.setLoginState(preferences.getInt(PrefKeys.LOGIN_STATE, 170));
        AppConfig.currentUser.setBirthday(preferences.getString(PrefKeys.BIRTHDAY, null));
        AppConfig.currentUser.setPhone(preferences.getString(PrefKeys.PHONE, null));
        AppConfig.currentUser.setEmail(preferences.getString(PrefKeys.EMAIL, null));
        AppConfig.currentUser.setAddress(preferences.getString(PrefKeys.ADDRESS, null));
        AppConfig.currentUser.setIdCard(preferences.getString(PrefKeys.ID_CARD, null));
        AppConfig.currentUser.setDeviceState(preferences.getInt(PrefKeys.DEVICE_STATE, 20));
        AppConfig.currentUser.setUserType(preferences.getInt(PrefKeys.USER_TYPE, 0));
        // The delete button is shown unless false was stored.
        AppConfig.currentUser.setShowDeleteButton(preferences.getBoolean(PrefKeys.SHOW_DELETE_BUTTON, true));
        AppConfig.currentUser.setPhoneModel(preferences.getString(PrefKeys.PHONE_MODEL, null));
        AppConfig.currentUser.setUpgradeVersionCode(preferences.getInt(PrefKeys.UPGRADE_VERSION_CODE, 0));
    }
}
