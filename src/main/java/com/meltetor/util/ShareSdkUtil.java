/*
 * Shares web links or images to WeChat chats, WeChat Moments, QQ and QZone through ShareSDK. Every
 * public method follows the same path: check the network through NetUtil, initialize ShareSDK with
 * the caller's context, fill that platform's ShareParams, fetch the platform by name, attach a
 * listener, then call share. With no network the share is skipped and NetUtil.errorTip reports it
 * instead. The listeners only report the outcome as short toasts for error, completion and cancel;
 * nothing is returned to the caller.
 */
package com.meltetor.util;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatHelper;

import java.util.HashMap;

public class ShareSdkUtil {
	/**
	 * 分享到微信朋友或朋友圈，
	 * @param context
	 * @param title
	 * @param url
	 * @param content
	 * @param imgUrl
	 * @param type 朋友传入SHARE_TO_FRIEND，朋友圈传入SHARE_TO_CIRCLE
	 */
	public static final int SHARE_TO_FRIEND=0;
	/**
	 * Values for the type argument of ShareToWX and SharePicToWX: 0 targets a WeChat chat and 1
	 * targets Moments.
	 */
	public static final int SHARE_TO_CIRCLE=1;
	@SuppressWarnings("deprecation")
	public static void ShareToWX(final Context context, String title, String url, String content, String imgUrl, int type){
		// The anonymous listener below keeps the context, which is why the parameter is final; its
		// toasts fire later, when the platform reports back.
		if(NetUtil.isNetworkAvailable(context)){
			// initSDK runs before getPlatform in each method, so no method depends on another
			// having run first.
			ShareSDK.initSDK(context);
			WechatHelper.ShareParams wShare=null;
			// The params class has to match the platform chosen below: Wechat.ShareParams for a
			// chat and WechatMoments.ShareParams for Moments.
			if(type==SHARE_TO_FRIEND){
				wShare=new Wechat.ShareParams();
			}else if(type==SHARE_TO_CIRCLE){
				wShare=new WechatMoments.ShareParams();
			}
			wShare.title=title;
			wShare.url=url;
			wShare.text=content;
			wShare.imageUrl=imgUrl;
			// SHARE_WEBPAGE makes url the link the shared card opens, with title, text and
			// imageUrl shown on the card.
			wShare.shareType=Platform.SHARE_WEBPAGE;
			Platform pl=null;
			// Platform choice is a two-way split: SHARE_TO_FRIEND gives WeChat, and any other type
			// gives Moments.
			if(type==SHARE_TO_FRIEND){
				pl=ShareSDK.getPlatform(Wechat.NAME);
			}else{
				pl=ShareSDK.getPlatform(WechatMoments.NAME);
			}
			pl.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					Toast.makeText(context, "错误", Toast.LENGTH_SHORT).show();
					
				}
				
				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> res) {
					Toast.makeText(context, "完成", Toast.LENGTH_SHORT).show();
					
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
					
				}
			});
			pl.share(wShare);
		}else{
			NetUtil.errorTip(context);
		}
		
	}
	/**
	 * 分享到QQ中，至具体用户
	 * @param context
	 * @param title
	 * @param url
	 * @param content
	 * @param imgUrl
	 */
	@SuppressWarnings("deprecation")
	public static void ShareToQQ(final Context context, String title, String url, String content, String imgUrl){
		if(NetUtil.isNetworkAvailable(context)){
			ShareSDK.initSDK(context);
			QQ.ShareParams share = new QQ.ShareParams();
			share.title=title; 
			share.text=content; 
			share.imageUrl=imgUrl; 
			// QQ takes the link through setTitleUrl rather than a url field, so the title is what
			// opens the page.
			share.setTitleUrl(url); 
			share.setShareType(Platform.SHARE_WEBPAGE); 
			Platform pl = ShareSDK.getPlatform (QQ.NAME); 
			pl.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					Toast.makeText(context, "错误", Toast.LENGTH_SHORT).show();
					
				}
				
				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> res) {
					Toast.makeText(context, "完成", Toast.LENGTH_SHORT).show();
					
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
					
				}
			});
			pl.share(share); 
		}else{
			NetUtil.errorTip(context);
		}

}
	/**
	 * Builds the same webpage share as ShareToQQ, plus the site fields that QZone shows as the
	 * source.
	 */
	@SuppressWarnings("deprecation")
	public static void ShareToQZone(final Context context, String title, String url, String content, String imgUrl){
		if(NetUtil.isNetworkAvailable(context)){
			ShareSDK.initSDK(context);
			QZone.ShareParams share = new QZone.ShareParams();
			share.title=title; 
			share.text=content; 
			share.imageUrl=imgUrl; 
			share.setTitleUrl(url); 
			// QZone also needs a source site; its name is a fixed label and its link reuses the
			// shared url.
			share.setSite("养生达人"); 
			share.setSiteUrl(url); 
			share.setShareType(Platform.SHARE_WEBPAGE); 
			Platform pl = ShareSDK.getPlatform (QZone.NAME); 
			pl.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					Toast.makeText(context, "错误", Toast.LENGTH_SHORT).show();
					
				}
				
				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> res) {
					Toast.makeText(context, "完成", Toast.LENGTH_SHORT).show();
					
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
					
				}
			});
			pl.share(share);
			}else{
				NetUtil.errorTip(context);
			}
	}
	/**
	 * Works like ShareToWX but with SHARE_IMAGE, so only the image is sent. The string goes into
	 * imagePath, ShareSDK's field for a local image file, not into imageUrl.
	 */
	@SuppressWarnings("deprecation")
	public static void SharePicToWX(final Context context, String imageUrl, int type){
		if(NetUtil.isNetworkAvailable(context)){
			ShareSDK.initSDK(context);
			WechatHelper.ShareParams wShare=null;
			if(type==SHARE_TO_FRIEND){
				wShare=new Wechat.ShareParams();
			}else if(type==SHARE_TO_CIRCLE){
				wShare=new WechatMoments.ShareParams();
			}
			wShare.imagePath=imageUrl;
			wShare.setShareType(Platform.SHARE_IMAGE);
			Platform pl=null;
			if(type==SHARE_TO_FRIEND){
				pl=ShareSDK.getPlatform(Wechat.NAME);
			}else{
				pl=ShareSDK.getPlatform(WechatMoments.NAME);
			}
			pl.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					Toast.makeText(context, "错误", Toast.LENGTH_SHORT).show();
					
				}
				
				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> res) {
					Toast.makeText(context, "完成", Toast.LENGTH_SHORT).show();
					
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
					
				}
			});
			pl.share(wShare);
		}else{
			NetUtil.errorTip(context);
		}
	}
	/**
	 * Sends an image-only share to QQ: the path goes into imagePath with SHARE_IMAGE, and no
	 * title, text or link is set.
	 */
	@SuppressWarnings("deprecation")
	public static void SharePicToQQ(final Context context, String imageUrl){
		if(NetUtil.isNetworkAvailable(context)){
		ShareSDK.initSDK(context);
		QQ.ShareParams share = new QQ.ShareParams();
		share.imagePath=imageUrl;
		share.setShareType(Platform.SHARE_IMAGE);
		Platform pl = ShareSDK.getPlatform (QQ.NAME); 
		pl.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				Toast.makeText(context, "错误", Toast.LENGTH_SHORT).show();
				
			}
			
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				Toast.makeText(context, "完成", Toast.LENGTH_SHORT).show();
				
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
				
			}
		});
		pl.share(share); 
		}else{
			NetUtil.errorTip(context);
		}
	}
	/**
	 * Built the same way as SharePicToQQ, but sent through the QZone platform.
	 */
	@SuppressWarnings("deprecation")
	public static void SharePicToQZone(final Context context, String imageUrl){
		if(NetUtil.isNetworkAvailable(context)){
			ShareSDK.initSDK(context);
			QZone.ShareParams share = new QZone.ShareParams();
			share.imagePath=imageUrl; 
			share.setShareType(Platform.SHARE_IMAGE);
			Platform pl = ShareSDK.getPlatform (QZone.NAME); 
			pl.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					Toast.makeText(context, "错误", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> res) {
					Toast.makeText(context, "完成", Toast.LENGTH_SHORT).show();
					
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
					
				}
			});
			pl.share(share);
			}else{
				NetUtil.errorTip(context);
			}
	}
}
