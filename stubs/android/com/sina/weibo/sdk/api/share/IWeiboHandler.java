/*
 * Stand-in for the Weibo SDK (no registry serves it, and no Weibo app is here): receives what
 * IWeiboShareAPI.handleWeiboResponse reads from Weibo's answer.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
