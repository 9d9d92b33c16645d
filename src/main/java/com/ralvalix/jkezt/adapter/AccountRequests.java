/*
 * Builds and sends the two account requests, device auto-registration and phone-number login, as
 * query strings passed to ConnectUtils.sendRequest. Each method assembles the body in a
 * StringBuilder. It describes in a RequestParams2 which response section, fields and success flag
 * to read. It hands the reply to a callback that stores the returned user id and login number in
 * AppConfig.currentUser and the shared preferences. Both build the URL from AppConfig.serverHost
 * followed directly by AppConfig.serverPort, so any colon must be part of the port value.
 */
package com.ralvalix.jkezt.adapter;

import android.content.Context;
import android.net.Uri;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.model.RequestParams2;
import com.ralvalix.jkezt.nozzle.HttpCallback;
import com.ralvalix.jkezt.utils.AppVersionUtils;
import com.ralvalix.jkezt.utils.ConnectUtils;
import com.ralvalix.jkezt.utils.LogUtils;
import com.ralvalix.jkezt.utils.PhoneInfo;

public final class AccountRequests {
    
	/**
	 * Sends device and SIM details so the server can create an account without user input;
	 * AutoRegisterCallback handles the reply.
	 */
	public static void autoRegister(final Context context){
		
		PhoneInfo phoneInfo = new PhoneInfo(context);
		
		String url = "http://"+AppConfig.serverHost+AppConfig.serverPort+"/jkezapp/autoregister";
		final StringBuilder sb = new StringBuilder();
		sb.append("ver=").append(AppVersionUtils.getVersionName(context));
        sb.append("&chn=").append(AppVersionUtils.getChannel(context));
        
        String loc = AppVersionUtils.getLocation(context);
        // A missing value is sent as the literal NO rather than left empty, and the same rule
        // applies to imei, imsi, iccid and mac below. None of the values in this method go through
        // Uri.encode, unlike in login.
        if(loc == null){
        	sb.append("&loc=NO");
        } else {
        	sb.append("&loc=").append(loc);
        }
        
        sb.append("&dtype=").append(AppVersionUtils.getDeviceType());
        sb.append("&net=").append(AppVersionUtils.getNetworkType(context));
        
        String imei = phoneInfo.getImei();
        if(imei == null){
        	sb.append("&imei=NO");
        } else {
        	sb.append("&imei=").append(imei);
        }
        
        String imsi = phoneInfo.getImsi();
        if(imsi == null){
        	sb.append("&imsi=NO");
        } else {
        	sb.append("&imsi=").append(imsi);
        }
        
        sb.append("&width=").append(AppVersionUtils.getScreenWidth(context));
        sb.append("&height=").append(AppVersionUtils.getScreenHeight(context));
        
        String iccid = AppVersionUtils.getIccid(context);
        if(iccid == null){
        	sb.append("&iccid=NO");
        } else {
        	sb.append("&iccid=").append(iccid);
        }
         
        String mac = AppVersionUtils.getMacAddress(context);
        if(mac == null){
        	sb.append("&mac=NO");
        } else {
        	sb.append("&mac=").append(mac);
        }
        
		sb.append("&sysver=").append(AppVersionUtils.getSystemVersion());
		
		sb.append("&cmid=").append(AppConfig.productCode);
		sb.append("&csid=").append(AppConfig.channelCode);
		sb.append("&vs=").append(AppConfig.clientVersion);
        // A netType of 1 sends JKEZ-CLSDK; every other value, including 0, sends IOS.
        if(AppConfig.netType == 1){
            sb.append("&logintype=JKEZ-CLSDK");
        }else{
            sb.append("&logintype=IOS");
        }
		
		sb.append("&appkey=").append(AppVersionUtils.getAppKey(context));
		sb.append("&lac=").append(phoneInfo.getLac());
        sb.append("&cid=").append(phoneInfo.getCid());
		// Latitude and longitude are always sent as 0.
		sb.append("&lat=").append("0");
		sb.append("&lng=").append("0");
		
		// Only the URL is logged here, not the body that carries the device identifiers.
		LogUtils.log("AppKeyAdapter" , "URL:"+url);
		
		final RequestParams2 httpParams = new RequestParams2();
        // The field keys match what AutoRegisterCallback reads from the first entry of the
        // returned list.
        httpParams.setDataKeys(new String[]{"info"});
        httpParams.setFieldKeys(new String[]{"id", "loginno"});
        httpParams.setSuccessKey("success");
        
		HttpCallback httpCallback = new AutoRegisterCallback(context);
		ConnectUtils.sendRequest(url, sb.toString(), httpParams, httpCallback);
				
	}
	
	/**
	 * Signs in with a phone number and password; LoginCallback receives the reply.
	 */
	public static void login(final Context context,String mo, String psd) {
        
        PhoneInfo phoneInfo = new PhoneInfo(context);
        
        String url = "http://"+AppConfig.serverHost+AppConfig.serverPort+"/jkezapp/login";
        final StringBuilder sb = new StringBuilder();
        
        // Both credentials are encoded, so an ampersand or equals sign in them cannot split the
        // query; this also means the masking replace below can only match the real psd field.
        sb.append("mo=").append(Uri.encode(mo));
        sb.append("&psd=").append(Uri.encode(psd));
        
        sb.append("&cmid=").append(AppConfig.productCode);
        sb.append("&csid=").append(AppConfig.channelCode);
        sb.append("&vs=").append(AppConfig.clientVersion);
        // The raw numeric netType is sent here under loginType, not the text label that
        // autoRegister derives from it.
        sb.append("&loginType=").append(AppConfig.netType);
        sb.append("&lac=").append(phoneInfo.getLac());
        sb.append("&cid=").append(phoneInfo.getCid());
        
        // the password is masked in the log
        LogUtils.log("AppKeyAdapter" , "URL:"+url+"?"+sb.toString().replace("&psd="+Uri.encode(psd), "&psd=***"));
        
        final RequestParams2 httpParams = new RequestParams2();
        httpParams.setDataKeys(new String[]{"userinfo"});
        // id and mo are the fields LoginCallback reads back from the first userinfo entry.
        httpParams.setFieldKeys(new String[]{"id", "mo"});
        httpParams.setSuccessKey("success");
        
        HttpCallback httpCallback = new LoginCallback(context);
        ConnectUtils.sendRequest(url, sb.toString(), httpParams, httpCallback);
    }
}
