/*
 * Loading dialog that reuses the measurement dialog layout, with its tip text set to a loading
 * message.
 */
package com.meltetor.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.meltetor.android.R;

/**
 * 请求过程中显示的加载对话框，与测量时的对话框同一布局
 */
public class LoadDialog extends MyDialog {

	public LoadDialog(Context context) {
		super(context, R.style.LoadDialog, LayoutInflater.from(context).inflate(R.layout.health_dialog, null));
		((TextView) findViewById(R.id.tip)).setText("加载中…");
		// Only dismissal by touching outside the dialog is turned off here.
		setCanceledOnTouchOutside(false);
	}
}
