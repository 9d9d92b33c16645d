package com.meltetor.util;

import android.content.Context;
import android.view.LayoutInflater;

import com.meltetor.android.R;

/**
 * 请求过程中显示的加载对话框
 */
public class LoadDialog extends MyDialog {

	public LoadDialog(Context context) {
		super(context, R.style.LoadDialog, LayoutInflater.from(context).inflate(R.layout.load_dialog, null));
		setCanceledOnTouchOutside(false);
	}
}
