/*
 * Shares a web page to WeChat through the WeChat SDK, as either a chat message or a Moments post.
 * shareURL first checks that WeChat is installed and supports the API, then hands off to
 * BitmapDownLoad. BitmapDownLoad fetches the thumbnail on a background thread, then builds and
 * sends the message on the UI thread in onPostExecute. shareURLWithoutThumbnail builds the same
 * message at once, with no image. When WeChat is missing, a toast asks the user to install it.
 */
package com.meltetor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

public class WXShareUtil {

	public static void shareURL(Context context,String url,String title,String description,String img,int flag){
    	if(isWXAppInstalledAndSupported(context)){
			if(description==null||description.equals("")){
				description=" ";
			}
			new BitmapDownLoad(context,url,title,description,flag).execute(img);
		}else{
			Toast.makeText(context,"请安装微信客户端",Toast.LENGTH_SHORT).show();
		}

	}
	private static boolean isWXAppInstalledAndSupported(Context context) {
		IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		msgApi.registerApp("YOUR_WX_APP_ID");
		return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
	}
	public static void shareURLWithoutThumbnail(Context context,String url,String title,String description,Bitmap img,int flag){
		if (isWXAppInstalledAndSupported(context)) {
			IWXAPI api = WXAPIFactory.createWXAPI(context,
					"YOUR_WX_APP_ID", true);
			api.registerApp("YOUR_WX_APP_ID");

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;

			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction string tags the request with the current time in milliseconds so a
			// response can be matched to it.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// flag 0 sends to a chat; any other value posts to Moments.
			if (flag == 0) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			api.sendReq(req);
		}else{
			Toast.makeText(context,"请安装微信客户端",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Holds the share details until the image download ends, so onPostExecute can build the
	 * message from the same values shareURL received.
	 */
	static class BitmapDownLoad extends AsyncTask<String,Void,Bitmap> {
		private Bitmap bitmap;
        private String title,description;
        private String url;
        private Context context;
        private int flag;
        public BitmapDownLoad(Context context,String url,String title,String description,int flag){
			this.context=context;
			this.url=url;
			this.title=title;
			this.description=description;
			this.flag=flag;
		}
		@Override
		protected Bitmap doInBackground(String... strings) {
			try {
				// If the download throws, the error is only printed and bitmap stays null, and
				// onPostExecute then receives that null as the thumbnail.
				bitmap=BitmapUtil.getBitmap(strings[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			IWXAPI api = WXAPIFactory.createWXAPI(context,
					"YOUR_WX_APP_ID", true);
			api.registerApp("YOUR_WX_APP_ID");
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;

			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			// The thumbnail is the small preview image shown on the shared card.
			msg.setThumbImage(bitmap);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			if (flag == 0) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			api.sendReq(req);
		}
	}
}
