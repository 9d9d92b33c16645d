/*
 * Stand-in for the WeChat open SDK (no registry serves it, and no WeChat app is here): an answer handed to
 * IWXAPIEventHandler.onResp. getType() is 1 for sign-in, 2 for share, 5 for pay.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	public abstract int getType();
}
