/*
 * Hosts three swipeable pages (focus, recommend and latest) in a ViewPager, with three title tabs
 * above them and a sliding underline beneath the tabs. onCreateView builds the view once and
 * reuses it. It then runs init, initTabLineWidth and initBar in that order, because initBar needs
 * the screenWidth that initTabLineWidth measures. The page listener and initBar share
 * currentIndex: the listener reads it to place the underline during a drag and updates it when a
 * page is selected. Tab clicks move the pager and recolour the titles, and the photo icon opens
 * TakePhotoActivity.
 */
package com.meltetor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.adapter.FragmentAdapter;
import com.meltetor.android.R;
import com.meltetor.circle.TakePhotoActivity;
import com.meltetor.circlefragment.FragmentFocus;
import com.meltetor.circlefragment.FragmentLatest;
import com.meltetor.circlefragment.FragmentRecommend;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈
 */

@SuppressLint("SetJavaScriptEnabled")
public class FragmentCircle extends Fragment implements View.OnClickListener {

	@ViewInject(R.id.focus_layout)
	private LinearLayout focus_layout;
	@ViewInject(R.id.newest_layout)
	private LinearLayout newest_layout;
	@ViewInject(R.id.recommend_layout)
	private LinearLayout recommend_layout;
	@ViewInject(R.id.focus_text)
	private TextView focus_text;
	@ViewInject(R.id.newest_text)
	private TextView newest_text;
	@ViewInject(R.id.recommend_text)
	private TextView recommend_text;
	@ViewInject(R.id.id_page_vp)
	private ViewPager mPageVp;
	private FragmentAdapter mFragmentAdapter;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private FragmentFocus fragmentFocus;
	private FragmentRecommend fragmentRecommend;
	private FragmentLatest fragmentLatest;
	/**
	 * ViewPager的当前选中页
	 */
	private int currentIndex;
	/**
	 * 屏幕的宽度
	 */
	private int screenWidth;
	/**
	 * The underline. Its width and leftMargin are set through LinearLayout.LayoutParams, so the
	 * casts need its parent to be a LinearLayout.
	 */
	@ViewInject(R.id.tab_line)
	private View mTabLineIv;
	private View rootView;
	@ViewInject(R.id.photo)
	private ImageView photo;
	@ViewInject(R.id.search)
	private ImageView search;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView outlives the view, so the layout is inflated only the first time and later
		// calls reuse it. ViewUtils.inject still rebinds the fields on every call.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_cirlce, null);
		}
		ViewUtils.inject(this, rootView);
		// A reused rootView can still be attached to its earlier container, and detaching it lets
		// it be returned and added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (null != parent) {
			parent.removeView(rootView);
		}
		init();
		initTabLineWidth();
		initBar();
		return rootView;
	}


	private void initBar() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		currentIndex = 2;
		// Places the underline under the third tab to match setCurrentItem(2) in init. On a
		// 1080-pixel-wide screen, 2 * (1080 / 4) gives a leftMargin of 540.
		lp.leftMargin = currentIndex * (screenWidth / 4);
		mTabLineIv.setLayoutParams(lp);
	}

	private void init() {
		photo.setOnClickListener(this);
		search.setOnClickListener(this);
		// The search icon gets the click listener but is then hidden, and onClick has no case for
		// it.
		search.setVisibility(View.GONE);
		focus_layout.setOnClickListener(this);
		recommend_layout.setOnClickListener(this);
		newest_layout.setOnClickListener(this);
		fragmentFocus = new FragmentFocus();
		fragmentRecommend = new FragmentRecommend();
		fragmentLatest = new FragmentLatest();
		// The list outlives the view, so a view made again starts from three pages as well.
		mFragmentList.clear();
		mFragmentList.add(fragmentFocus);
		mFragmentList.add(fragmentRecommend);
		mFragmentList.add(fragmentLatest);
		mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList);
		mPageVp.setAdapter(mFragmentAdapter);
		// The listener is attached after this call, so the start page is not reported to
		// onPageSelected, and initBar sets currentIndex to 2 instead.
		mPageVp.setCurrentItem(2);
		// A limit of 3 covers all three pages, so every page stays alive while swiping.
		mPageVp.setOffscreenPageLimit(3);
		mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/**
			 * currIndex :当前页面，及你点击滑动的页面 positionOffset:当前页面偏移的百分比 positionOffsetPixels:当前页面偏移的像素位置
			 */
			@Override
			public void onPageScrolled(int currIndex, float positionOffset, int positionOffsetPixels) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
						.getLayoutParams();
				// Moves the underline with the finger. currIndex is the left page of the pair on
				// screen, and positionOffset is how far the right page has come in. From page 0 at
				// offset 0.5 on a 1080-pixel screen: 0.5 * 270 + 0 = 135. Pairs not listed here
				// leave the margin unchanged.
				if ((currentIndex == 0) && (currIndex == 0)) {
					lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 4) + currentIndex * (screenWidth / 4));
				} else if ((currentIndex == 1) && (currIndex == 0)) {
					// Dragging back from page 1 toward page 0, the offset falls from 1. At 0.75:
					// -(0.25) * 270 + 270 = 202.5, stored as 202.
					lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 4) + currentIndex * (screenWidth / 4));
				} else if ((currentIndex == 1) && (currIndex == 1)) {
					lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 4) + currentIndex * (screenWidth / 4));
				} else if ((currentIndex == 2) && (currIndex == 1)) {
					lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 4) + currentIndex * (screenWidth / 4));
				}
				mTabLineIv.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int currIndex) {
				// Clears all three titles first, so only the selected page's title keeps the
				// highlight colour.
				resetTextView();
				switch (currIndex) {
				case 0:
					focus_text.setTextColor(getResources().getColor(R.color.title_bar_line));
					break;
				case 1:
					recommend_text.setTextColor(getResources().getColor(R.color.title_bar_line));
					break;
				case 2:
					newest_text.setTextColor(getResources().getColor(R.color.title_bar_line));
				default:
					break;
				}
				// Stored so the next drag knows which page it started from.
				currentIndex = currIndex;
			}
		});
	}

	/*
	 * 设置滑动条的宽度为屏幕的1/4(根据Tab的个数而定)
	 */
	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		// Four underline slots across the full display width, for example 270 pixels each on a
		// 1080-pixel screen.
		lp.width = screenWidth / 4;
		mTabLineIv.setLayoutParams(lp);
	}

	/**
	 * 重置颜色
	 */
	private void resetTextView() {
		focus_text.setTextColor(getResources().getColor(R.color.bottom_text));
		recommend_text.setTextColor(getResources().getColor(R.color.bottom_text));
		newest_text.setTextColor(getResources().getColor(R.color.bottom_text));
	}

	/* 点击ViewPagerFragment */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.focus_layout:
			// The chosen title is highlighted here too, since onPageSelected does not run when the
			// page is already shown.
			resetTextView();
			mPageVp.setCurrentItem(0);
			focus_text.setTextColor(getResources().getColor(R.color.title_bar_line));
			break;
		case R.id.recommend_layout:
			resetTextView();
			mPageVp.setCurrentItem(1);
			recommend_text.setTextColor(getResources().getColor(R.color.title_bar_line));
			break;
		case R.id.newest_layout:
			resetTextView();
			mPageVp.setCurrentItem(2);
			newest_text.setTextColor(getResources().getColor(R.color.title_bar_line));
			break;
		case R.id.photo:
			Intent intent = new Intent(getActivity(), TakePhotoActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
