/*
 * Stand-in for ShareSDK (no registry serves it, and no share target app is here): the share params of the WeChat
 * platforms.
 */
package cn.sharesdk.wechat.utils;

import cn.sharesdk.framework.Platform;

public class WechatHelper {

	public static class ShareParams extends Platform.ShareParams {
	}
}
