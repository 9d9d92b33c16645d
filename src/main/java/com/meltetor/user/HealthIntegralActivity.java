/*
 * Two-tab points screen: a ViewPager holds a FragmentRecord page at index 0 and a FragmentEarn
 * page at index 1, and the integral_record and earn_points headers switch between them. onCreate
 * injects views, adds the activity to ActivityCollector, then builds the pager in init before
 * initTabLineWidth sizes the underline to half the screen width. The page listener slides the
 * underline while scrolling and recolours the tab labels on selection, while taps are handled by
 * onClick.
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
import com.meltetor.userfragment.FragmentEarn;
import com.meltetor.userfragment.FragmentRecord;
import com.meltetor.util.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康积分主界面
 */
public class HealthIntegralActivity extends BaseFragmentActivity implements View.OnClickListener {

    private FragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    @ViewInject(R.id.integral_record)
    private LinearLayout integral_record;//积分记录
    @ViewInject(R.id.earn_points)
    private LinearLayout earn_points;//赚取积分
    @ViewInject(R.id.earn_text)
    private TextView tabEarn;
    @ViewInject(R.id.record_text)
    private TextView tabRecord;//积分记录
    @ViewInject(R.id.id_tab_line_iv)
    private View mTabLineIv;
    @ViewInject(R.id.id_page_vp)
    private ViewPager mPageVp;


    private int screenWidth;

    private int currentIndex;

    private FragmentEarn earn;//赚取积分
    private FragmentRecord record;//积分记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_health_integral);
        ViewUtils.inject(this);
        initBaseActivity(true, false, "养生积分");
        ActivityCollector.addActivity(this);
        init();
        initTabLineWidth();
    }

    private void init() {
        integral_record.setOnClickListener(this);
        earn_points.setOnClickListener(this);

        earn = new FragmentEarn();
        record = new FragmentRecord();
        // The order of the adds fixes the page indexes, record at 0 and earn at 1, which
        // onPageSelected and onClick rely on.
        mFragmentList.add(record);
        mFragmentList.add(earn);
        // 初始化适配器
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // With only two pages, there is one branch per direction. With screenWidth 1080,
                // half is 540: going from 0 to 1 at offset 0.4 gives leftMargin 216, and going
                // from 1 back to 0 at offset 0.4 gives -(0.6)*540 + 540 = 216.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                        .getLayoutParams();
                if (currentIndex == 0 && position == 0) {// 0->1
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex
                            * (screenWidth / 2));

                } else if (currentIndex == 1 && position == 0) { // 1->0
                    lp.leftMargin = (int) (-(1 - offset)
                            * (screenWidth * 1.0 / 2) + currentIndex
                            * (screenWidth / 2));
                }
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                resetTextView();
                switch (position) {
                    case 0:
                        tabRecord.setTextColor(getResources().getColor(R.color.title_bar_line));
                        break;
                    case 1:
                        tabEarn.setTextColor(getResources().getColor(R.color.title_bar_line));
                        break;
                }
                currentIndex = position;
            }
        });

    }

    // 初始化头标
    private void initTabLineWidth() {
        // The width stored here is what onPageScrolled uses to move the underline, and it is set
        // before any scroll can happen.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        lp.width = screenWidth / 2;
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * Returns both labels to the normal bottom_text colour before the active one is highlighted.
     */
    private void resetTextView() {
        tabRecord.setTextColor(getResources().getColor(R.color.bottom_text));
        tabEarn.setTextColor(getResources().getColor(R.color.bottom_text));
    }

    @Override
    public void onClick(View view) {
        // Both tabs go grey here, and the chosen one is recoloured, also when its page is already
        // shown and onPageSelected does not run.
        resetTextView();
        switch (view.getId()) {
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
