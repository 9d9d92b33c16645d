/*
 * Receives WeChat SDK callbacks: onCreate hands the launching intent to the API object, and the
 * API object calls back onResp with the result of an auth or share request. On a successful auth
 * (type 1), the returned code is stored in WXConstant.CODE and sent to the login URL. The login
 * response's cookies are copied into MyCookieStore for later requests. The reply's code then
 * decides whether to open the tab screen, open the register screen or just close. Shares (type 2),
 * cancels and denials only show a toast and finish.
 */
package com.meltetor.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.meltetor.android.R;
import com.meltetor.android.RegisterActivity;
import com.meltetor.android.TabActivity;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;
import com.meltetor.constants.WXConstant;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.LoadDialog;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;
	private LoadDialog dialog;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The third argument turns on the SDK's signature check of the WeChat app.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		// handleIntent reads the intent WeChat started this activity with and calls onReq or
		// onResp on this handler.
		api.handleIntent(getIntent(), this);
	}

	public void onReq(BaseReq baseReq) {
	}

	public void onResp(BaseResp baseResp) {
		
		// errCode picks the outcome and getType picks the request kind: type 1 is treated as an
		// auth reply and cast to SendAuth.Resp, and type 2 as a share.
		switch (baseResp.errCode) {
		//发送成功
		case BaseResp.ErrCode.ERR_OK:
			switch (baseResp.getType()) {
			//授权登录
			case 1:
				String code=((SendAuth.Resp)baseResp).code;
				WXConstant.CODE=code;
				// The activity is not finished here; login() finishes it once the server replies.
				login(code);
				break;
			//分享
			case 2:
				//是否需要国际化？？？
				Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		// The inner breaks only leave the inner switch, so both cancel and denial reach finish()
		// whatever the type is.
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			switch (baseResp.getType()) {
			case 1:
				Toast.makeText(this, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				//是否需要国际化？？
				Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			switch (baseResp.getType()) {
			case 1:
				Toast.makeText(this, R.string.weibosdk_demo_toast_auth_failed, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				//是否需要国际化？？
				Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		default:
			finish();
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {  
	    super.onNewIntent(intent);
	    // setIntent makes later getIntent calls return this newer intent instead of the one the
	    // activity was created with.
	    setIntent(intent);
	}


	/**
	 * 
	 * 功能描述：微信登录
	 * 
	 * @param code 微信授权码
	 */
	private void login(String code) {
		final HttpUtils http = HttpUtilsHelper.GetHttpUtils();
		// The auth code is appended directly to URL_LOGIN, so that constant has to end exactly
		// where the code belongs.
		http.send(HttpRequest.HttpMethod.GET, UrlConstants.URL_LOGIN + code,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// The loading dialog is created when the request starts, and onSuccess and
						// onFailure dismiss it.
						dialog = new LoadDialog(WXEntryActivity.this);
						dialog.show();
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						JSONObject json;
						try {
							json = new JSONObject(responseInfo.result);
							// The cast needs the HttpUtils client to be a DefaultHttpClient. That
							// client's cookie store object becomes MyCookieStore.cookieStore,
							// which WelcomeActivity then sets on its own request.
							DefaultHttpClient dh=(DefaultHttpClient)http.getHttpClient();
							MyCookieStore.cookieStore=dh.getCookieStore();
							CookieStore cs=dh.getCookieStore();
							List<Cookie> cookies=cs.getCookies();
							// Each pass overwrites cookie1 and cookies, so after the loop both
							// hold only the last cookie. For example, with cookies a and b,
							// cookies ends as "b=<value>;path=/;". With no cookies, both keep
							// their earlier values.
							for(int i=0;i<cookies.size();i++){
								MyCookieStore.cookie1=cookies.get(i).getName()+"="+cookies.get(i).getValue();
								MyCookieStore.cookies=cookies.get(i).getName()+"="+cookies.get(i).getValue()+";path=/;";
							} 
							
							// A missing "code" key makes getString throw JSONException, which the
							// catch below treats as a failed login.
							switch (json.getString("code")) {
							// 登录成功
							case "e.ex.mm.0000":
								Intent intent = new Intent(WXEntryActivity.this, TabActivity.class);
								intent.putExtra("index", 0);
								startActivity(intent);
								finish();
								break;
							// 未注册
							case "e.ex.mm.1001":
								Toast.makeText(WXEntryActivity.this, "尚未注册", Toast.LENGTH_SHORT).show();
								// RegisterActivity is opened without extras, and the auth code is
								// still available in WXConstant.CODE.
								Intent registerIntent = new Intent(WXEntryActivity.this, RegisterActivity.class);
								startActivity(registerIntent);
								finish();
								break;
							// 其他
							default:
								finish();
								Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
								break;
							}

						} catch (JSONException e) {
							finish();
							Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
						}
						//关闭加载对话框
						if (dialog.isShowing()) 
						{
							dialog.dismiss();
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
						finish();
						if (dialog.isShowing()) 
						{
							dialog.dismiss();
						}
						dialog.dismiss();
					}
		});
	}

	/**
	 * Whenever WeChat passes a non-null message, the app starts its own launch intent, which
	 * brings it to the front.
	 */
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null) {
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject extendObject = (WXAppExtendObject) msg.mediaObject;
		}
	}

}
