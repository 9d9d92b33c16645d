/*
 * Replaces xUtils 2 for this app (no registry serves it): a successful answer, its body in result.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
