/*
 * Shows recently studied courses in item_my_course rows: cover image via BitmapUtils, title and
 * length as text.
 */
package com.meltetor.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.meltetor.android.R;
import com.meltetor.bean.Course;
import com.meltetor.util.HttpUtilsHelper;

import java.util.List;

/**
 * 首页最近学习的课程：封面、课程名和时长。行高固定，列表高度由FragmentCourses按行计算。
 */
public class MyCourseBaseAdapter extends ListBaseAdapter<Course> {

	private BitmapUtils bitmapUtils;

	public MyCourseBaseAdapter(List<Course> list, Context context, Handler handler) {
		super(list, context, R.layout.item_my_course);
		bitmapUtils = HttpUtilsHelper.GetBitmapUtils(context);
	}

	@Override
	protected void bindView(View view, Course item) {
		// The cover is loaded from the course's image URL into the recycled row's ImageView on
		// every bind.
		bitmapUtils.display((ImageView) view.findViewById(R.id.course_img), item.getCoverImg());
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.time)).setText(item.getCourseTimeLength());
	}

}
