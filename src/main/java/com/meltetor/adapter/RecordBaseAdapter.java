/*
 * Fills item_record rows from Points items; amount is "+" then the points, so 20 shows as "+20".
 */
package com.meltetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltetor.android.R;
import com.meltetor.bean.Points;

import java.util.List;

/**
 * 积分记录：获得方式、积分和日期
 */
public class RecordBaseAdapter extends ListBaseAdapter<Points> {

	public RecordBaseAdapter(List<Points> list, Context context) {
		super(list, context, R.layout.item_record);
	}

	@Override
	protected void bindView(View view, Points item) {
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.amount)).setText("+" + item.getPoints());
		((TextView) view.findViewById(R.id.date)).setText(item.getDate());
	}

}
