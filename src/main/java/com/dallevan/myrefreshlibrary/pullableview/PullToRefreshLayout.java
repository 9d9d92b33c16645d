/*
 * Turns vertical drags over a Pullable child into pull distances, and shows a refresh head above
 * the content and a load-more tail below it. dispatchTouchEvent updates pullDownY or pullUpY on
 * each move and picks the state. changeState swaps the head and tail texts and icons.
 * requestLayout makes onLayout shift all three children by pullDownY minus pullUpY. Releasing past
 * the head or tail height calls the listener; the caller then calls refreshFinish or
 * loadmoreFinish, which shows the result and posts hideRunnable to collapse back to INIT.
 */
package com.dallevan.myrefreshlibrary.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltetor.android.R;

/**
 * 下拉刷新、上拉加载布局。三个子 View 依次为：下拉头（layout/refresh_head）、实现 Pullable 的内容、
 * 上拉加载尾（layout/load_more）。内容 canPullDown() 时下拉拉出下拉头，拉过下拉头高度后松手即进入
 * 刷新并回调 onRefresh；canPullUp() 且加载尾可见时上拉同理，回调 onLoadMore。
 * refreshFinish / loadmoreFinish 显示结果后收起；没有进行中的刷新或加载时不做任何事。
 */
public class PullToRefreshLayout extends RelativeLayout {
	// 刷新、加载的结果
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	// 状态：初始（含未拉过距离的拖动）、释放刷新、正在刷新、释放加载、正在加载、显示结果
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	// 显示结果的时长
	private static final int RESULT_TIME = 1000;

	/**
	 * Only INIT and the two RELEASE states accept drags; REFRESHING, LOADING and DONE freeze both
	 * distances until a finish call and hideRunnable have run.
	 */
	private int state = INIT;
	private OnRefreshListener mListener;

	// 下拉、上拉的距离（都为正）
	private float pullDownY;
	private float pullUpY;
	private float lastY;
	// 本次手势已被拉动接管，子 View 已收到 CANCEL
	private boolean pulling;

	private View refreshView;
	private View pullableView;
	private View loadmoreView;

	private TextView stateTextView;
	private ImageView stateImageView;
	private View refreshingView;
	private TextView loadStateTextView;
	private ImageView loadStateImageView;
	private View loadingView;

