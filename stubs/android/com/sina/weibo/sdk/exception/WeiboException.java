/*
 * Stand-in for the Weibo SDK (no registry serves it, and no Weibo app is here): a failed Weibo call.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
