/*
 * Builds a form-style request body from the account data and app configuration. It logs the body
 * with the password masked, then hands it to ConnectUtils, where RegisterHttpCallback translates
 * the reply.
 */
package com.ralvalix.jkezt.register;

import android.content.Context;
import android.net.Uri;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.utils.JkezAPIData;
import com.ralvalix.jkezt.model.RequestParams2;
import com.ralvalix.jkezt.utils.AppVersionUtils;
import com.ralvalix.jkezt.utils.ConnectUtils;
import com.ralvalix.jkezt.utils.LogUtils;
import com.ralvalix.jkezt.utils.PasswordEncoder;

/**
 * 合作方账号注册：把 JkezAPIData 中的账号提交到 /jkezapp/register，结果码交给 RegisterCallback
 */
public final class RegisterManager {

    public static void register(final Context context, final JkezAPIData data, final RegisterCallback callback) {

        // Host and port are joined with nothing between them, so any separator must already be
        // part of one of the two values.
        String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/jkezapp/register";
        final StringBuilder sb = new StringBuilder();
        // Only this encoded, upper-cased form of the password is sent, and the log masking looks
        // for this same string.
        String psd = PasswordEncoder.encode(data.getPwd()).toUpperCase();
        // Only the account goes through Uri.encode; the other values are appended exactly as they
        // are.
        sb.append("mo=").append(Uri.encode(data.getAccount()));
        sb.append("&psd=").append(psd);
        sb.append("&name=").append(data.getName());
        sb.append("&sex=").append(data.getSex());
        sb.append("&comark=").append(data.getCompanymark());
        sb.append("&msgurl=").append(data.getMessageUrl());
        sb.append("&appkey=").append(AppVersionUtils.getAppKey(context));
        sb.append("&cmid=").append(AppConfig.productCode);
        sb.append("&csid=").append(AppConfig.channelCode);
        sb.append("&vs=").append(AppConfig.clientVersion);

        // 日志中隐去密码
        LogUtils.log("RegisterManager", "URL:" + url + "?" + sb.toString().replace("&psd=" + psd, "&psd=***"));

        final RequestParams2 httpParams = new RequestParams2();
        // "success" names the tag whose text becomes ResponseResult.getCode, the value that
        // RegisterHttpCallback maps to a state.
        httpParams.setSuccessKey("success");

        ConnectUtils.sendRequest(url, sb.toString(), httpParams, new RegisterHttpCallback(callback));
    }
}
