/*
 * Fills a friend ranking list, one row per Fans entry, with the user name, the WeChat head image
 * loaded through BitmapUtils, a total and a rank number. Rows are inflated once and their child
 * views cached in a ViewHolder kept in the row's tag.
 */
package com.meltetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.meltetor.android.R;
import com.meltetor.bean.Fans;
import com.meltetor.util.HttpUtilsHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FriendRankBaseAdapter extends BaseAdapter {

	private List<Fans> list;
	private LayoutInflater inflater;
	private Context context;
	private BitmapUtils bitmapUtils;

	public FriendRankBaseAdapter(List<Fans> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		bitmapUtils = HttpUtilsHelper.GetBitmapUtils(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = new ViewHolder();

		// The lookups run only for a newly inflated row; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_friend_rank, null);

			mViewHolder.image = (CircleImageView) convertView
					.findViewById(R.id.head);
			mViewHolder.username = (TextView) convertView
					.findViewById(R.id.name);
			mViewHolder.total = (TextView) convertView.findViewById(R.id.total);
			mViewHolder.rank = (TextView) convertView.findViewById(R.id.rank);
			convertView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		mViewHolder.username.setText(list.get(position).getUserName());
		bitmapUtils.display(mViewHolder.image, list.get(position).getWxHeadImgUrl());
		// Concatenating with an empty string turns the total into its decimal text.
		mViewHolder.total.setText(list.get(position).getTotal() + "");
		// The rank comes from the list order alone, not from the total: position 0 shows "1" and
		// position 4 shows "5".
		mViewHolder.rank.setText((position + 1) + "");
		return convertView;
	}

	class ViewHolder {
		public CircleImageView image;
		public TextView username;
		public TextView total;
		public TextView rank;
	}

}
