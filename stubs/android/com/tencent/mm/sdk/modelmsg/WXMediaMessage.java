/*
 * Stand-in for the WeChat open SDK (no registry serves it, and no WeChat app is here): the shared message. The
 * thumbnail is accepted and not kept, as nothing is sent.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap thumb) {
	}
}
