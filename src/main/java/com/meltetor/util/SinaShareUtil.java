/*
 * Shares to Sina Weibo through the Weibo share SDK. Each share wraps text or an image in a
 * WeiboMultiMessage, and send issues it from the stored activity.
 */
package com.meltetor.util;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 分享到新浪微博，结果由WBShareResponseActivity接收
 */
public class SinaShareUtil {

	private Activity activity;
	private IWeiboShareAPI mWeiboShareAPI;

	public SinaShareUtil(Context context, Activity activity) {
		this.activity = activity;
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WB_APP_KEY");
		// The app is registered right after the API object is created, before any request is sent.
		mWeiboShareAPI.registerApp();
	}

	/**
	 * 分享网页：标题、描述和链接作为微博文字
	 */
	public void shareWeb(String title, String description, String url, String imagePath) {
		TextObject textObject = new TextObject();
		// Title, description and link are joined with single spaces into one text post.
		textObject.text = title + " " + description + " " + url;
		WeiboMultiMessage message = new WeiboMultiMessage();
		message.textObject = textObject;
		send(message);
	}

	/**
	 * 分享本地图片
	 */
	public void sharePicToSina(String imagePath) {
		ImageObject imageObject = new ImageObject();
		// Only the local file path is given to the ImageObject.
		imageObject.imagePath = imagePath;
		WeiboMultiMessage message = new WeiboMultiMessage();
		message.imageObject = imageObject;
		send(message);
	}

	private void send(WeiboMultiMessage message) {
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds gives each request its own transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		// The stored activity, not the constructor's context, is what sendRequest gets.
		mWeiboShareAPI.sendRequest(activity, request);
	}
}
