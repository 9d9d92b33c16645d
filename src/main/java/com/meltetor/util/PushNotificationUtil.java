/*
 * Posts a status-bar notification showing msg as its ticker text, with the app logo and the
 * current time. FLAG_NO_CLEAR keeps it from being removed by clear-all. The notification id is
 * always 1, so each new message replaces the previous one instead of adding another.
 */
package com.meltetor.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.meltetor.android.R;

public class PushNotificationUtil {
	//在通知栏上显示消息
	//推送或确认刷新时接收到的消息用通知类型发送
	//设置在屏幕顶部的消息通知
	@SuppressWarnings("deprecation")
	public static void setNotification(Context context, String msg) {
		NotificationManager nf = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//通知管理器
		Notification myNotify = new Notification();  //通知对象
//		通知的图标
		myNotify.icon = R.mipmap.logo;
//		通知内容的提示文字
		myNotify.tickerText = msg;
//		通知的时间,就是当前手机系统时间
		myNotify.when = System.currentTimeMillis();
//		通知的设置
		myNotify.flags = Notification.FLAG_NO_CLEAR;
		//通知消息触发之后,点击事件.
	    Intent turnto = new Intent(Intent.ACTION_MAIN);
	    // Tapping opens the target of a plain ACTION_MAIN intent, and every call reuses request
	    // code 1.
	    PendingIntent pi = PendingIntent.getActivity(
	    		context, 1, turnto, 1);
	    //通知内容信息
		myNotify.contentIntent = pi;
		//通知消息的触发
		nf.notify(1, myNotify);
	}
}
