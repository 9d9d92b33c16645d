/*
 * Stand-in for the Weibo SDK (no registry serves it, and no Weibo app is here): a picture of a Weibo share, by the
 * path of a local file.
 */
package com.sina.weibo.sdk.api;

public class ImageObject {

	public String imagePath;
}
