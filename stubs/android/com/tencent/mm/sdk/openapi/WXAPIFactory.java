/*
 * Stand-in for the WeChat open SDK (no registry serves it, and no WeChat app is here). With no WeChat app, registerApp
 * and sendReq deliver nothing and report false. WeChat counts as installed (and supported) only when the device has
 * its package, com.tencent.mm, as the real SDK asks the package manager; this machine has none. sendReq only keeps the request in
 * lastReq, so a test can see what the app handed over. handleIntent reads WeChat's answer from the intent that starts
 * the app's wxapi activity: EXTRA_TYPE (1 sign-in, 2 share, 5 pay), EXTRA_ERR_CODE (ERR_USER_CANCEL when absent, so
 * nothing counts as paid or signed in unless the intent says so) and, for sign-in, EXTRA_CODE.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	public static final String EXTRA_TYPE = "wxapi.type";
	public static final String EXTRA_ERR_CODE = "wxapi.errCode";
	public static final String EXTRA_CODE = "wxapi.code";

	/** The last request handed to sendReq (from any thread; pay sends from the WebView's bridge thread). */
	public static volatile BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					return context.getPackageManager().getPackageInfo("com.tencent.mm", 0) != null;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return isWXAppInstalled();
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				final int type = intent.getIntExtra(EXTRA_TYPE, 0);
				BaseResp resp;
				if (type == 1) {
					SendAuth.Resp authResp = new SendAuth.Resp();
					authResp.code = intent.getStringExtra(EXTRA_CODE);
					resp = authResp;
				} else {
					resp = new BaseResp() {
						@Override
						public int getType() {
							return type;
						}
					};
				}
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
