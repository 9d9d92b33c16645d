/*
 * Registration screen where the user enters a name, an 11-character mobile number and a
 * verification code requested from the server. Pressing getvalidation starts a 60-second countdown
 * on that view and sends a GET for the code. Pressing register checks the fields and posts them as
 * JSON; on the success code it clears cookies and restarts the app at LoginActivity in a new task.
 * Both requests share MyCookieStore.cookieStore.
 */
package com.meltetor.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.bean.RegisterBean;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;
import com.meltetor.util.ActivityCollector;
import com.meltetor.util.CountDownTimerUtils;
import com.meltetor.util.HttpUtilsHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements OnClickListener {
	@ViewInject(R.id.name)
	private EditText username;
	@ViewInject(R.id.mobile)
	private EditText mobile;
	@ViewInject(R.id.invite)
	private EditText invite;
	@ViewInject(R.id.register)
	private Button register;
	@ViewInject(R.id.validation)
	private EditText validation;
	@ViewInject(R.id.getvalidation)
	private TextView getValidation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(RegisterActivity.this);
		register.setOnClickListener(this);
		getValidation.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String mobileStr = mobile.getText().toString();
		switch (v.getId()) {
		case R.id.getvalidation:
			// Only the length is checked, so any 11 characters pass, e.g. "12345678901"; anything
			// else just shows a toast and sends nothing.
			if (!mobileStr.equals("") && (mobileStr != null) && (mobileStr.length() == 11)) {
				// 60000 ms in total with 1000 ms ticks, driving the getValidation text view; a new
				// timer is made on each valid press.
				CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(getValidation, 60000, 1000);
				mCountDownTimerUtils.start();
				getValidation(mobileStr);
			} else {
				print("电话号码格式不对");
			}
			break;
		case R.id.register:
			register();
			break;
		}
	}

	private void getValidation(String mobileStr) {
		HttpUtils http = HttpUtilsHelper.GetHttpUtils();
		http.configCookieStore(MyCookieStore.cookieStore);
		// The mobile number is appended directly to the end of URL_GETVALIDATION.
		http.send(HttpRequest.HttpMethod.GET, UrlConstants.URL_GETVALIDATION + mobileStr, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jObject = new JSONObject(responseInfo.result);
					String code = jObject.getString("code");
					switch (code) {
					case "e.ex.mm.0000":
						break;
					case "e.ex.mm.1002":
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private void register() {
		String name = username.getText().toString();
		String mobileStr = mobile.getText().toString();
		invite.getText().toString();
		String validationStr = validation.getText().toString();
		// Nothing is sent unless validation passes; validation shows its own toast on failure.
		if (validation(name, mobileStr, validationStr)) {
			HttpUtils http = HttpUtilsHelper.GetHttpUtils();
			http.configCookieStore(MyCookieStore.cookieStore);
			RequestParams param = HttpUtilsHelper.GetRequestPrameters();
			RegisterBean bean = new RegisterBean();
			bean.setName(name);
			bean.setMobileNo(mobileStr);
			bean.setVerificationCode(validationStr);
			// Only name, mobile number and verification code go into the RegisterBean JSON body,
			// which is sent as a UTF-8 StringEntity with a JSON content type.
			String json = new Gson().toJson(bean);
			try {
				param.setBodyEntity(new StringEntity(json, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			param.addHeader("Content-Type", "application/json");
			http.send(HttpRequest.HttpMethod.POST, UrlConstants.URL_REGISTER, param, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jObject = new JSONObject(responseInfo.result);
						String code = jObject.getString("code");
						// Codes other than these three, or a body without a code field (caught as
						// JSONException), show nothing to the user.
						switch (code) {
						case "e.ex.mm.1001":
							print("注册失败");
							break;
						case "e.ex.mm.1004":
							print("验证码错误");
							break;
						case "e.ex.mm.0000":
							print("注册成功请登录");
							// Closes every registered activity and clears stored cookies. The
							// NEW_TASK | CLEAR_TASK flags then start LoginActivity as the only
							// screen of a fresh task, and finish() closes this screen, which never
							// calls ActivityCollector.addActivity.
							ActivityCollector.finishAll();
							MyCookieStore.clear();
							Intent intent = new Intent(RegisterActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// A network or HTTP failure shows the same toast as server code e.ex.mm.1001.
				@Override
				public void onFailure(HttpException error, String msg) {
					print("注册失败");
				}
			});
		}
	}

	/**
	 * Checks run in order: name, then a mobile length of exactly 11, then the verification code.
	 * The first failure shows its toast and returns false, so one message appears per attempt; for
	 * example, an empty name with a bad number reports only the name.
	 */
	private boolean validation(String name, String mobileStr, String validationStr) {
		if (name.equalsIgnoreCase("") || name == null) {
			print("用户名不能为空");
			return false;
		} else if (mobileStr.equals("") || (mobileStr == null) || (mobileStr.length()!=11)) {
			print("电话号码格式不对");
			return false;
		} else if (validationStr.equals("") || validationStr == null) {
			print("请输入验证码");
			return false;
		}
		return true;
	}

	private void print(String msg) {
		Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
}
