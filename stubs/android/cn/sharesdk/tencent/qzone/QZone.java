/*
 * Stand-in for ShareSDK (no registry serves it, and no share target app is here): the QZone platform's name and share
 * params.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone {

	public static final String NAME = "QZone";

	public static class ShareParams extends Platform.ShareParams {
	}
}
