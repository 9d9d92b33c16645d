/*
 * Receives the outcome of a ConnectUtils request; code in onSuccess must still check the result
 * code itself.
 */
package com.ralvalix.jkezt.nozzle;

import com.ralvalix.jkezt.model.ResponseResult;

/**
 * ConnectUtils 请求的回调，在主线程执行：onSuccess 收到并解析了应答（不论结果码），onError 请求或解析失败
 */
public interface HttpCallback {
    void onError();

    void onSuccess(ResponseResult result);
}
