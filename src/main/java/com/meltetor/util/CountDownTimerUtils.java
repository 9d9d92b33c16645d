/*
 * A CountDownTimer that turns a TextView into a resend-code button. On each tick it greys the view
 * out, makes it unclickable and shows the remaining seconds with the number in red. When time runs
 * out it restores the green background, the click and a retry label. Counting begins only when
 * start() is called.
 */
package com.meltetor.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.meltetor.android.R;

/**
 * 倒计时按钮，
 */
public class CountDownTimerUtils extends CountDownTimer{

	private TextView mTextView;
	
	/**
	 * 
	 * @param textView 使用倒计时的文本框对象，
	 * @param millisInFuture milliseconds数字
	 * @param countDownInterval	countDownInterval单位
	 */
	public CountDownTimerUtils(TextView textView, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		mTextView=textView;
	}
	
	/**
	 * 计时过程中显示
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		mTextView.setClickable(false); //设置不可点击
		// Integer division truncates, so 59999 ms left shows as 59.
		mTextView.setText(millisUntilFinished/1000+"秒后可重发");  //设置倒计时时间 
		mTextView.setBackgroundResource(R.drawable.circle_border_lightgray); //设置按钮为灰色，这时是不能点击的 
		SpannableString spannableString = new SpannableString(mTextView.getText().toString());  //获取按钮上的文字 
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		// The span covers the first two characters, the digits of "59秒后可重发". Below ten seconds it
		// covers the single digit and 秒.
		spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //将倒计时的时间设置为红色 
		mTextView.setText(spannableString);
	}

	/**
	 * 计时完毕后恢复按钮可以点击的事件
	 */
	@Override
	public void onFinish() {
		mTextView.setText("重新获取验证码"); 
		mTextView.setClickable(true);//重新获得点击 
		mTextView.setBackgroundResource(R.drawable.circle_border_lightgreen);  //还原背景色 
	}

}
