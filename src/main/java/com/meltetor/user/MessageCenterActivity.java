/*
 * Two-tab message center: a ViewPager holds FragmentMessageAll and FragmentMessageNoDeal through
 * FragmentAdapter, under two header tabs and an indicator line. Tapping a tab switches the page
 * and highlights its label. Selecting a page highlights the matching label and records
 * currentIndex, and dragging moves the indicator's left margin from currentIndex and the scroll
 * offset. initTabLineWidth sets screenWidth and sizes the line to half the screen, which the drag
 * math relies on.
 */
package com.meltetor.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.adapter.FragmentAdapter;
import com.meltetor.android.BaseFragmentActivity;
import com.meltetor.android.R;
import com.meltetor.userfragment.FragmentMessageAll;
import com.meltetor.userfragment.FragmentMessageNoDeal;
import com.meltetor.util.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseFragmentActivity implements View.OnClickListener{
	@ViewInject(R.id.integral_record)
	private LinearLayout integral_record;

	@ViewInject(R.id.earn_points)
	private LinearLayout earn_points;

	@ViewInject(R.id.record_text)
	private TextView tabRecord;

	@ViewInject(R.id.earn_text)
	private TextView tabEarn;


	
	@ViewInject(R.id.id_tab_line_iv)
	private View mTabLineIv;
	
	@ViewInject(R.id.id_page_vp)
	private ViewPager mPageVp;

	private FragmentAdapter mFragmentAdapter;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private FragmentMessageAll messageAll;
	private FragmentMessageNoDeal messageNoDeal;

	/**
	 * currentIndex is the last selected page and tells the drag math which way the line travels;
	 * screenWidth stays 0 until initTabLineWidth runs.
	 */
	private int currentIndex;
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message_center);
		ViewUtils.inject(this);
		initBaseActivity(true, false, "消息中心");
		ActivityCollector.addActivity(this);

		init();
		initTabLineWidth();
	}

	private void init() {
		integral_record.setOnClickListener(this);
		earn_points.setOnClickListener(this);
		
		messageAll = new FragmentMessageAll();
		messageNoDeal = new FragmentMessageNoDeal();

		// List order fixes page indices: 0 is the all-messages fragment and 1 the no-deal
		// fragment, matching the tab cases below.
		mFragmentList.add(messageAll);
		mFragmentList.add(messageNoDeal);

		mFragmentAdapter = new FragmentAdapter(this
				.getSupportFragmentManager(), mFragmentList);
		mPageVp.setAdapter(mFragmentAdapter);
		mPageVp.setCurrentItem(0);
		mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				resetTextView();
				switch (position) {
				case 0:
					tabRecord.setTextColor(getResources().getColor(
							R.color.title_bar_line));
					break;
				case 1:
					tabEarn.setTextColor(getResources().getColor(
							R.color.title_bar_line));
					break;
				}
				currentIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();

				// Example with screenWidth 1080: dragging from page 0, position 0 and offset 0.5
				// give a margin of 270. Dragging back from page 1, position 0 and offset 0.75 give
				// -0.25*540 + 540 = 405. Other combinations leave the margin unchanged.
				if (currentIndex == 0 && position == 0) {
					lp.leftMargin = (int) (positionOffset
							* (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));
				} else if (currentIndex == 1 && position == 0) {
					lp.leftMargin = (int) (-(1 - positionOffset)
							* (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));
				}
				mTabLineIv.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initTabLineWidth() {

		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		// Half the screen width because there are exactly two tabs; the drag math moves the line
		// in steps of that same half.
		lp.width = screenWidth / 2;
		mTabLineIv.setLayoutParams(lp);
	}

	/**
	 * 重置颜色
	 */
	private void resetTextView() {
		// Both labels go black so that each caller can then highlight just the chosen one.
		tabRecord.setTextColor(getResources().getColor(R.color.black));
		tabEarn.setTextColor(getResources().getColor(R.color.black));
	}

	@Override
	public void onClick(View v) {
		// The chosen tab is recolored here too, since onPageSelected does not run when the page
		// is already shown.
		resetTextView();
		switch (v.getId()) {
		case R.id.integral_record:
			mPageVp.setCurrentItem(0);
			tabRecord.setTextColor(getResources().getColor(R.color.title_bar_line));
			break;
		case R.id.earn_points:
			mPageVp.setCurrentItem(1);
			tabEarn.setTextColor(getResources().getColor(R.color.title_bar_line));
			break;
		}
	}
}
