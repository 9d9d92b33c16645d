package com.ralvalix.jkezt.register;

import com.ralvalix.jkezt.adapter.ConnectStateCallback;

/**
 * 账号注册的应答回调，与 ConnectStateCallback 相同
 */
public interface RegisterCallback extends ConnectStateCallback {
}
