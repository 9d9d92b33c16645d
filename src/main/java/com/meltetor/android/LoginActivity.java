/*
 * Login screen offering third-party sign-in through ThirdLoginUtil, with only the login_wx button
 * left visible. Each button press disables all three buttons for five seconds and starts the
 * matching login. Results that come back through onActivityResult are passed to ThirdLoginUtil.
 * Two back presses within two seconds close every activity in ActivityCollector.
 */
package com.meltetor.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.connect.common.Constants;
import com.meltetor.util.ActivityCollector;
import com.meltetor.util.ThirdLoginUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity {
	@ViewInject(R.id.login_wx)
	private ImageView login_wx;
	@ViewInject(R.id.login_qq)
	private ImageView login_qq;
	@ViewInject(R.id.login_wb)
	private ImageView login_wb;
	
	private ThirdLoginUtil thirdLoginUtil;
	
	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
	 * always shows the toast.
	 */
	private long exitTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(LoginActivity.this);
		thirdLoginUtil = new ThirdLoginUtil(LoginActivity.this,this);
		bind();
		login_qq.setVisibility(View.GONE);
		login_wb.setVisibility(View.GONE);
	}
	
	private void bind(){
		login_wx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three buttons are disabled together so a second login cannot start while one
				// is in flight; they come back after 5000 ms whether or not the login has
				// finished.
				login_wx.setClickable(false);
				login_qq.setClickable(false);
				login_wb.setClickable(false);
				Timer timer = new Timer();
				TimerTask task = new TimerTask(){
					@Override
					public void run() {
						// TimerTask runs on the Timer's background thread, so re-enabling the
						// views is posted to the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								login_wx.setClickable(true);
								login_qq.setClickable(true);
								login_wb.setClickable(true);
							}
						});
					}
				};
				timer.schedule(task,5000);
				thirdLoginUtil.Login(ThirdLoginUtil.WXLOGIN);
			}
		});
		login_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				login_qq.setClickable(false);
				login_wx.setClickable(false);
				login_wb.setClickable(false);
				Timer timer = new Timer();
				TimerTask task = new TimerTask(){
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								login_qq.setClickable(true);
								login_wx.setClickable(true);
								login_wb.setClickable(true);
							}
						});
					}
				};
				timer.schedule(task,5000);
				thirdLoginUtil.Login(ThirdLoginUtil.QQLOGIN);
			}
		});
		login_wb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				login_qq.setClickable(false);
				login_wx.setClickable(false);
				login_wb.setClickable(false);
				Timer timer = new Timer();
				TimerTask task = new TimerTask(){
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								login_qq.setClickable(true);
								login_wx.setClickable(true);
								login_wb.setClickable(true);
							}
						});
					}
				};
				timer.schedule(task,5000);
				thirdLoginUtil.Login(ThirdLoginUtil.WBLOGIN);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with Constants.REQUEST_LOGIN go to qqOnActivityResultData. Any other result goes
		// to wbOnActivityResultData only when mSsoHandler is non-null, and is otherwise not
		// handled here.
		if(requestCode == Constants.REQUEST_LOGIN){
			thirdLoginUtil.qqOnActivityResultData(requestCode, resultCode, data);
		}else if(thirdLoginUtil.mSsoHandler != null){
			thirdLoginUtil.wbOnActivityResultData(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed(){
		// Double press to exit: a press at 10000 ms shows the toast and stores 10000. A second
		// press at 11500 is 1500 ms later, not over 2000, so all activities finish; a press at
		// 12500 would show the toast again.
		if((System.currentTimeMillis()-exitTime) > 2000){  
	            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();                                
	            exitTime = System.currentTimeMillis();   
	    } else {
	            ActivityCollector.finishAll();    
	    }
	}
}
