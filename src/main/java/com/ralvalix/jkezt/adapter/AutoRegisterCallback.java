/*
 * Handles the auto-registration reply. On code 200 it takes id and loginno from the first returned
 * entry and sets them on AppConfig.currentUser. It also writes them to the shared preferences,
 * where LoginInfoAdapter.restoreLoginInfo reads them back. Errors are only logged.
 */
package com.ralvalix.jkezt.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.configure.AppConfigure;
import com.ralvalix.jkezt.model.PrefKeys;
import com.ralvalix.jkezt.model.ResponseResult;
import com.ralvalix.jkezt.nozzle.HttpCallback;
import com.ralvalix.jkezt.utils.LogUtils;
import com.ralvalix.jkezt.xml.KeyValueStore;

import java.util.List;

final class AutoRegisterCallback implements HttpCallback {
    
    /**
     * Needed only to reach the shared preferences once a reply arrives.
     */
    private final Context context;

    AutoRegisterCallback(Context context) {
        super();
        this.context = context;
    }


    
    @Override
    public void onError() {
        LogUtils.log("AppKeyAdapter" , "error..");
    }

    @Override
    public void onSuccess(final ResponseResult result) {
        LogUtils.log("AppKeyAdapter" , "success..");
        
        // A null code, or any code other than 200, leaves the current user and the preferences
        // untouched.
        if(result.getCode() != null){
            @SuppressWarnings("unchecked")
            List<KeyValueStore> list = result.getList();
            String return_result = result.getCode();

            if (return_result.equals("200")) {

                // A 200 reply must carry at least one entry in its list.
                final KeyValueStore kvs = list.get(0);
                LogUtils.log("AppKeyAdapter", "success..");
                final String id = kvs.getValue("id");
                final String loginno = kvs.getValue("loginno");

                AppConfig.currentUser.setId(id);//id
                AppConfig.currentUser.setLoginNo(loginno);

                // Writing to the preferences as well as to memory keeps the ids after the process
                // ends; commit writes synchronously on the calling thread.
                final SharedPreferences preferences = context.getSharedPreferences(
                        AppConfigure.PREFS_NAME, Context.MODE_PRIVATE);
                final SharedPreferences.Editor prefsEditor = preferences.edit();

                prefsEditor.putString(PrefKeys.USER_ID, id);
                prefsEditor.putString(PrefKeys.LOGIN_NO, loginno);

                prefsEditor.commit();
            }
        }
    }

}
