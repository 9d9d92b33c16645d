/*
 * Handles the login reply. On code 200 it copies id and mo from the first returned entry into
 * AppConfig.currentUser and the shared preferences. It uses the same keys as auto-registration, so
 * a successful login replaces the auto-registered identity. Failures are only logged.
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

final class LoginCallback implements HttpCallback {
    
    private final Context context;
    
    
	LoginCallback(Context context) {
        super();
        this.context = context;
    }


    @Override
    public void onError() {
        LogUtils.log("AppKeyAdapter" , "error..");
    }
    
    @Override
    public void onSuccess(ResponseResult result) {
        // The list is fetched before the code is checked, but it is indexed only once the code is
        // 200.
        @SuppressWarnings("unchecked")
        List<KeyValueStore> list = result.getList();
        
        String return_result = result.getCode();
        
        if (return_result != null) {
            if (return_result.equals("200")) {
                KeyValueStore kvs = list.get(0);
                String _id = kvs.getValue("id");
                // The phone number returned as mo is stored as the login number.
                String _mo = kvs.getValue("mo");
                
                AppConfig.currentUser.setId(_id);//id
                AppConfig.currentUser.setLoginNo(_mo);//mo
                
                SharedPreferences preferences = context.getSharedPreferences(
                        AppConfigure.PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = preferences.edit();

                prefsEditor.putString(PrefKeys.USER_ID, _id);
                prefsEditor.putString(PrefKeys.LOGIN_NO, _mo);

                // commit blocks until the preferences are written.
                prefsEditor.commit();
            }
        }
    }
	
	
}
