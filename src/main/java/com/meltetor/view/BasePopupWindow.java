/*
 * Inflates a layout into a popup that spans the full width, is as tall as its content, takes
 * focus, closes on outside touches and uses a caller-chosen animation style. Subclasses wire their
 * own listeners through the protected fields.
 */
package com.meltetor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

	protected Context context;
	protected View contentView;
	protected Activity activity;

	public BasePopupWindow(Activity activity, Context ctx, int layoutId,
			int animationId) {

		this.context = ctx;
		this.activity = activity;
		// With a null parent, the layout's root size attributes are ignored, so the width and
		// height set below decide the popup's size.
		this.contentView = LayoutInflater.from(ctx).inflate(layoutId, null);

		this.setContentView(this.contentView);
		// 设置弹出窗体的宽和高
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);

		this.update();
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());

		// 设置动画
		this.setAnimationStyle(animationId);
	}

}
