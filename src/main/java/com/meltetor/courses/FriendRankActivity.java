/*
 * Shows the friend training ranking in a list. init fetches UrlConstants.URL_RANK with GET, using
 * the shared MyCookieStore cookies. When the response code is "e.ex.mm.0000", Gson parses the
 * result field into Fans objects, which are appended to the list the adapter displays. A JSON
 * parse failure or a failed request calls LoginUtil.LoginJump.
 */
package com.meltetor.courses;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.adapter.FriendRankBaseAdapter;
import com.meltetor.android.BaseActivity;
import com.meltetor.android.R;
import com.meltetor.bean.Fans;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.LoginUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class FriendRankActivity extends BaseActivity {
	@ViewInject(R.id.list)
	private ListView listView;
	private FriendRankBaseAdapter adapter;
	private List<Fans> userList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_rank);
		ViewUtils.inject(this);
		initBaseActivity(true, false, "好友训练排名");
		init();
	}

	private void init() {
		userList = new ArrayList<Fans>();
		// The adapter holds this same list, so addAll in the callback followed by
		// notifyDataSetChanged updates the display without creating a new adapter.
		adapter = new FriendRankBaseAdapter(userList, this);
		listView.setAdapter(adapter);
		HttpUtils http = HttpUtilsHelper.GetHttpUtils();
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpRequest.HttpMethod.GET, UrlConstants.URL_RANK,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject json;
						try {
							json = new JSONObject(responseInfo.result);
							// Any other code leaves the list empty and does not call LoginJump.
							if (json.getString("code").equals("e.ex.mm.0000")) {
								String result = json.getString("result");
								List<Fans> resultList = new Gson().fromJson(
										result, new TypeToken<List<Fans>>() {
										}.getType());
								userList.addAll(resultList);
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							// Malformed JSON, or a missing code or result field, is handled the
							// same way as a failed request.
							LoginUtil.LoginJump(FriendRankActivity.this);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LoginUtil.LoginJump(FriendRankActivity.this);
					}
				});
	}
}
