/*
 * Hosts three course-list fragments in a ViewPager, with three tab headers, a sliding indicator
 * line under them and a search entry. onCreate injects the views, sets up the base activity,
 * builds the fragments and pager in init, and then sizes the indicator in initTabLineWidth. A tab
 * click selects its page, and onPageSelected recolors the tab texts and records currentIndex.
 * onPageScrolled combines currentIndex with screenWidth to move the indicator while the user
 * swipes. The search entry opens CourseSearchActivity instead of changing pages.
 */
package com.meltetor.courses;

import android.content.Intent;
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
import com.meltetor.coursefragment.FragmentHottestCourse;
import com.meltetor.coursefragment.FragmentRecommendCourse;
import com.meltetor.coursefragment.FragmentZoneCourse;
import com.meltetor.util.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程首页
 *
 *
 */
public class CoursesActivity extends BaseFragmentActivity implements View.OnClickListener {

    @ViewInject(R.id.recommend)
    private LinearLayout recommend;
    @ViewInject(R.id.hot)
    private LinearLayout hot;
    @ViewInject(R.id.zone)
    private LinearLayout zone;
    @ViewInject(R.id.search)
    private LinearLayout search;
    @ViewInject(R.id.recommend_txt)
    private TextView recommend_txt;
    @ViewInject(R.id.hot_txt)
    private TextView hot_txt;
    @ViewInject(R.id.zone_txt)
    private TextView zone_txt;
    @ViewInject(R.id.course_vp)
    private ViewPager mPageVp;
    @ViewInject(R.id.tab_line)
    private View mTabLineIv;
    private FragmentRecommendCourse recommendCourse;
    private FragmentHottestCourse hottestCourse;
    private FragmentZoneCourse zoneCourse;
    /**
     * The order of this list sets the page indices: 0 recommend, 1 hottest, 2 zone. These match
     * the tab ids handled in onClick and onPageSelected.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private FragmentAdapter mFragmentAdapter;
    /**
     * screenWidth stays 0 until initTabLineWidth runs. currentIndex starts at 0 to match
     * setCurrentItem(0) and changes only in onPageSelected.
     */
    private int screenWidth,currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_courses);
        ViewUtils.inject(this);
        initBaseActivity(true, false, "养生课程");
        init();
        // Runs after init, so screenWidth is set before any swipe can reach onPageScrolled.
        initTabLineWidth();
    }

    private void init() {
        recommend.setOnClickListener(this);
        hot.setOnClickListener(this);
        zone.setOnClickListener(this);
        search.setOnClickListener(this);
        recommendCourse = new FragmentRecommendCourse();
        hottestCourse = new FragmentHottestCourse();
        zoneCourse = new FragmentZoneCourse();
        mFragmentList.add(recommendCourse);
        mFragmentList.add(hottestCourse);
        mFragmentList.add(zoneCourse);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);
        // The limit is at least the number of other pages, so each fragment keeps its view and
        // loaded list when the user switches tabs.
        mPageVp.setOffscreenPageLimit(3);
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page of the pair and positionOffset goes from 0 to 1. With
                // screenWidth 1080 a tab is 270 px. Moving right from tab 0 at positionOffset=0.5
                // gives 135. Moving left from tab 1 (position=0) at positionOffset=0.25 gives
                // -202.5+270, so 67.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                // Only the page pairs (0,1) and (1,2) are handled, each from both sides, and in
                // any other case the margin keeps its last value. screenWidth / 4 is integer
                // division, so 1082 gives 270 for the tab offset while the fractional part uses
                // 270.5.
                if (currentIndex == 0 && position == 0) {
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 4) + currentIndex
                            * (screenWidth / 4));
                } else if (currentIndex == 1 && position == 0) {
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 4) + currentIndex
                            * (screenWidth / 4));
                } else if (currentIndex == 1 && position == 1) {
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 4) + currentIndex
                            * (screenWidth / 4));
                } else if (currentIndex == 2 && position == 1) {
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 4) + currentIndex
                            * (screenWidth / 4));
                }
                // The params are written back on every callback, even when no branch changed them.
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // All three tab texts are reset first, so only the selected tab keeps the
                // highlight color.
                resetTextView();
                switch (position) {
                    case 0:
                        recommend_txt.setTextColor(getResources().getColor(R.color.title_bar_line));
                        break;
                    case 1:
                        hot_txt.setTextColor(getResources().getColor(R.color.title_bar_line));
                        break;
                    case 2:
                        zone_txt.setTextColor(getResources().getColor(R.color.title_bar_line));
                        break;
                }
                // Recorded after recoloring. The next onPageScrolled uses it to decide which
                // direction formula applies.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化指示线宽度
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        // widthPixels of the default display is the basis for the indicator's width and offsets.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Example: a 1080 px wide screen gives a 270 px line.
        lp.width = screenWidth / 4;
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * Sets every tab text back to the normal color.
     */
    private void resetTextView() {
        recommend_txt.setTextColor(getResources().getColor(R.color.bottom_text));
        hot_txt.setTextColor(getResources().getColor(R.color.bottom_text));
        zone_txt.setTextColor(getResources().getColor(R.color.bottom_text));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend:
                // The highlight is applied here too, since onPageSelected does not run when the
                // page is already shown.
                resetTextView();
                mPageVp.setCurrentItem(0);
                recommend_txt.setTextColor(getResources().getColor(R.color.title_bar_line));
                break;
            case R.id.hot:
                resetTextView();
                mPageVp.setCurrentItem(1);
                hot_txt.setTextColor(getResources().getColor(R.color.title_bar_line));
                break;
            case R.id.zone:
                resetTextView();
                mPageVp.setCurrentItem(2);
                zone_txt.setTextColor(getResources().getColor(R.color.title_bar_line));
                break;
            case R.id.search:
                // Search opens a separate activity and leaves the current page and currentIndex
                // unchanged.
                Intent intent=new Intent(this,CourseSearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
