/*
 * Stand-in for ShareSDK (no registry serves it, and no share target app is here): the QQ platform's name and share
 * params.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ {

	public static final String NAME = "QQ";

	public static class ShareParams extends Platform.ShareParams {
	}
}
