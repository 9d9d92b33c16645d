/*
 * Factories for xUtils objects: a fresh RequestParams, an HttpUtils client with either a timeout
 * of 5000 and a cache expiry of 10 or caller-chosen values, and a BitmapUtils for a context. Each
 * call returns a new instance.
 */
package com.meltetor.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

public class HttpUtilsHelper {
	
	 /**
	  * @return 网络请求数据对
	  */
	 public static RequestParams GetRequestPrameters()
	 {
		 return new RequestParams();
	 }

	public static HttpUtils GetHttpUtils()
	{
		HttpUtils http=new HttpUtils(5000);
		http.configCurrentHttpCacheExpiry(10);
		return http;
	}
	/**
	 * 获取HTTPUTILES
	 * @param timeout 超时设置
	 * @param expire 缓存设置
	 */
	public static HttpUtils GetHttpUtils(int timeout,long expire)
	{
		HttpUtils http=new HttpUtils(timeout);
		http.configCurrentHttpCacheExpiry(expire);
		return http;
	}
	/**
	 * 获取缓存处理组件
	 */
	public static BitmapUtils GetBitmapUtils(Context context)
	{
		return new BitmapUtils(context);
	}
	
}
