/*
 * Allows a down pull only when the page is scrolled to offset 0 and never an up pull.
 */
package com.dallevan.myrefreshlibrary.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 网页：滚动到顶部可下拉，不上拉
 */
public class PullableWebView extends WebView implements Pullable {

	public PullableWebView(Context context, AttributeSet attrs) {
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
