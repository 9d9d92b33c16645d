/*
 * Base screen for measuring activities, extending HealthMeasureActivity and adding the shared
 * title bar. Creation drops the window title, locks portrait, registers with ActivityCollector and
 * initialises JkezAPIMain with this activity and a key. Destruction unregisters and calls
 * JkezAPIMain.closeBluetooth. As with the other base screens, initBaseActivity must follow
 * setContentView with a layout holding the title, back and right ids.
 */
package com.meltetor.android;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalix.jkezt.health.utils.HealthMeasureActivity;
import com.ralvalix.jkezt.health.utils.JkezAPIMain;
import com.meltetor.util.ActivityCollector;

public class BaseMeasureActivity extends HealthMeasureActivity {
	public TextView title;
	public LinearLayout back;
	public TextView right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActivityCollector.addActivity(this);  
		// Runs on every creation, so each measuring screen initialises the SDK with itself as
		// context.
		JkezAPIMain.initSDK(BaseMeasureActivity.this, "YOUR_JKEZ_SDK_KEY");
	}
	
	public void initBaseActivity(boolean isShowBack,boolean isShowRight,String titleString){
		initTitleView();
		bindBack();
		initTitle(isShowBack,isShowRight,titleString);
	}
	
	private void bindBack(){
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
		// Any exception from closeBluetooth is swallowed so teardown cannot fail here;
		// unregistering has already happened above.
		try {
			JkezAPIMain.closeBluetooth();
		} catch (Exception e) {
		}
	}
}
