/*
 * Shows the course home page: totals for time, days and completions, a friend rank, two picture
 * buttons and a list of recent courses, all inside a pull-to-refresh ScrollView. onCreateView
 * reuses one inflated view, wires the clicks and the list adapter, and then sends three GET
 * requests with the shared cookie store. getAllInfo loads the profile or sends the user to login,
 * getHomePageData loads the two pictures, and getUserData fills the totals and the list.
 * Pull-to-refresh runs getUserData again and reports the result to the refresh layout, and tapping
 * a course opens its detail page.
 */
package com.meltetor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.dallevan.myrefreshlibrary.pullableview.PullToRefreshLayout;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.adapter.MyCourseBaseAdapter;
import com.meltetor.android.R;
import com.meltetor.bean.Course;
import com.meltetor.bean.HomePageData;
import com.meltetor.bean.User;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.PushConstant;
import com.meltetor.constants.UrlConstants;
import com.meltetor.constants.UserConstant;
import com.meltetor.courses.CoursesActivity;
import com.meltetor.courses.CoursesDetailActivity;
import com.meltetor.courses.FriendRankActivity;
import com.meltetor.courses.MyPlanActivity;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.LoginUtil;
import com.meltetor.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程
 */

public class FragmentCourses extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.friends_ranking)
	private LinearLayout ranking;
	@ViewInject(R.id.plan
	)
	private ImageView plan;// 我的计划
	@ViewInject(R.id.course)
	private ImageView course;// 课程
	@ViewInject(R.id.list_course)
	private ListView courseList;
	@ViewInject(R.id.scr)
	private ScrollView scr;
	@ViewInject(R.id.total_time)
	private TextView total_time;
	@ViewInject(R.id.total_days)
	private TextView total_days;
	@ViewInject(R.id.complete_times)
	private TextView complete_times;
	@ViewInject(R.id.ranking)
	private TextView myrank;
	
	private MyCourseBaseAdapter adapter;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout ptrl;
	/**
	 * The list the adapter reads. getUserData clears and refills it in place, so
	 * notifyDataSetChanged shows the new rows.
	 */
	private List<Course> list;
	@ViewInject(R.id.loadmore_view)
	private RelativeLayout loadmore_view;

	private View rootView;

	/**
	 * Set in onCreateView and used by getHomePageData to get BitmapUtils.
	 */
	private Context context;
	
	/**
	 * The adapter receives this handler, and a message with what 0 redraws the list and measures
	 * its full height again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 动态数据
			case 0:
				adapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(courseList);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept across view rebuilds, so the layout is inflated only the first time.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_courses, null);
		}

		ViewUtils.inject(this, rootView);
		context=getActivity();

		bind();// 绑定点击事件
		init();
		scr.smoothScrollTo(0, 20);
		 getAllInfo();
		// The three requests run at once and their replies can arrive in any order.
		getHomePageData();
        getUserData(false);
		ptrl.setOnRefreshListener(FragmentCourses.this);

		return rootView;
	}
	
	// 获取个人信息
	private void getAllInfo()
	{
		// Each request uses the shared cookie store, so it sends the cookies kept there.
		HttpUtils http = HttpUtilsHelper.GetHttpUtils();
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpRequest.HttpMethod.GET, UrlConstants.URL_ALLINFO, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// The scroll view stays hidden until the profile loads, and only the success code
				// shows it again.
				scr.setVisibility(View.GONE);
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 已离开界面时不再处理
				if (getActivity() == null) {
					return;
				}
				try {

					JSONObject json = new JSONObject(responseInfo.result);
					// On the success code the result is parsed into User and stored in the static
					// UserConstant.user, then push work starts. Any other code, unparsable JSON or
					// a network failure sends the user to login and closes the host activity.
					if (json.getString("code").equals("e.ex.mm.0000")) {
						String str = json.getString("result");
						Gson gson = new Gson();
						UserConstant.user = gson.fromJson(str, User.class);
						scr.setVisibility(View.VISIBLE);
						PushManager.startWork(getActivity(), 0, PushConstant.APP_KEY);

					} else {
						LoginUtil.LoginJump(getActivity());
						getActivity().finish();
					}
				} catch (JSONException e) {

					LoginUtil.LoginJump(getActivity());
					getActivity().finish();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (getActivity() == null) {
					return;
				}
				LoginUtil.LoginJump(getActivity());
				getActivity().finish();

			}
		});
	}

	/**
	 * isRefresh is true only for pull-to-refresh. Only then is the refresh layout told the result, so
	 * the first load never touches its state.
	 */
	private void getUserData(final boolean isRefresh) {
		HttpUtils http = HttpUtilsHelper.GetHttpUtils();
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpRequest.HttpMethod.GET, UrlConstants.URL_USERDATA, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// A reply without a code field throws JSONException here, which reports FAIL
					// during a refresh.
					JSONObject json = new JSONObject(responseInfo.result);
					String code = json.getString("code");
					// Any code other than the success code leaves the views unchanged, yet still
					// reports SUCCEED when isRefresh is true.
					switch (code) {
					case "e.ex.mm.0000":
						Gson gson = new Gson();
						HomePageData data = gson.fromJson(json.getString("result"), HomePageData.class);
						total_time.setText(data.getTimeLength());
						total_days.setText(data.getDays());
						complete_times.setText(data.getTimes());
						myrank.setText(data.getRank());
						// The contents are replaced in place so the adapter keeps the same list.
						// The height is then measured again because the rows have changed.
						list.clear();
						list.addAll(data.getLatestCourseHistories());
						adapter.notifyDataSetChanged();
						setListViewHeightBasedOnChildren(courseList);
						break;
					}
					if (isRefresh) {
						ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);// 刷新完毕
					}
				} catch (JSONException e) {
					if (isRefresh) {
						ptrl.refreshFinish(PullToRefreshLayout.FAIL);// 刷新失败
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

				if (isRefresh) {
					ptrl.refreshFinish(PullToRefreshLayout.FAIL);// 刷新失败
				}
			}
		});
	}

	// 获取课程与计划图片
	private void getHomePageData() {
		HttpUtils http = HttpUtilsHelper.GetHttpUtils();
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpRequest.HttpMethod.GET, UrlConstants.URL_HOMEPAGE, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String code = json.getString("code");
					// Pictures load only on the success code. Other codes, JSON errors and network
					// failures leave both image views as they are.
					switch (code) {
					case "e.ex.mm.0000":
						JSONObject result = json.getJSONObject("result");
						String healthCourse=result.getString("healthCourse");
						String myPlan=result.getString("myPlan");
						// BitmapUtils loads each picture into its button from the URL string in
						// the result.
						BitmapUtils bitmapUtils=HttpUtilsHelper.GetBitmapUtils(context);
						bitmapUtils.display(course, healthCourse);
						bitmapUtils.display(plan, myPlan);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		
		// With no network the refresh ends at once with FAIL and no request is sent. Otherwise
		// getUserData(true) ends the refresh when its reply arrives.
		if(NetUtil.isNetworkAvailable(getActivity()))
		{
			getUserData(true);// 刷新动态
			scr.smoothScrollTo(0, 0);
		}
		else
		{
			NetUtil.errorTip(getActivity());
			ptrl.refreshFinish(PullToRefreshLayout.FAIL);// 刷新失败
		}
		

	}

	/**
	 * Loading more does nothing here, and init hides the load-more footer.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}

	/* 点击事件绑定 */
	private void bind() {
		ranking.setOnClickListener(this);
		course.setOnClickListener(this);
		plan.setOnClickListener(this);
		courseList.setOnItemClickListener(this);
	}

	/* 点击ViewPagerFragment */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.friends_ranking:// 好友排名
			intent.setClass(getActivity(), FriendRankActivity.class);
			startActivity(intent);
			break;
		case R.id.course:// 课程
			intent.setClass(getActivity(), CoursesActivity.class);
			startActivity(intent);
			break;
		case R.id.plan:// 我的计划
			intent.setClass(getActivity(), MyPlanActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void init() {
		loadmore_view.setVisibility(View.GONE);
		list = new ArrayList<Course>();
		adapter = new MyCourseBaseAdapter(list, getActivity(), handler);
		courseList.setAdapter(adapter);
		setListViewHeightBasedOnChildren(courseList);
	}

	public void setView() {
		courseList.setFocusable(false);
	}

	/**
	 * Sums the measured height of every row plus one divider between each pair, and sets the total
	 * as the list's height so the list lays out at full length inside the ScrollView. With 3 rows
	 * of 100 pixels and 2-pixel dividers: 300 + 2 * 2 = 304. With no rows, Math.max keeps the
	 * divider count at 0 and the height is 0.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		MyCourseBaseAdapter listAdapter = (MyCourseBaseAdapter) listView.getAdapter();
		// init sets the adapter before the first call, so the early return applies only when none
		// is set.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Both specs are 0, meaning UNSPECIFIED, so each row reports its natural size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes list directly, which matches the rows because the adapter reads the
		// same list. The detail link is sent both as url and as shareUrl.
		Intent intent=new Intent(getActivity(),CoursesDetailActivity.class);
		intent.putExtra("url", list.get(position).getDetailLink());
		intent.putExtra("title", list.get(position).getTitle());
		intent.putExtra("description", list.get(position).getDescription());
		intent.putExtra("shareUrl",list.get(position).getDetailLink());
		intent.putExtra("titleStr","\u8bfe\u7a0b\u8be6\u60c5");
		startActivity(intent);
		
	}

}
