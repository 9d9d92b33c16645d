/*
 * Posts course progress exactly like TakePhotoActivity, adding the course's timelineId and title
 * as query parameters.
 */
package com.meltetor.courses;

import com.lidroid.xutils.http.RequestParams;
import com.meltetor.circle.TakePhotoActivity;
import com.meltetor.constants.TakePhotoConstans;

/**
 * 分享课程进度：与发布达人圈相同，另带上课程页给出的timelineId和title
 */
public class TakePhoto1Activity extends TakePhotoActivity {

	@Override
	protected void addParams(RequestParams params) {
		// Read at send time, so the course page must set TakePhotoConstans before this screen
		// posts.
		params.addQueryStringParameter("timelineId", TakePhotoConstans.timelineId);
		params.addQueryStringParameter("title", TakePhotoConstans.title);
	}
}
