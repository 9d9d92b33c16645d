/*
 * Dialog with the given theme whose content view is supplied at construction, so callers can find
 * and bind its buttons.
 */
package com.meltetor.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 自定义布局的对话框，布局中的按钮由调用者绑定
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme, View view) {
		super(context, theme);
		setContentView(view);
	}
}
