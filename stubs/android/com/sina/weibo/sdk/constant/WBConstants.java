/*
 * Stand-in for the Weibo SDK (no registry serves it, and no Weibo app is here): the result codes of a Weibo share.
 */
package com.sina.weibo.sdk.constant;

public class WBConstants {

	public static final class ErrorCode {
		public static final int ERR_OK = 0;
		public static final int ERR_CANCEL = 1;
		public static final int ERR_FAIL = 2;
	}
}
