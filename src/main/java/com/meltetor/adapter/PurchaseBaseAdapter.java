/*
 * Fills item_record rows from Purchase items: title, price after a yuan sign, and date; it shares
 * that layout with RecordBaseAdapter.
 */
package com.meltetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltetor.android.R;
import com.meltetor.bean.Purchase;

import java.util.List;

/**
 * 购买记录：课程名、价格和购买日期
 */
public class PurchaseBaseAdapter extends ListBaseAdapter<Purchase> {

	public PurchaseBaseAdapter(List<Purchase> list, Context context) {
		super(list, context, R.layout.item_record);
	}

	@Override
	protected void bindView(View view, Purchase item) {
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.amount)).setText("￥" + item.getPrice());
		((TextView) view.findViewById(R.id.date)).setText(item.getDate());
	}

}
