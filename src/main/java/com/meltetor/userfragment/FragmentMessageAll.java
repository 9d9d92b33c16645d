/*
 * Loads the user's messages from URL_MESSAGE with the shared cookie store and lists them. A tap
 * flips a message's all flag. On success the results go both into this fragment's list and into
 * the shared MessageConstants.messageList, and then NO_DEAL_MESSAGE_UPDATE is broadcast so
 * FragmentMessageNoDeal can rebuild from the shared list. An ALL_MESSAGE_UPDATE broadcast triggers
 * a refetch; its receiver is registered in init and removed in onDestroyView. Failures send the
 * user to login and close the activity.
 */
package com.meltetor.userfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.adapter.MessageBaseAdapter;
import com.meltetor.android.R;
import com.meltetor.bean.Message;
import com.meltetor.constants.BroadCastFlagConstant;
import com.meltetor.constants.MessageConstants;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.LoginUtil;
import com.meltetor.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMessageAll extends Fragment implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.message_list)
	private ListView message;
	@ViewInject(R.id.no_data_page)
	private RelativeLayout no_data_page;
	
	private View rootView;
	private List<Message> list;
	private MessageBaseAdapter adapter;
	private BroadcastReceiver receiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_message, null);
		ViewUtils.inject(this, rootView);
		message.setOnItemClickListener(this);
		// init must run first, because getData clears list and its callback uses the adapter, and
		// both are created in init.
		init();
		if (NetUtil.isNetworkAvailable(getActivity())) {
			getData();
		} else {
			NetUtil.errorTip(getActivity());
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Matches the registration in init; each time the view is created, a new receiver is
		// registered.
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Both lists are emptied before the request is sent, and the adapter is not notified until
		// a successful response arrives.
		list.clear();
		MessageConstants.messageList.clear();
		HttpUtils http = HttpUtilsHelper.GetHttpUtils();
		http.configCookieStore(MyCookieStore.cookieStore);
		// 发送get请请求
		http.send(HttpRequest.HttpMethod.GET, UrlConstants.URL_MESSAGE,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						// 已离开界面时不再处理
						if (getActivity() == null) {
							return;
						}
						// Any HTTP failure is handled as a need to log in again.
						LoginUtil.LoginJump(getActivity());
						getActivity().finish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) {
							return;
						}
						// Cleared again just before filling, so the shared list holds only this
						// response's messages.
						MessageConstants.messageList.clear();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// Only code "e.ex.mm.0000" fills the lists; any other code leaves both
							// lists cleared and the views unchanged.
							if (json.getString("code").equals("e.ex.mm.0000")) {
								//解析接口中返回的数据
								List<Message> resultList = new Gson()
								.fromJson(
										json.getString("result"),
										new TypeToken<List<Message>>() {
										}.getType());
								// An empty result swaps the list for the no-data page.
								if (resultList.size() == 0) {
									message.setVisibility(View.GONE);
									no_data_page.setVisibility(View.VISIBLE);
								} else {
									message.setVisibility(View.VISIBLE);
									no_data_page.setVisibility(View.GONE);
								}
								// The shared list is filled before the broadcast, so
								// FragmentMessageNoDeal's getData reads the new messages; both
								// lists hold the same Message objects.
								MessageConstants.messageList.addAll(resultList);
								list.clear();
								list.addAll(resultList);
								// 刷新adapter
								adapter.notifyDataSetChanged();
								Intent intent=new Intent();
								intent.setAction(BroadCastFlagConstant.NO_DEAL_MESSAGE_UPDATE);
								getActivity().sendBroadcast(intent);
							}
						} catch (JSONException e) {
							// Malformed JSON, or a missing "code" or "result" key, is also handled
							// as a need to log in again.
							LoginUtil.LoginJump(getActivity());
							getActivity().finish();
						}
					}
				});
	}

	private void init() {
		// 注册刷新界面的广播
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				getData();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadCastFlagConstant.ALL_MESSAGE_UPDATE);
		getActivity().registerReceiver(receiver, filter);
		list = new ArrayList<>();
		adapter = new MessageBaseAdapter(list, getActivity());
		message.setAdapter(adapter);

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Flips the tapped message's all flag and redraws; the object is shared with
		// MessageConstants.messageList.
		list.get(position).setAll(!list.get(position).isAll());
		adapter.notifyDataSetChanged();

	}
}
