/*
 * Shows the current user's avatar, name and a report timestamp, and lets each of seven metric rows
 * show or hide its own description. onCreate inflates the layout and fills the annotated view
 * fields through ViewUtils.inject before any field is touched. It then wires the rows to this
 * activity as their single click listener and stamps the time. onClick picks the row by view id
 * and flips the visibility of that row's description, so no state is kept beyond the views
 * themselves.
 */
package com.meltetor.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.android.BaseActivity;
import com.meltetor.android.R;
import com.meltetor.constants.UserConstant;
import com.meltetor.util.DateUtil;
import com.meltetor.util.HttpUtilsHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class HealthReportActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Every annotated field stays null until ViewUtils.inject runs in onCreate. Each metric has a
	 * clickable row, a value (_data), a description (_des) and a type label (_type). Only the rows
	 * and descriptions are touched in this class.
	 */
	@ViewInject(R.id.user_image)
	private CircleImageView user_image;
	@ViewInject(R.id.username)
	private TextView username;
	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.bmi)
	private LinearLayout bmi;
	@ViewInject(R.id.bodyfat)
	private LinearLayout bodyfat;
	@ViewInject(R.id.muscle)
	private LinearLayout muscle;
	@ViewInject(R.id.water)
	private LinearLayout water;
	@ViewInject(R.id.visceralfat)
	private LinearLayout visceralfat;
	@ViewInject(R.id.bone)
	private LinearLayout bone;
	@ViewInject(R.id.bmr)
	private LinearLayout bmr;
	@ViewInject(R.id.bmi_data)
	private TextView bmi_data;
	@ViewInject(R.id.bodyfat_data)
	private TextView bodyfat_data;
	@ViewInject(R.id.muscle_data)
	private TextView muscle_data;
	@ViewInject(R.id.water_data)
	private TextView water_data;
	@ViewInject(R.id.visceralfat_data)
	private TextView visceralfat_data;
	@ViewInject(R.id.bone_data)
	private TextView bone_data;
	@ViewInject(R.id.bmr_data)
	private TextView bmr_data;
	@ViewInject(R.id.bmi_des)
	private TextView bmi_des;
	@ViewInject(R.id.bodyfat_des)
	private TextView bodyfat_des;
	@ViewInject(R.id.muscle_des)
	private TextView muscle_des;
	@ViewInject(R.id.water_des)
	private TextView water_des;
	@ViewInject(R.id.visceralfat_des)
	private TextView visceralfat_des;
	@ViewInject(R.id.bone_des)
	private TextView bone_des;
	@ViewInject(R.id.bmr_des)
	private TextView bmr_des;
	@ViewInject(R.id.bmi_type)
	private TextView bmi_type;
	@ViewInject(R.id.bodyfat_type)
	private TextView bodyfat_type;
	@ViewInject(R.id.muscle_type)
	private TextView muscle_type;
	@ViewInject(R.id.water_type)
	private TextView water_type;
	@ViewInject(R.id.visceralfat_type)
	private TextView visceralfat_type;
	@ViewInject(R.id.bone_type)
	private TextView bone_type;
	@ViewInject(R.id.bmr_type)
	private TextView bmr_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_report);
		// Must follow setContentView, because injection looks the ids up in the inflated layout.
		// Any field read before this point is still null.
		ViewUtils.inject(this);
		// The first flag turns on the base activity's back handling, and the string is the title
		// shown in the header.
		initBaseActivity(true, false, "健康报告");

		// The avatar loads asynchronously into the circular view. UserConstant.user must already
		// be set when this screen opens, or this line and the name line below throw a
		// NullPointerException.
		BitmapUtils bitmapUtils = HttpUtilsHelper.GetBitmapUtils(this);
		bitmapUtils.display(user_image, UserConstant.user.getWxHeadImgUrl());

		// 加载用户名
		username.setText(UserConstant.user.getUserName());

		// Listeners are attached before the time text is set. The two steps are independent, so
		// their order does not matter.
		bind();

		init();
	}

	private void init() {
		// The timestamp is the current date and time from DateUtil when the screen is created, not
		// a date stored with any report.
		time.setText("报告时间" + DateUtil.getDateWithDT());
	}

	private void bind() {
		// All seven rows share this activity as their listener, so every row id must have a
		// matching case in onClick.
		bmi.setOnClickListener(this);
		bodyfat.setOnClickListener(this);
		muscle.setOnClickListener(this);
		water.setOnClickListener(this);
		visceralfat.setOnClickListener(this);
		bone.setOnClickListener(this);
		bmr.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case flips its description between VISIBLE and GONE. A description in the INVISIBLE
		// state matches neither branch and stays as it is, so layouts should start these views as
		// VISIBLE or GONE.
		switch (v.getId()) {
		case R.id.bmi:
			int bmiVisibility = bmi_des.getVisibility();
			if (bmiVisibility == View.VISIBLE) {
				bmi_des.setVisibility(View.GONE);
			} else if (bmiVisibility == View.GONE) {
				bmi_des.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.bodyfat:
			int bodyfatVisibility = bodyfat_des.getVisibility();
			if (bodyfatVisibility == View.VISIBLE) {
				bodyfat_des.setVisibility(View.GONE);
			} else if (bodyfatVisibility == View.GONE) {
				bodyfat_des.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.muscle:
			int muscleVisibility = muscle_des.getVisibility();
			if (muscleVisibility == View.VISIBLE) {
				muscle_des.setVisibility(View.GONE);
			} else if (muscleVisibility == View.GONE) {
				muscle_des.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.water:
			int waterVisibility = water_des.getVisibility();
			if (waterVisibility == View.VISIBLE) {
				water_des.setVisibility(View.GONE);
			} else if (waterVisibility == View.GONE) {
				water_des.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.visceralfat:
			int visceralfatVisibility = visceralfat_des.getVisibility();
			if (visceralfatVisibility == View.VISIBLE) {
				visceralfat_des.setVisibility(View.GONE);
			} else if (visceralfatVisibility == View.GONE) {
				visceralfat_des.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.bone:
			int boneVisibility = bone_des.getVisibility();
			if (boneVisibility == View.VISIBLE) {
				bone_des.setVisibility(View.GONE);
			} else if (boneVisibility == View.GONE) {
				bone_des.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.bmr:
			int bmrVisibility = bmr_des.getVisibility();
			if (bmrVisibility == View.VISIBLE) {
				bmr_des.setVisibility(View.GONE);
			} else if (bmrVisibility == View.GONE) {
				bmr_des.setVisibility(View.VISIBLE);
			}
			break;

		// Clicks from any view other than the seven rows are ignored.
		default:
			break;
		}
	}

}
