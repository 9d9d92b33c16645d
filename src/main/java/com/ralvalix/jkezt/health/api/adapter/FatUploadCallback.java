/*
 * HttpCallback that HealthApiAdapter.uploadBodyFatData passes to ConnectUtils.sendRequest; both
 * outcomes are only logged, and the ResponseResult received on success is ignored.
 */
package com.ralvalix.jkezt.health.api.adapter;

import com.ralvalix.jkezt.model.ResponseResult;
import com.ralvalix.jkezt.nozzle.HttpCallback;
import com.ralvalix.jkezt.utils.LogUtils;

final class FatUploadCallback implements HttpCallback {
    @Override
    public final void onError() {
        LogUtils.log("HealthApiAdapter", "upload fat data error..");
    }

    @Override
    public final void onSuccess(ResponseResult data) {
        LogUtils.log("HealthApiAdapter", "upload fat data success..");
    }
}
