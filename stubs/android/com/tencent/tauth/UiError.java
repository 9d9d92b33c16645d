/*
 * Stand-in for the QQ connect SDK (no registry serves it, and no QQ app is here): a failed QQ call.
 */
package com.tencent.tauth;

public class UiError {

	public final int errorCode;
	public final String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
