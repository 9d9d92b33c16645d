/*
 * Replaces xUtils 2 for this app (no registry serves it): the failure handed to RequestCallBack.onFailure, for a status
 * of 300 or more or an I/O error.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable throwable) {
		super(throwable);
	}
}
