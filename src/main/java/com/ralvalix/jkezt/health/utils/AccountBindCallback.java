/*
 * Handles the result of the registration started by JkezAPIMain.bindAccount. On CONNECT_200 or
 * CONNECT_201 it logs in with the stored account and the encoded, upper-cased password. On 601
 * ("partner does not exist") and 602 ("key error") it only logs, and it ignores every other state.
 */
package com.ralvalix.jkezt.health.utils;

import android.content.Context;

import com.ralvalix.jkezt.adapter.AccountRequests;
import com.ralvalix.jkezt.register.RegisterCallback;
import com.ralvalix.jkezt.utils.ConnectUtils;
import com.ralvalix.jkezt.utils.LogUtils;
import com.ralvalix.jkezt.utils.PasswordEncoder;

final class AccountBindCallback implements RegisterCallback {
    private final Context context;
    private final JkezAPIData data;

    AccountBindCallback(Context context, JkezAPIData data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public final void onConnectState(ConnectUtils.CONNECTSTATE state)
    {
        // Both codes take the same login path. The password passed on is the PasswordEncoder
        // output upper-cased, not the value held in JkezAPIData.
        if (state == ConnectUtils.CONNECTSTATE.CONNECT_200)
            AccountRequests.login(context, data.getAccount(), PasswordEncoder.encode(data.getPwd()).toUpperCase());
        else if (state == ConnectUtils.CONNECTSTATE.CONNECT_201)
            AccountRequests.login(context, data.getAccount(), PasswordEncoder.encode(data.getPwd()).toUpperCase());
        else if (state == ConnectUtils.CONNECTSTATE.CONNECT_601)
        {
            LogUtils.log("JkezAPIMain", "合作方不存在");
        }
        else if (state == ConnectUtils.CONNECTSTATE.CONNECT_602)
        {
            LogUtils.log("JkezAPIMain", "密钥错误");
        }
    }
}
