/*
 * Base adapter that inflates one layout per row and delegates filling it to bindView; getCount and
 * getItem read the list passed in, so later changes to that list show after notifyDataSetChanged.
 */
package com.meltetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 一行一条数据的列表适配器。行布局只在convertView为空时加载，子类在bindView中填入数据。
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

	private List<T> list;
	private LayoutInflater inflater;
	private int layout;

	public ListBaseAdapter(List<T> list, Context context, int layout) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the values of its previous item, so bindView must set every field
		// it uses.
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
		}
		bindView(convertView, list.get(position));
		return convertView;
	}

	protected abstract void bindView(View view, T item);

}
