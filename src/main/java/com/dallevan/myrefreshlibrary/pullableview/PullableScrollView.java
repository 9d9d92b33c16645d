/*
 * Lets PullToRefreshLayout open its head only when the scroll view is at offset 0; canPullUp
 * always refuses, so no load-more pull occurs.
 */
package com.dallevan.myrefreshlibrary.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动视图：滚动到顶部可下拉；用到它的页面都不加载更多，故不上拉
 */
public class PullableScrollView extends ScrollView implements Pullable {

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		return false;
	}
}
