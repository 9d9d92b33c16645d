/*
 * Builds the rows of a course list from a caller-supplied list of Course objects, choosing one of
 * three row layouts by the course category and loading each cover image through BitmapUtils.
 * getView inflates a row once, caches its child views in a ViewHolder stored as the row's tag, and
 * calls resetView before every bind so a recycled row starts with all category sections hidden.
 * Each row's share area opens a SharePopupWindow filled with that course's title, description,
 * cover and detail link, shown at the bottom of the supplied root view.
 */
package com.meltetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.meltetor.android.R;
import com.meltetor.bean.Course;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.view.SharePopupWindow;

import java.util.List;

public class CourseRecommendBaseAdapter extends BaseAdapter {

	/**
	 * Held by reference, so every call reads the caller's current list; the caller must call
	 * notifyDataSetChanged after changing it.
	 */
	private List<Course> list;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	private Context context;
	/**
	 * Replaced with a new popup on every share click, so it only ever refers to the most recently
	 * opened one.
	 */
	private SharePopupWindow pop;
	/**
	 * Anchor view for showAtLocation; the popup is placed at its bottom edge.
	 */
	private View rootView;
	private Activity activity;

	public CourseRecommendBaseAdapter(List<Course> list, Context context,
			View rootView, Activity activity) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		bitmapUtils = HttpUtilsHelper.GetBitmapUtils(context);
		this.context = context;
		this.rootView = rootView;
		this.activity = activity;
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
	public View getView(final int i, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder = new ViewHolder();

		// Child views are looked up only when a row is first inflated; a recycled row gets its
		// cached holder back from the tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_course_list, null);

			mViewHolder.course_img = (ImageView) convertView
					.findViewById(R.id.course_img);
			mViewHolder.share = (LinearLayout) convertView
					.findViewById(R.id.share);
			mViewHolder.edit = (ImageView) convertView.findViewById(R.id.edit);
			mViewHolder.course_type1 = (LinearLayout) convertView
					.findViewById(R.id.course_type1);
			mViewHolder.course_type2 = (LinearLayout) convertView
					.findViewById(R.id.course_type2);
			mViewHolder.course_type3 = (LinearLayout) convertView
					.findViewById(R.id.course_type3);
			mViewHolder.course_layout_bottom = (LinearLayout) convertView
					.findViewById(R.id.course_layout_bottom);
			mViewHolder.course_type1_title = (TextView) convertView
					.findViewById(R.id.course_type1_title);
			mViewHolder.course_type1_time = (TextView) convertView
					.findViewById(R.id.course_type1_time);
			mViewHolder.course_type2_title = (TextView) convertView
					.findViewById(R.id.course_type2_title);
			mViewHolder.course_type2_time = (TextView) convertView
					.findViewById(R.id.course_type2_time);

			mViewHolder.course_type3_title = (TextView) convertView
					.findViewById(R.id.course_type3_title);
			mViewHolder.course_type3_text = (TextView) convertView
					.findViewById(R.id.course_type3_text);

			mViewHolder.participation = (TextView) convertView
					.findViewById(R.id.participation);
			mViewHolder.share_num = (TextView) convertView
					.findViewById(R.id.share_num);
			mViewHolder.edit_num = (TextView) convertView
					.findViewById(R.id.edit_num);

			convertView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// Recycled rows keep the visibility set for their previous course, so every section is
		// hidden first and only the one matching this course's category is shown again.
		this.resetView(mViewHolder);

		bitmapUtils.display(mViewHolder.course_img, list.get(i).getCoverImg());

		// "video" shows section 1 and the bottom bar, "physical" shows section 2 and the bottom
		// bar, an empty category shows section 3, and any other value leaves every section hidden
		// with only the cover image bound.
		switch (list.get(i).getCategory()) {
		case "video":
			mViewHolder.course_layout_bottom.setVisibility(View.VISIBLE);
			mViewHolder.course_type1.setVisibility(View.VISIBLE);
			// The label is followed by the raw count, so a joinedCount of 12 is shown as the label
			// then "12".
			mViewHolder.participation.setText("参与人数："
					+ list.get(i).getJoinedCount());
			mViewHolder.course_type1_title.setText(list.get(i).getTitle());

			mViewHolder.course_type1_time.setText(list.get(i)
					.getRecommendWords());

			mViewHolder.share_num.setText("" + list.get(i).getSharedCount());
			mViewHolder.edit_num.setText("" + list.get(i).getCommentCount());

			break;
		case "physical":
			// Without an opening time, section 2 and the bottom bar stay hidden, but the share and
			// comment counts are still written into them.
			if (list.get(i).getOpenAt() != null) {
				mViewHolder.course_type2.setVisibility(View.VISIBLE);
				mViewHolder.course_type2_time.setText("开课时间："
						+ list.get(i).getOpenAt());
				mViewHolder.course_type2_title.setText(list.get(i).getTitle());

				mViewHolder.course_layout_bottom.setVisibility(View.VISIBLE);
			}

			mViewHolder.share_num.setText("" + list.get(i).getSharedCount());
			mViewHolder.edit_num.setText("" + list.get(i).getCommentCount());

			break;

		// An empty category is a case of its own here: it shows the title and the alias, and it
		// leaves the share and comment counts untouched.
		case "":

			mViewHolder.course_type3.setVisibility(View.VISIBLE);
			mViewHolder.course_type3_title.setText(list.get(i).getTitle());
			mViewHolder.course_type3_text.setText(list.get(i).getAlias());

			break;

		default:
			break;
		}

		// The listener is set again on every bind, so on a recycled row it refers to the position
		// now shown and not the earlier one.
		mViewHolder.share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initPopupWindow(i);
				pop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			}

		});

		return convertView;
	}

	/**
	 * Builds a fresh popup for the clicked position; the caller shows it right after this returns.
	 */
	private void initPopupWindow(int i) {

		pop = new SharePopupWindow(activity, context);

		pop.setShareValue(list.get(i).getTitle(), list.get(i).getDescription(),
				list.get(i).getCoverImg(), list.get(i).getDetailLink());
	}

	class ViewHolder {
		public ImageView course_img;
		public LinearLayout course_type1;
		public LinearLayout course_type2;
		public LinearLayout course_type3;
		public TextView course_type1_title;
		public TextView course_type1_time;
		public TextView course_type2_title;
		public TextView course_type2_time;
		public TextView course_type3_title;
		public TextView course_type3_text;
		public TextView participation;
		public TextView share_num;
		public TextView edit_num;
		public LinearLayout share;
		public ImageView edit;
		public LinearLayout course_layout_bottom;
	}

	/**
	 * Hides all three category sections and the bottom bar and clears the participation text; the
	 * other text fields are overwritten only by the branch that shows them.
	 */
	private void resetView(ViewHolder mViewHolder) {

		mViewHolder.course_type1.setVisibility(View.GONE);
		mViewHolder.course_type2.setVisibility(View.GONE);
		mViewHolder.course_type3.setVisibility(View.GONE);
		mViewHolder.course_layout_bottom.setVisibility(View.GONE);

		mViewHolder.participation.setText("");

	}
}
