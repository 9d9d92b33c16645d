/*
 * Replaces xUtils 2 for this app (no registry serves it): only the request methods the app sends.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public static enum HttpMethod {
		GET, POST
	}
}
