/*
 * Callback that receives the ConnectUtils connection state of a server reply.
 */
package com.ralvalix.jkezt.adapter;

import com.ralvalix.jkezt.utils.ConnectUtils;

/**
 * 服务器应答的状态回调
 */
public interface ConnectStateCallback {
    void onConnectState(ConnectUtils.CONNECTSTATE state);
}
