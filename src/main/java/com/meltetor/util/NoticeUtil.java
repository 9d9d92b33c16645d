package com.meltetor.util;

import android.content.Context;
import android.widget.Toast;

public class NoticeUtil {
	/**
	 * 用于用户交互时,短时间信息的提示.
	 * 弹出一个toast对话框
	 * @param context 上下文语句
	 * @param text 待提示的文本内容
	 */
	public static void ToastShow(Context context, String text){
		// Toast.makeText needs a thread with a Looper, usually the UI thread.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
