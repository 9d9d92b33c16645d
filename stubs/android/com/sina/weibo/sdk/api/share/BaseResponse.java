/*
 * Stand-in for the Weibo SDK (no registry serves it, and no Weibo app is here): the answer to a Weibo share.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	public int errCode;
}
