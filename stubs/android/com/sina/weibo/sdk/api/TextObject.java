/*
 * Stand-in for the Weibo SDK (no registry serves it, and no Weibo app is here): the text of a Weibo share.
 */
package com.sina.weibo.sdk.api;

public class TextObject {

	public String text;
}
