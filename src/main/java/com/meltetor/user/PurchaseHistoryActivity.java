/*
 * Fetches the user's purchase records over HTTP once, when the screen is created, and keeps the
 * full set in allList. The adapter shows a separate list that is rebuilt from allList whenever a
 * filter is picked. A filter tap sets state, collapses the menus through reset, and then calls
 * setTitleBarAndData, which uses getData to select matching records and sets the title text. The
 * two menu headers only open and close dropdowns, tracked by two boolean flags. Tapping a row
 * opens the course detail screen with that record's link.
 */
package com.meltetor.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.adapter.PurchaseBaseAdapter;
import com.meltetor.android.BaseActivity;
import com.meltetor.android.R;
import com.meltetor.bean.Purchase;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;
import com.meltetor.courses.CoursesDetailActivity;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseHistoryActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Holds every record from the last successful response. The filters only read it, so switching
	 * filters never needs another request.
	 */
	private List<Purchase> allList = new ArrayList<Purchase>();
	/**
	 * Backing list of the adapter. Because the adapter was built on this exact instance, later
	 * updates must clear and refill it rather than assign a new list.
	 */
	private List<Purchase> list;
	private PurchaseBaseAdapter adapter;
	@ViewInject(R.id.titleStr)
	private LinearLayout titleStr;// 课程兑换记录标题
	@ViewInject(R.id.courseItem)
	private LinearLayout courseItem;
	@ViewInject(R.id.all)
	private LinearLayout all;
	@ViewInject(R.id.onLine)
	private LinearLayout onLine;
	@ViewInject(R.id.offLine)
	private LinearLayout offLine;
	@ViewInject(R.id.offLineItem)
	private LinearLayout offLineItem;
	@ViewInject(R.id.offLineUse)
	private LinearLayout offLineUse;
	@ViewInject(R.id.offLineUnUse)
	private LinearLayout offLineUnUse;
	@ViewInject(R.id.customized)
	private LinearLayout customized;
	@ViewInject(R.id.purchase_list)
	private ListView purchaseList;
	@ViewInject(R.id.title_text)
	private TextView title_text;
	@ViewInject(R.id.no_data_page)
	private RelativeLayout no_data_page;

	/**
	 * Each flag records whether its dropdown is open, so the next header tap knows whether to show
	 * or hide it.
	 */
	private boolean titleCheck = false;// titleStr的按钮状态
	private boolean offLineCheck = false;// offLine的状态
	
	/**
	 * Current filter, one of the five constants below, starting at ALL. setTitleBarAndData reads
	 * it, and any other value would show an empty list.
	 */
	private int state = ALL;
	private static final int ALL = 0;
	private static final int ONLINE = 1;
	private static final int OFFLINEUSE = 2;
	private static final int OFFLINEUNUSE = 3;
	private static final int CUSTOMIZED = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_history);
		// Injection must run before bind and init, because the annotated view fields stay null
		// until it does.
		ViewUtils.inject(this);
		bind();
		init();
		initBaseActivity(true, false, "购买记录");
		bind();
	}

	/**
	 * 联网获取数据并绑定数据与adapter
	 */
	private void init() {
		// The adapter is attached before the request, so the list shows nothing until the callback
		// fills it.
		list = new ArrayList<Purchase>();
		adapter = new PurchaseBaseAdapter(list, this);
		purchaseList.setAdapter(adapter);
		if (NetUtil.isNetworkAvailable(this)) {//判断网络连接状态
			HttpUtils http = HttpUtilsHelper.GetHttpUtils();
			//设置seesion共享
			http.configCookieStore(MyCookieStore.cookieStore);
			http.send(HttpRequest.HttpMethod.GET, UrlConstants.URL_PURCHASEHISTORIES,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {//请求成功回调方法
							try {
								JSONObject json = new JSONObject(responseInfo.result);
								// Only this code value is treated as success; any other value
								// leaves the list and views unchanged. A response with no "code"
								// field throws JSONException, which is caught below.
								if (json.getString("code").equals("e.ex.mm.0000")) {
									// Gson turns the nested "result" string into a List of
									// Purchase, replacing allList.
									allList = new Gson().fromJson(json.getString("result"),
													new TypeToken<List<Purchase>>() {}.getType());
										// The first screen shows every record, which matches the
										// initial ALL state.
										list.addAll(allList);
										// An empty result shows the no-data page instead of the
										// list.
										if (allList.size()==0) {
											purchaseList.setVisibility(View.GONE);
											no_data_page.setVisibility(View.VISIBLE);
										}else {
											purchaseList.setVisibility(View.VISIBLE);
											no_data_page.setVisibility(View.GONE);
										}
										// Must follow the change to list, or the ListView keeps
										// drawing stale rows.
										adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {//请求失败回调方法
						}
					});
		} else {
			NetUtil.errorTip(this);
		}
	}

	/**
	 * 绑定OnClick事件
	 */
	private void bind() {
		titleStr.setOnClickListener(this);
		all.setOnClickListener(this);
		onLine.setOnClickListener(this);
		offLine.setOnClickListener(this);
		offLineUse.setOnClickListener(this);
		offLineUnUse.setOnClickListener(this);
		customized.setOnClickListener(this);
		purchaseList.setOnItemClickListener(this);
	}

	/**
	 * 实现OnClickListener接口的方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleStr:
			// The first tap opens the course menu. The second tap closes it and also the offline
			// submenu, so no submenu is left open under a closed menu.
			if (!titleCheck) {
				titleCheck = !titleCheck;
				courseItem.setVisibility(View.VISIBLE);
			} else {
				titleCheck = !titleCheck;
				courseItem.setVisibility(View.GONE);
				offLineItem.setVisibility(View.GONE);
			}
			break;
			
		case R.id.all:
			// state must be set before setTitleBarAndData, which reads it. reset runs first so the
			// menus collapse whichever filter is picked.
			state = ALL;
			reset();
			setTitleBarAndData();
			break;
			
		case R.id.customized:
			state = CUSTOMIZED;
			reset();
			setTitleBarAndData();
			break;
			
		case R.id.onLine:
			state = ONLINE;
			reset();
			setTitleBarAndData();
			break;
			
		case R.id.offLine:
			// The offline header only toggles its submenu; a filter is applied only when one of
			// its two children is tapped.
			if (!offLineCheck) {
				offLineCheck = !offLineCheck;
				offLineItem.setVisibility(View.VISIBLE);
			} else {
				offLineCheck = !offLineCheck;
				offLineItem.setVisibility(View.GONE);
			}
			break;
			
		case R.id.offLineUse:
			state = OFFLINEUSE;
			reset();
			setTitleBarAndData();
			break;
			
		case R.id.offLineUnUse:
			state = OFFLINEUNUSE;
			reset();
			setTitleBarAndData();
			break;

		default:
			break;
		}
	}
	/**
	 * 设置标题栏与listview数据为对应分类的数据并更新数据
	 */
	private void setTitleBarAndData(){
		List<Purchase> temp;
		// Clearing first means list holds only the newly selected records and never a mix of two
		// filters.
		list.clear();
		switch (state) {
		case ALL:
			title_text.setText("全部");
			// The ALL case hands over allList itself; addAll below copies its references into
			// list, so a later clear of list leaves allList intact.
			temp = allList;
			break;
		case ONLINE:
			title_text.setText("线上课程");
			// The online filter passes isUsed false, so only unused "video" records appear. For
			// example, with one used and one unused video record, only the unused one is shown.
			temp=getData("video",false);
			break;
		case OFFLINEUSE:
			title_text.setText("线下课程>已使用");
			temp=getData("physical",true);
			break;
		case OFFLINEUNUSE:
			title_text.setText("线下课程>未使用");
			temp=getData("physical",false);
			break;
		case CUSTOMIZED:
			title_text.setText("定制课程");
			temp=getData("customized",false);
			break;
		default:
			temp = new ArrayList<Purchase>();
			break;
		}
		// The visibility is decided on temp before it is copied, so an empty filter shows the
		// no-data page.
		if (temp.size()==0) {
			purchaseList.setVisibility(View.GONE);
			no_data_page.setVisibility(View.VISIBLE);
		}else {
			purchaseList.setVisibility(View.VISIBLE);
			no_data_page.setVisibility(View.GONE);
		}
		list.addAll(temp);
		adapter.notifyDataSetChanged();
	}
	/**
	 * 根据条件进行分类并返回数据
	 * @param category	类别
	 * @param isUsed	有无使用该课程
	 * @return	符合条件的数据
	 */
	private List<Purchase> getData(String category,boolean isUsed){
		// Keeps records whose category equals the given string exactly and whose used flag equals
		// isUsed. For example, records (video, unused), (physical, used) and (physical, unused)
		// with ("physical", true) give only the second record.
		List<Purchase> temp = new ArrayList<Purchase>();
		for (int i = 0; i < allList.size(); i++) {
			if (allList.get(i).getCategory().equals(category)) {
				if (isUsed) {
					if (allList.get(i).isUsed()) {
						temp.add(allList.get(i));
					}
				}else {
					if (!allList.get(i).isUsed()) {
						temp.add(allList.get(i));
					}
				}
			}
		}
		return temp;
	}
	/**
	 * 恢复分类菜单为收起状态
	 */
	private void reset(){
		// Both flags go back to false together with the hidden views, so the next header tap
		// reopens its menu.
		offLineCheck = false;
		titleCheck = false;
		courseItem.setVisibility(View.GONE);
		offLineItem.setVisibility(View.GONE);
	}
	private void print(int content){
		Toast.makeText(this, ""+content, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 实现OnItemClickListener接口的方法
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, CoursesDetailActivity.class);
		// position indexes the filtered list, not allList, so the link matches the row the user
		// sees.
		intent.putExtra("url", list.get(position).getLink());
		startActivity(intent);
	}
}
