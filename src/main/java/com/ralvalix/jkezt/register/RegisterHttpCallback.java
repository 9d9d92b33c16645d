/*
 * Adapts HttpCallback to RegisterCallback, so each outcome of the register request reaches the
 * caller as a single CONNECTSTATE.
 */
package com.ralvalix.jkezt.register;

import com.ralvalix.jkezt.model.ResponseResult;
import com.ralvalix.jkezt.nozzle.HttpCallback;
import com.ralvalix.jkezt.utils.ConnectUtils.CONNECTSTATE;

/**
 * 把注册应答的结果码 200、201、601、602 转成 CONNECTSTATE；失败、没有结果码或其他结果码为 CONNECT_ERROR
 */
final class RegisterHttpCallback implements HttpCallback {

    private final RegisterCallback callback;

    RegisterHttpCallback(RegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError() {
        callback.onConnectState(CONNECTSTATE.CONNECT_ERROR);
    }

    @Override
    public final void onSuccess(ResponseResult result) {
        String code = result.getCode();
        // Starts as CONNECT_ERROR so that a null code or any code outside the four listed falls
        // through to it; e.g. "500" gives CONNECT_ERROR.
        CONNECTSTATE state = CONNECTSTATE.CONNECT_ERROR;
        // Comparing from the literal side keeps a null code from throwing.
        if ("200".equals(code)) {
            state = CONNECTSTATE.CONNECT_200;
        } else if ("201".equals(code)) {
            state = CONNECTSTATE.CONNECT_201;
        } else if ("601".equals(code)) {
            state = CONNECTSTATE.CONNECT_601;
        } else if ("602".equals(code)) {
            state = CONNECTSTATE.CONNECT_602;
        }
        callback.onConnectState(state);
    }
}
