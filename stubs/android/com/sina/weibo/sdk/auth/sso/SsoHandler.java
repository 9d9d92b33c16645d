/*
 * Stand-in for the Weibo SDK (no registry serves it, and no Weibo app is here). With no Weibo app nobody signs in:
 * authorizeClientSso answers its listener at once with onWeiboException and no token, so authorizeCallBack has nothing
 * left to deliver.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorizeClientSso(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("no Weibo app"));
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
