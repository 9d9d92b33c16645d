/*
 * Stand-in for the QQ connect SDK (no registry serves it, and no QQ app is here). With no QQ app nobody signs in: login
 * answers its listener with onCancel at once, and onActivityResultData hands a result on to the listener it is given as
 * onCancel (RESULT_CANCELED) or onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		listener.onCancel();
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (listener == null) {
			return false;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		} else {
			listener.onError(new UiError());
		}
		return true;
	}
}
