/*
 * Stand-in for the Weibo SDK (no registry serves it, and no Weibo app is here): a request the app hands to
 * IWeiboShareAPI.sendRequest.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

	public String transaction;
}
