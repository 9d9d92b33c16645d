/*
 * Stand-in for the WeChat open SDK (no registry serves it, and no WeChat app is here): a shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
