/*
 * Stand-in for ShareSDK (no registry serves it, and no share target app is here): a message WeChat passes to the app,
 * of which only the media object is read.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
}
