/*
 * Stand-in for ShareSDK (no registry serves it, and no share target app is here): the WeChat Moments platform's name
 * and share params.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.wechat.utils.WechatHelper;

public class WechatMoments {

	public static final String NAME = "WechatMoments";

	public static class ShareParams extends WechatHelper.ShareParams {
	}
}
