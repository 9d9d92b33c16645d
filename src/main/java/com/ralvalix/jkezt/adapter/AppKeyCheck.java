/*
 * Asks the server to check the app key against a caller-supplied comark and the package name, and
 * reports the outcome to a ConnectStateCallback through ConnectCallback.
 */
package com.ralvalix.jkezt.adapter;

import android.content.Context;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.model.RequestParams2;
import com.ralvalix.jkezt.nozzle.HttpCallback;
import com.ralvalix.jkezt.utils.AppVersionUtils;
import com.ralvalix.jkezt.utils.ConnectUtils;
import com.ralvalix.jkezt.utils.LogUtils;
import com.ralvalix.jkezt.utils.NetworkUtils;

public final class AppKeyCheck {
    
    public static void checkAppKey(
            final Context context,
            final String comark,
            final ConnectStateCallback callback
    ) {
        boolean isNetConnect = NetworkUtils.isNetworkAvailable(context);
        // With no network nothing is sent and the callback is never invoked, so the caller gets no
        // state at all in that case.
        if (isNetConnect) {
            
            String url = "http://"+AppConfig.serverHost+AppConfig.serverPort+"/jkezapp/checkAppkey";
            final StringBuilder sb = new StringBuilder();
            // comark is sent unencoded, and the full query, including it, is logged below.
            sb.append("comark=").append(comark);
            sb.append("&appkey=").append(AppVersionUtils.getAppKey(context));
            sb.append("&pkgname=").append(AppVersionUtils.getPackageName(context));
            sb.append("&cmid=").append(AppConfig.productCode);
            sb.append("&csid=").append(AppConfig.channelCode);
            sb.append("&vs=").append(AppConfig.clientVersion);
            
            
            LogUtils.log("AppKeyAdapter" , "URL:"+url+"?"+sb.toString());
            
            final RequestParams2 httpParams = new RequestParams2();
            // Only a success key is set, because ConnectCallback reads just the result code.
            httpParams.setSuccessKey("success");
            
            HttpCallback httpCallback = new ConnectCallback(callback);
            ConnectUtils.sendRequest(url, sb.toString(), httpParams, httpCallback);
        }
    }

}
