/*
 * Stand-in for the Weibo SDK (no registry serves it, and no Weibo app is here): the share API object; WeiboShareSDK
 * makes the only implementation.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

	boolean registerApp();

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

	boolean sendRequest(Activity activity, BaseRequest request);
}
