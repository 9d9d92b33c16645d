/*
 * Stand-in for the WeChat open SDK (no registry serves it, and no WeChat app is here): receives what
 * IWXAPI.handleIntent reads from WeChat's answer.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
