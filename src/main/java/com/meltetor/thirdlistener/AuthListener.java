package com.meltetor.thirdlistener;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.meltetor.android.R;

/**
 * 微博授权回调监听，以提示显示授权结果
 */
public class AuthListener implements WeiboAuthListener {

	private Context context;

	public AuthListener(Context context) {
		this.context = context;
	}

	@Override
	public void onComplete(Bundle values) {
		Toast.makeText(context, R.string.weibosdk_demo_toast_auth_success,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(context, R.string.weibosdk_demo_toast_auth_failed,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 取消时提示授权已取消
	 */
	@Override
	public void onCancel() {
		Toast.makeText(context, R.string.weibosdk_demo_toast_auth_canceled,
				Toast.LENGTH_SHORT).show();
	}

}