	/**
	 * Runs RESULT_TIME ms after a result is shown; zeroing both distances before requestLayout
	 * collapses the head or tail, and INIT restores the prompt texts and hides every icon.
	 */
	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			pullDownY = 0;
			pullUpY = 0;
			changeState(INIT);
			requestLayout();
		}
	};

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children are taken by index, so the layout must keep this order, and child 1 must
		// implement Pullable because dispatchTouchEvent casts it.
		refreshView = getChildAt(0);
		pullableView = getChildAt(1);
		loadmoreView = getChildAt(2);
		stateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
		stateImageView = (ImageView) refreshView.findViewById(R.id.state_iv);
		refreshingView = refreshView.findViewById(R.id.refreshing_icon);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
		loadStateImageView = (ImageView) loadmoreView.findViewById(R.id.loadstate_iv);
		loadingView = loadmoreView.findViewById(R.id.loading_icon);
	}

	/**
	 * 刷新结束，result 为 SUCCEED 或 FAIL
	 */
	public void refreshFinish(int result) {
		// Ignored unless a refresh is running, so a repeated call during DONE changes nothing.
		if (state == REFRESHING) {
			showResult(refreshingView, stateImageView, stateTextView, result,
					result == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
		}
	}

	/**
	 * 加载结束，result 为 SUCCEED 或 FAIL
	 */
	public void loadmoreFinish(int result) {
		if (state == LOADING) {
			showResult(loadingView, loadStateImageView, loadStateTextView, result,
					result == SUCCEED ? R.string.load_succeed : R.string.load_fail);
		}
	}

	// 显示结果，稍后收起
	private void showResult(View progress, ImageView image, TextView text, int result, int textId) {
		progress.setVisibility(View.GONE);
		image.setVisibility(View.VISIBLE);
		image.setImageResource(result == SUCCEED ? R.drawable.refresh_succeed : R.drawable.refresh_failed);
		text.setText(textId);
		// DONE blocks new drags and further finish calls until hideRunnable resets to INIT.
		state = DONE;
		postDelayed(hideRunnable, RESULT_TIME);
	}

	/**
	 * Called on every move even when the state is unchanged; only INIT hides the icons, and each
	 * other case changes one text or shows one progress view on top of that.
	 */
	private void changeState(int to) {
		state = to;
		switch (to) {
		case INIT:
			stateTextView.setText(R.string.pull_to_refresh);
			stateImageView.setVisibility(View.GONE);
			refreshingView.setVisibility(View.GONE);
			loadStateTextView.setText(R.string.pullup_to_load);
			loadStateImageView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			break;
		case RELEASE_TO_REFRESH:
			stateTextView.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			stateTextView.setText(R.string.refreshing);
			refreshingView.setVisibility(View.VISIBLE);
			break;
		case RELEASE_TO_LOAD:
			loadStateTextView.setText(R.string.release_to_load);
			break;
		case LOADING:
			loadStateTextView.setText(R.string.loading);
			loadingView.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 拉动距离取手指移动的一半
			float dy = (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			// While refreshing, loading or showing a result, moves fall through to the children,
			// so the content scrolls while the head stays open.
			if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD) {
				break;
			}
			Pullable pullable = (Pullable) pullableView;
			// An open head wins even when dy is negative, so dragging back up first shrinks it to
			// 0; a down pull starts only with the tail closed. Example: head 100 px, finger 60 px
			// down gives dy 30 and pullDownY 30, still INIT; RELEASE_TO_REFRESH needs 200 px of
			// finger travel.
			if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && pullable.canPullDown())) {
				pullDownY = Math.max(0, pullDownY + dy);
				changeState(pullDownY >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
			} else if (pullUpY > 0 || (dy < 0 && loadmoreView.getVisibility() == View.VISIBLE && pullable.canPullUp())) {
				pullUpY = Math.max(0, pullUpY - dy);
				changeState(pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
			}
			if (pullDownY > 0 || pullUpY > 0 || pulling) {
				if (!pulling) {
					pulling = true;
					// A copy of the move sent as CANCEL makes the children drop their own press or
					// scroll; later moves in this gesture never reach them.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				requestLayout();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL is treated like UP, so a cancelled gesture past the threshold still starts a
			// refresh or load.
			if (state == RELEASE_TO_REFRESH) {
				// Snaps to exactly the head height, whatever the overshoot, so the head stays
				// fully shown while refreshing.
				pullDownY = refreshView.getMeasuredHeight();
				changeState(REFRESHING);
				requestLayout();
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				pullUpY = loadmoreView.getMeasuredHeight();
				changeState(LOADING);
				requestLayout();
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			} else if (state == INIT && (pullDownY > 0 || pullUpY > 0)) {
				pullDownY = 0;
				pullUpY = 0;
				requestLayout();
			}
			// UP of a pulled gesture is consumed; otherwise it reaches the children, keeping taps
			// working.
			if (pulling) {
				pulling = false;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 内容随拉动距离上下移动，下拉头在其上方，加载尾在其下方
		int top = (int) (pullDownY - pullUpY);
		// Example: pullDownY 0 and pullUpY 50 give top -50, so the content rises 50 px and the
		// tail shows below it; at rest top is 0 and the head lies wholly above the layout.
		int contentBottom = top + pullableView.getMeasuredHeight();
		refreshView.layout(0, top - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), top);
		pullableView.layout(0, top, pullableView.getMeasuredWidth(), contentBottom);
		loadmoreView.layout(0, contentBottom, loadmoreView.getMeasuredWidth(), contentBottom + loadmoreView.getMeasuredHeight());
	}

	/**
	 * 刷新、加载的回调
	 */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
