/*
 * Reports the outcome of a QQ authorization as a short toast: success, failure or cancellation.
 * The context passed at construction is kept for every toast.
 */
package com.meltetor.thirdlistener;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.meltetor.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权回调监听，以提示显示授权结果
 */
public class MyUIListener implements IUiListener {

	private Context context;

	public MyUIListener(Context context) {
		this.context = context;
	}

	@Override
	public void onComplete(Object response) {

			try {
				// A response that is not valid JSON only prints a stack trace. The success toast
				// below is still shown.
				new JSONObject(response.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
		
		Toast.makeText(context, R.string.weibosdk_demo_toast_auth_success,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(UiError uiError) {
		
		// Any error shows the same failure toast, because uiError is not read.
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
