/*
 * Replaces xUtils 2 for this app (no registry serves it): real HTTP through Apache's DefaultHttpClient (httpclient
 * 4.0.1), routed through the JVM's ProxySelector. send runs the request on its own thread and answers on the main
 * thread: onStart, then onSuccess (status below 300, body read as UTF-8) or onFailure.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	private final DefaultHttpClient httpClient;
	private CookieStore cookieStore;

	public HttpUtils(int connTimeout) {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connTimeout);
		HttpConnectionParams.setSoTimeout(params, connTimeout);
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
		// A null selector makes each request ask ProxySelector.getDefault(), so the http.proxyHost and
		// http.proxyPort properties set at that time decide the route.
		httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(schemes, null));
	}

	/** No response is cached, so the expiry is accepted and not used. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	/** Requests send and keep cookies in this store; null goes back to the client's own store. */
	public HttpUtils configCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
		return this;
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread() {
			@Override
			public void run() {
				try {
					final String body = new String(fetch(method, url, params), "UTF-8");
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(body));
						}
					});
				} catch (Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(error, error.getMessage());
						}
					});
				}
			}
		}.start();
	}

	/** Runs one request on the calling thread and returns the body; a status of 300 or more is an HttpException. */
	byte[] fetch(HttpRequest.HttpMethod method, String url, RequestParams params) throws IOException, HttpException {
		if (params != null && !params.getQueryStringParams().isEmpty()) {
			url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params.getQueryStringParams(), "UTF-8");
		}
		HttpRequestBase request;
		if (method == HttpRequest.HttpMethod.POST) {
			HttpPost post = new HttpPost(url);
			if (params != null) {
				post.setEntity(params.getEntity());
			}
			request = post;
		} else {
			request = new HttpGet(url);
		}
		if (params != null) {
			for (NameValuePair header : params.getHeaders()) {
				request.addHeader(header.getName(), header.getValue());
			}
		}
		HttpContext context = new BasicHttpContext();
		if (cookieStore != null) {
			context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		}
		HttpResponse response = httpClient.execute(request, context);
		HttpEntity entity = response.getEntity();
		byte[] body = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
		if (response.getStatusLine().getStatusCode() >= 300) {
			throw new HttpException(response.getStatusLine().toString());
		}
		return body;
	}
}
