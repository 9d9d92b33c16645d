/*
 * Shows a fixed list of ways to earn points. Each row of data becomes an Earn of a label and a
 * flag string, and EarnBaseAdapter shows these rows in the earn list once the view has been
 * inflated.
 */
package com.meltetor.userfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.adapter.EarnBaseAdapter;
import com.meltetor.android.R;
import com.meltetor.bean.Earn;

import java.util.ArrayList;
import java.util.List;

public class FragmentEarn extends Fragment {
	@ViewInject(R.id.earn_list)
	private ListView earn;
	private View rootView;
	private List<Earn> list;
	private EarnBaseAdapter adapter;
	/**
	 * Each row is {label, flag}; the first two rows carry "1" and the other five carry "0", and
	 * Earn receives both as text.
	 */
	private String [][]data= {
			{"当日登录奖励5积分","1"},
			{"当日签到奖励10积分","1"},
			{"分享课程奖励5积分","0"},
			{"评论课程奖励10积分","0"},
			{"分享用户动态奖励15积分","0"},
			{"评论用户动态奖励10积分","0"},
			{"发达人圈奖励20积分","0"}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_earn, null);
		// Injection must come before init, because init uses the injected earn list.
		ViewUtils.inject(this, rootView);
		init();
		return rootView;
	}

	private void init() {
		list=new ArrayList<>();
		for (String[] item : data) {
			list.add(new Earn(item[0], item[1]));
		}
		adapter=new EarnBaseAdapter(list,getActivity());
		earn.setAdapter(adapter);
	}

}
