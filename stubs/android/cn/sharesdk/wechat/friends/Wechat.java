/*
 * Stand-in for ShareSDK (no registry serves it, and no share target app is here): the WeChat friends platform's name
 * and share params.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.wechat.utils.WechatHelper;

public class Wechat {

	public static final String NAME = "Wechat";

	public static class ShareParams extends WechatHelper.ShareParams {
	}
}
