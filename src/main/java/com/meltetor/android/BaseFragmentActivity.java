/*
 * Support-library FragmentActivity version of the shared base screen, so subclasses can host
 * support fragments. Creation drops the window title, locks portrait and registers with
 * ActivityCollector until onDestroy. initBaseActivity must run after a layout holding the title,
 * back and right ids is set; otherwise findViewById returns null and binding the back listener
 * fails.
 */
package com.meltetor.android;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.util.ActivityCollector;

public class BaseFragmentActivity extends FragmentActivity {
	public TextView title;
	public LinearLayout back;
	public TextView right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActivityCollector.addActivity(this);  
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}
	
	public void initBaseActivity(boolean isShowBack,boolean isShowRight,String titleString){
		initTitleView();
		bindBack();
		initTitle(isShowBack,isShowRight,titleString);
	}
	
	private void bindBack(){
		// Clicks go through the overridable back(), so a subclass changes back behaviour by
		// overriding it rather than rebinding the listener.
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
	}
	
	/**
	 * 返回
	 */
	protected void back(){
		finish();
	}
	
	private void initTitleView(){
		title = (TextView)findViewById(R.id.title);
		back = (LinearLayout)findViewById(R.id.back);
		right = (TextView)findViewById(R.id.right);
	}
	
	/**
	 * GONE rather than INVISIBLE, so hidden bar items take no space in the layout.
	 */
	private void initTitle(boolean isShowBack,boolean isShowRight,String titleString){
		if(isShowBack){
			back.setVisibility(View.VISIBLE);
		}else {
			back.setVisibility(View.GONE);
		}
		title.setText(titleString);
		if(isShowRight){
			right.setVisibility(View.VISIBLE);
		}else{
			right.setVisibility(View.GONE);
		}
	}
}
