/*
 * Horizontal ruler picker. selected is the index under the red center line, and offset is how far
 * a drag has moved past it in pixels. onTouchEvent adds the finger movement to offset. scroll
 * turns each whole step into a change of selected and notifies the listener. onDraw places the
 * ticks from both fields, and lifting the finger snaps offset back to zero.
 */
package com.meltetor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向刻度尺：左右拖动选择数值，中间红线处为选中的刻度，每十格标一个数值
 */
public class RulerWheel extends View {

	private List<String> data = new ArrayList<String>();
	private int selected;// 选中的刻度
	private float offset;// 拖动中偏离选中刻度的距离
	private float lastX;
	private float space;// 刻度间距
	private Paint paint;
	private OnWheelScrollListener<String> listener;

	public RulerWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Ticks are 10dp apart. At density 2 that is 20 pixels.
		space = 10 * density;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(density);
		paint.setTextSize(12 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> data) {
		this.data = data;
		// New data always resets the selection to the first tick.
		selected = 0;
		invalidate();
	}

	/**
	 * 不在刻度中的值不改变选中的刻度
	 */
	public void setSelectedValue(String value) {
		int index = data.indexOf(value);
		if (index >= 0) {
			selected = index;
			invalidate();
		}
	}

	public void setScrollingListener(OnWheelScrollListener<String> listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getWidth() / 2f;
		int height = getHeight();
		paint.setColor(Color.GRAY);
		for (int i = 0; i < data.size(); i++) {
			// Tick i sits (i - selected) steps from the center, minus the drag offset. With a
			// width of 400, selected 5, space 20 and offset 0, tick 7 is drawn at 240. Ticks
			// outside the view are skipped.
			float x = center + (i - selected) * space - offset;
			if (x < 0 || x > getWidth()) {
				continue;
			}
			// Indexes 0, 10, 20 and so on get a half-height tick with its label. The others get a
			// quarter-height tick.
			if (i % 10 == 0) {
				canvas.drawLine(x, 0, x, height / 2f, paint);
				canvas.drawText(data.get(i), x, height * 0.85f, paint);
			} else {
				canvas.drawLine(x, 0, x, height / 4f, paint);
			}
		}
		paint.setColor(Color.RED);
		canvas.drawLine(center, 0, center, height * 0.6f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			// 在ScrollView中时不让其拦截横向拖动
			getParent().requestDisallowInterceptTouchEvent(true);
			if (listener != null) {
				listener.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging left makes offset grow, which moves toward higher indexes.
			offset += lastX - event.getX();
			lastX = event.getX();
			scroll();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手后对齐到选中的刻度
			offset = 0;
			invalidate();
			if (listener != null) {
				listener.onScrollingFinished(this);
			}
			break;
		default:
			break;
		}
		// Returning true for every event keeps the move and up events coming to this view.
		return true;
	}

	/**
	 * 拖过半格即选中下一个刻度，到两端为止
	 */
	private void scroll() {
		// The offset is rounded to whole steps. With space 20 and offset 25, round(1.25) is 1, so
		// the index moves up by one and offset keeps the remaining 5.
		int index = selected + Math.round(offset / space);
		// The index is clamped to the ends of the data.
		index = Math.max(0, Math.min(data.size() - 1, index));
		if (index != selected) {
			String oldValue = data.get(selected);
			offset -= (index - selected) * space;
			selected = index;
			if (listener != null) {
				listener.onChanged(this, oldValue, data.get(selected));
			}
		}
		// At the first or last tick, a drag past the end is dropped so the ruler cannot move
		// beyond it.
		if ((selected == 0 && offset < 0) || (selected == data.size() - 1 && offset > 0)) {
			offset = 0;
		}
	}

	public interface OnWheelScrollListener<T> {
		void onScrollingStarted(RulerWheel wheel);

		void onScrollingFinished(RulerWheel wheel);

		void onChanged(RulerWheel wheel, T oldValue, T newValue);
	}
}
