/*
 * Shows a splash layout and reads two saved values from the "app_info" preferences. After two
 * seconds it asks the server for the user's full info, using the shared cookie store. If the JSON
 * reply's "code" is "e.ex.mm.0000", its "result" is parsed with Gson into the static
 * UserConstant.user and the tab screen opens at index 0. Any other code, a JSON parse error or a
 * failed request sends the user to login through LoginUtil.
 */
package com.meltetor.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltetor.bean.User;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;
import com.meltetor.constants.UserConstant;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.LoginUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity{
	
	private String version="";
	private boolean isFirst=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android throws if a
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_welcome);
		getAppInfo();                           //获取APP信息
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				timer.cancel();
				jump();
			}

		};
		// Runs once after 2000 ms, on the timer's own thread rather than the UI thread; cancelling
		// the timer lets that thread end after this one task.
		timer.schedule(task, 2000);// 2秒后
	}
	
	private void jump() {
			getUserInfo();
	}
	
	/** 获取App信息 **/
	private void getAppInfo() {
		// Missing keys fall back to the given defaults, so a run with nothing saved gets an empty
		// version and isFirst false.
		SharedPreferences sp = getSharedPreferences("app_info", Context.MODE_PRIVATE);
		version = sp.getString("version", "");
		isFirst=sp.getBoolean("isFirst", false);
	}
	
	//获取用户信息
	private void getUserInfo(){
		HttpUtils http = HttpUtilsHelper.GetHttpUtils();
		// WXEntryActivity.login fills MyCookieStore.cookieStore from its login response, and this
		// request sends those cookies with it.
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpRequest.HttpMethod.GET, UrlConstants.URL_ALLINFO,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject json;
						try {
							json = new JSONObject( responseInfo.result );
							if(json.getString("code").equals("e.ex.mm.0000")){
								//登录成功
								String result=json.getString( "result" );
								// Gson maps the "result" text onto User, and the result goes into
								// the static UserConstant.user rather than into the Intent.
								UserConstant.user = new Gson().fromJson( result , User.class );
								welcomeTab();      //欢迎页跳往tab页
							}else{
								//跳往登录页
								LoginUtil.LoginJump(WelcomeActivity.this);
							}
						} catch ( JSONException e ) {
							//跳往登录页
							LoginUtil.LoginJump(WelcomeActivity.this);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						//跳往登录页
						LoginUtil.LoginJump(WelcomeActivity.this);
					}
				});	
	}
	
	//登陆后对应的后续操作
	private void welcomeTab(){      
		Intent intent = new Intent(this,TabActivity.class);
		// WXEntryActivity passes the same "index" of 0 after a successful WeChat login.
		intent.putExtra("index", 0);
		startActivity(intent);
	}
}
