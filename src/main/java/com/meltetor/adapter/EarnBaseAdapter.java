/*
 * Binds each Earn to an item_earn row, showing its title and a daily mark.
 */
package com.meltetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltetor.android.R;
import com.meltetor.bean.Earn;

import java.util.List;

/**
 * 赚取积分的方式，每日一次的显示“每日”
 */
public class EarnBaseAdapter extends ListBaseAdapter<Earn> {

	public EarnBaseAdapter(List<Earn> list, Context context) {
		super(list, context, R.layout.item_earn);
	}

	@Override
	protected void bindView(View view, Earn item) {
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
		// Only the exact string "1" shows the mark; any other value, null included, hides it, and
		// calling equals on the literal avoids a null dereference.
		view.findViewById(R.id.daily).setVisibility("1".equals(item.getDaily()) ? View.VISIBLE : View.GONE);
	}

}
