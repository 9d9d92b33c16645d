/*
 * Stand-in for the Weibo SDK (no registry serves it, and no Weibo app is here). registerApp and sendRequest deliver
 * nothing and report false; sendRequest only keeps the request in lastRequest, so a test can see what the app handed
 * over. handleWeiboResponse reads Weibo's answer from the intent that starts the app's share result screen:
 * EXTRA_ERR_CODE (WBConstants.ErrorCode); without it there is no answer and the handler is not called.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	public static final String EXTRA_ERR_CODE = "weibo.errCode";

	/** The last request handed to sendRequest. */
	public static volatile BaseRequest lastRequest;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return false;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				lastRequest = request;
				return false;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				handler.onResponse(response);
				return true;
			}
		};
	}
}
