/*
 * Starts third-party login with WeChat, QQ or Weibo for one Activity, chosen by the constant
 * passed to Login. Weibo and QQ finish through the Activity result, so the owning Activity must
 * forward onActivityResult to wbOnActivityResultData or qqOnActivityResultData. Those methods
 * reuse mSsoHandler and lisener, which are set only by an earlier Login of the matching type.
 * WeChat returns its result outside this class, through the request sent to the WeChat app.
 */
package com.meltetor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.meltetor.thirdlistener.AuthListener;
import com.meltetor.thirdlistener.MyUIListener;

public class ThirdLoginUtil {

	private Context context;
	private Activity activity;
	public SsoHandler mSsoHandler;
	public static final int WXLOGIN = 0;
	public static final int QQLOGIN = 1;
	public static final int WBLOGIN = 2;
	private MyUIListener lisener;
	public ThirdLoginUtil(Context context, Activity activity) {
		super();
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Any value other than the three constants falls to default and starts nothing.
	 */
	public void Login(int LoginType) {
		switch (LoginType) {
		case WXLOGIN:
			wxLogin();
			break;
		case QQLOGIN:
			qqLogin();
			break;
		case WBLOGIN:
			wbLogin();
			break;

		default:
			break;
		}
	}

	private void wbLogin() {
		   AuthInfo mAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://api.weibo.com/oauth2/default.html", "");
		   mSsoHandler = new SsoHandler(activity, mAuthInfo);
		   AuthListener listener = new AuthListener(context);
		   // The outcome reaches AuthListener only once wbOnActivityResultData passes the Activity
		   // result to authorizeCallBack.
		   mSsoHandler.authorizeClientSso(listener);
	}

	private void wxLogin() {
		IWXAPI api;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		// 将应用的appId注册到微信
		// 建议动态监听微信启动广播进行注册到微信
		final SendAuth.Req req = new SendAuth.Req();
		// The snsapi_userinfo scope asks for the user's basic profile; state is sent back
		// unchanged in WeChat's response.
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";

		api.sendReq(req);
	}

	private void qqLogin() {
		lisener = new MyUIListener(context);
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
		// "all" requests every permission scope; the result reaches lisener through
		// qqOnActivityResultData.
		mTencent.login(activity, "all", lisener);
	}
	public void wbOnActivityResultData(int requestCode, int resultCode,
			Intent data) {
		mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	public void qqOnActivityResultData(int requestCode, int resultCode,
			Intent data) {
				Tencent.onActivityResultData(requestCode, resultCode, data,
						lisener);
			
	}
}
