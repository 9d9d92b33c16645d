/*
 * Stand-in for the Weibo SDK (no registry serves it, and no Weibo app is here): the content of a Weibo share.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
}
