/*
 * Adapts the Weibo SDK's authorization callbacks to the QQ-style listener, so Weibo results show
 * the same toasts. A completed Weibo login maps to onComplete and an SDK exception maps to
 * onError.
 */
package com.meltetor.thirdlistener;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONObject;

/**
 * 微博授权回调监听，与QQ授权一样以提示显示授权结果，取消时的提示沿用onCancel
 */
public class AuthListener extends MyUIListener implements WeiboAuthListener {

	public AuthListener(Context context) {
		super(context);
	}

	@Override
	public void onComplete(Bundle values) {
		// The Bundle is not read. An empty JSONObject parses without error, so the base class
		// shows the success toast.
		onComplete(new JSONObject());
	}

	@Override
	public void onWeiboException(WeiboException e) {
		// The base onError does not read its argument, so passing null still shows the failure
		// toast.
		onError(null);
	}

}
