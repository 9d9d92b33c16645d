/*
 * Fills item_fans rows with a user name and an avatar fetched by BitmapUtils from the head image
 * URL.
 */
package com.meltetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.meltetor.android.R;
import com.meltetor.bean.Fans;
import com.meltetor.util.HttpUtilsHelper;

import java.util.List;

/**
 * 粉丝和关注列表：头像和用户名
 */
public class FansBaseAdapter extends ListBaseAdapter<Fans> {

	private BitmapUtils bitmapUtils;

	public FansBaseAdapter(List<Fans> list, Context context) {
		super(list, context, R.layout.item_fans);
		// One BitmapUtils per adapter, shared by every row it binds.
		bitmapUtils = HttpUtilsHelper.GetBitmapUtils(context);
	}

	@Override
	protected void bindView(View view, Fans item) {
		((TextView) view.findViewById(R.id.name)).setText(item.getUserName());
		bitmapUtils.display((ImageView) view.findViewById(R.id.head), item.getWxHeadImgUrl());
	}

}
