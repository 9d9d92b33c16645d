/*
 * Main screen with three bottom tabs whose fragments share one container, with state holding the
 * selected tab. Every tab change goes through setFragment, which hides all created fragments and
 * then adds the selected one on first use or shows it again. It then goes through setViewColor,
 * which resets all tab icons and labels before highlighting the selected one. The title bar text
 * follows the tab, and two back presses within two seconds finish everything.
 */
package com.meltetor.android;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.fragment.FragmentCircle;
import com.meltetor.fragment.FragmentCourses;
import com.meltetor.fragment.FragmentUser;
import com.meltetor.util.ActivityCollector;

public class TabActivity extends BaseFragmentActivity implements OnClickListener {
	@ViewInject(R.id.health)
	private LinearLayout health;
	@ViewInject(R.id.talent)
	private LinearLayout talent;
	@ViewInject(R.id.personal)
	private LinearLayout personal;
	@ViewInject(R.id.img_health)
	private ImageView img_health;
	@ViewInject(R.id.text_health)
	private TextView text_health;
	@ViewInject(R.id.img_talent)
	private ImageView img_talent;
	@ViewInject(R.id.text_talent)
	private TextView text_talent;
	@ViewInject(R.id.img_personal)
	private ImageView img_personal;
	@ViewInject(R.id.text_personal)
	private TextView text_personal;
	@ViewInject(R.id.fragment_content)
	private FrameLayout fragment_content;
	
	private FragmentCourses healthCourseFragment;
	private FragmentCircle talentFragment;
	private FragmentUser personalFragment;
	
	private FragmentManager manager;
	
	private long exitTime = 0;
	
	/**
	 * Selected tab; only HEALTH, PERSONAL and TALENT match the switch cases below.
	 */
	private int state = HEALTH;
	
	private static final int HEALTH = 0;
	private static final int PERSONAL = 1;
	private static final int TALENT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tab);
		ViewUtils.inject(TabActivity.this);
		ActivityCollector.addActivity(this); 
		// Runs after setContentView and injection so the title bar ids resolve; back and right are
		// hidden.
		initBaseActivity(false,false,"首页");
		// The launching intent must carry extras, and "index" picks the starting tab, defaulting
		// to HEALTH when missing. A value outside 0 to 2 matches no case, so no fragment is added,
		// no tab is highlighted and the title stays as set above.
		state = getIntent().getExtras().getInt("index", HEALTH);
		initView();
		initFragment();
	}
	
	private void initView(){
		health.setOnClickListener(this);
		personal.setOnClickListener(this);
		talent.setOnClickListener(this);
	}

	private void initFragment(){
		// The manager must be set before setFragment, which begins a transaction on it.
		manager = getSupportFragmentManager();
		setFragment();
		setViewColor();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.health:
			state = HEALTH;
			break;
		case R.id.talent:
			state = TALENT;
			break;
		case R.id.personal:
			state = PERSONAL;
			break;
		default:
			state = HEALTH;
			break;
		}
		setFragment();
		setViewColor();
	}
	
	private void setViewColor(){
		reSetViewColor();
		switch (state) {
		case HEALTH:
			text_health.setTextColor(getResources().getColor(R.color.app_color));
			img_health.setImageResource(R.mipmap.courses_down);
			break;
		case TALENT:
			text_talent.setTextColor(getResources().getColor(R.color.app_color));
			img_talent.setImageResource(R.mipmap.circle_down);
			break;
		case PERSONAL:
			text_personal.setTextColor(getResources().getColor(R.color.app_color));
			img_personal.setImageResource(R.mipmap.user_down);
			break;
		}
	}
	
	private void reSetViewColor(){
		text_health.setTextColor(getResources().getColor(R.color.bottom_text));
		text_talent.setTextColor(getResources().getColor(R.color.bottom_text));
		text_personal.setTextColor(getResources().getColor(R.color.bottom_text));
		img_health.setImageResource(R.mipmap.courses);
		img_talent.setImageResource(R.mipmap.circle);
		img_personal.setImageResource(R.mipmap.user);
	}
	
	private void setFragment(){
		FragmentTransaction ft = manager.beginTransaction();
		hidefragment(ft);
		switch (state) {
		case HEALTH:
			// Fragments are created once and afterwards only hidden and shown. For example, the
			// first TALENT press adds FragmentCircle, and later presses show that same instance.
			if (healthCourseFragment == null) {
				healthCourseFragment = new FragmentCourses();
				ft.add(R.id.fragment_content, healthCourseFragment);
			} else {
				ft.show(healthCourseFragment);
				// Only the health fragment has setView called when it is shown again; the others
				// are shown unchanged.
				healthCourseFragment.setView();
			}
			title.setText("首页");
			break;
		case TALENT:
			if (talentFragment == null) {
				talentFragment = new FragmentCircle();
				ft.add(R.id.fragment_content, talentFragment);
			} else {
				ft.show(talentFragment);
			}
			title.setText("达人圈");
			break;
		case PERSONAL:
			if (personalFragment == null) {
				personalFragment = new FragmentUser();
				ft.add(R.id.fragment_content, personalFragment);
			} else {
				ft.show(personalFragment);
			}
			title.setText("个人中心");
			break;
		}
		// All hide, add and show steps take effect together on commit.
		ft.commit();
	}
	
	private void hidefragment(FragmentTransaction ft){
		if (healthCourseFragment != null) {
			ft.hide(healthCourseFragment);
		}
		if (personalFragment != null) {
			ft.hide(personalFragment);
		}
		if (talentFragment != null) {
			ft.hide(talentFragment);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Same two-second double press as the login screen; here finish() is also called after
		// finishAll.
		if((System.currentTimeMillis()-exitTime) > 2000){  
	            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();                                
	            exitTime = System.currentTimeMillis();   
	    } else {
	    	ActivityCollector.finishAll(); 
	    	finish();
	    }
	}
	
}
