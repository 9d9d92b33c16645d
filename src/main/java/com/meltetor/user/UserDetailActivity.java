/*
 * Shows and edits the user's profile: avatar and name come from UserConstant.user, while birth
 * date, height and sex are read from the "user_info" preferences in init and written back by save.
 * A ruler wheel of heights 140 to 220 rewrites the height field as it scrolls. The sex and birth
 * fields open dialogs that change only the on-screen values. The right-hand title button checks
 * the height, then save commits everything, including an age derived from the birth text, and
 * broadcasts ACTION_REFRESH_HEALTH.
 */
package com.meltetor.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.android.BaseActivity;
import com.meltetor.android.R;
import com.meltetor.constants.UserConstant;
import com.meltetor.util.BirthDateDialogUtil;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.MyDialog;
import com.meltetor.util.StringUtil;
import com.meltetor.view.RulerWheel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.user_image)
	private CircleImageView user_image;// 用户头像
	@ViewInject(R.id.user_name)
	private TextView user_name;// 用户名
	@ViewInject(R.id.sex)
	private TextView sex;// 用户性别
	@ViewInject(R.id.ruler)
	private RulerWheel ruler;// 标尺
	@ViewInject(R.id.birth)
	private TextView birth;// 用户生日
	@ViewInject(R.id.edt_height)
	private EditText edt_height;// 身高
	private View view;// 对话框
	private MyDialog dialog;// 对话框
	/**
	 * 1 stands for male and 0 for female, matching the labels set in init and in the sex dialog;
	 * save writes this value, not the label text.
	 */
	private int sexType=1;//默认男

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);
		ViewUtils.inject(this);
		initBaseActivity(true, true, "个人信息");
		// The inherited right view of the title bar becomes the save button; init registers this
		// activity as its click listener.
		right.setText("保存");
		init();
	}

	private void init() {
		BitmapUtils bitmapUtils = HttpUtilsHelper.GetBitmapUtils(this);
		bitmapUtils.display(user_image, UserConstant.user.getWxHeadImgUrl());
		user_name.setText(UserConstant.user.getUserName());
		// 获取用户信息
		SharedPreferences sp = getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		String birthStr = sp.getString("birth", "");
		// On a first run nothing is stored, so height shows 0, sex falls back to 1 (male) and
		// birth is empty text.
		int savedHeight = sp.getInt("height", 0);
		int savedSex = sp.getInt("sex", 1);
		sexType = savedSex;
		if (savedSex == 0) {
			sex.setText("女");
		} else {
			sex.setText("男");
		}
		birth.setText(birthStr);
		edt_height.setText(savedHeight + "");
		right.setOnClickListener(this);
		sex.setOnClickListener(this);
		birth.setOnClickListener(this);

		// Builds the 81 strings "140" through "220" that the ruler scrolls through.
		List<String> datas = new ArrayList<>();
		for (int i = 140; i <= 220; i++) {
			datas.add(i + "");
		}
		ruler.setData(datas);
		// The wheel is positioned from the text just written, so a stored 175 selects entry "175";
		// the text always has digits here because it comes from an int.
		String high = edt_height.getText().toString();
		if (!StringUtil.isNULL(high)) {
			ruler.setSelectedValue(high);
		}
		ruler.setScrollingListener(new RulerWheel.OnWheelScrollListener<String>() {

			@Override
			public void onScrollingStarted(RulerWheel wheel) {

			}

			@Override
			public void onScrollingFinished(RulerWheel wheel) {

			}

			@Override
			public void onChanged(RulerWheel wheel, String oldValue,
					String newValue) {
				// Each scroll change overwrites the edit field, so save reads the field rather
				// than the ruler.
				edt_height.setText(newValue);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sex:
			// showSexDialog builds a new dialog and stores it in dialog, so it must run before
			// show().
			showSexDialog();
			dialog.show();
			break;
		case R.id.birth:
			// The birth view is handed to the dialog helper; save later reads whatever text this
			// view holds.
			dialog = BirthDateDialogUtil.getDialog(this, birth);
			dialog.show();
			break;
		case R.id.right:
			String height = edt_height.getText().toString();
			// Height must be non-empty and numeric according to StringUtil, because save passes it
			// straight to Integer.parseInt.
			if (StringUtil.isNULL(height) || !StringUtil.isNUM(height)) {
				Toast.makeText(this, "身高数据错误", Toast.LENGTH_SHORT).show();
				return;
			}
			save();
			break;
		default:
			break;
		}
	}

	/**
	 * Reuses the ok and cancel buttons as female (0) and male (1). Each choice sets the shared
	 * UserConstant.sex and sexType and updates the label; nothing is stored until save.
	 */
	private void showSexDialog() {
		view = LayoutInflater.from(this).inflate(R.layout.sex_choice_dialog,
				null);
		dialog = new MyDialog(this, R.style.Mydialog, view);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText("请选择性别");
		TextView ok = (TextView) view.findViewById(R.id.ok);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		ok.setText("女");
		cancel.setText("男");

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserConstant.sex = 0;
				sexType=UserConstant.sex;
				sex.setText("女");
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserConstant.sex = 1;
				sexType=UserConstant.sex;
				sex.setText("男");
				dialog.dismiss();
			}
		});
	}

	private void save() {
		// 保存信息到本地
		SharedPreferences sp = getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		// All four values go into one editor, so they are written together.
		SharedPreferences.Editor edt = sp.edit();
		edt.putString("birth", birth.getText()
				.toString());
		edt.putInt("sex",
				sexType);
		edt.putInt("height", Integer
				.parseInt(edt_height.getText().toString()));
		// Age is recomputed from the birth text on each save; empty or unparsable text stores 0.
		edt.putInt("age",
				getCurrentAgeByBirthdate(birth.getText().toString()));
		Log.d("test",	""+getCurrentAgeByBirthdate(birth.getText().toString()));
		
		// commit() writes synchronously, so the values are stored before the refresh broadcast
		// goes out.
		edt.commit();
		Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		Intent intent=new Intent();
        intent.setAction("ACTION_REFRESH_HEALTH");
        sendBroadcast(intent);
	}

	
	
	/**
	 * 根据用户生日计算年龄
	 */
	public static int getCurrentAgeByBirthdate(String birthday) {
	        int age = 0;
	        try {
	            Calendar now = Calendar.getInstance();
	            // Both dates use "yyyy.MM.dd", so the birth text must look like "1990.05.20"; any
	            // other form throws, and age stays 0.
	            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy.MM.dd");
	            // 当前日期
	            String nowDate = formatDate.format(now.getTime());
	            // Formatting the current time and then parsing it back drops the time of day, so
	            // both dates compare at midnight.
	            Date today = formatDate.parse(nowDate);
	            // 生日
	            Date birthDate = formatDate.parse(birthday);
	            // For example, with a birth year 34 years back, a birthday in May and today in
	            // March, the year difference of 34 drops to 33 in the check below.
	            age = today.getYear() - birthDate.getYear();
	            // 今年生日未到，减一岁
	            if (today.getMonth() < birthDate.getMonth() || today.getMonth() == birthDate.getMonth() && today.getDate() < birthDate.getDate()) {
	                age--;
	            }
	        } catch (Exception e) {
	            // do nothing
	        }
	        // Returns 0 for an unparsable birthday, and also for a birthday that falls on today's
	        // date in the current year.
	        return age;
	}
}
