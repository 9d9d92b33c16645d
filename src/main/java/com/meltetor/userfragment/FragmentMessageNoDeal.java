/*
 * Shows only the messages not marked done, taken from the shared MessageConstants.messageList
 * instead of the network. The list stays empty until a NO_DEAL_MESSAGE_UPDATE broadcast arrives,
 * which FragmentMessageAll sends after each successful fetch. getData then filters the shared list
 * and switches between the list and the no-data page. The receiver lives from onCreateView to
 * onDestroyView.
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.adapter.MessageBaseAdapter;
import com.meltetor.android.R;
import com.meltetor.bean.Message;
import com.meltetor.constants.BroadCastFlagConstant;
import com.meltetor.constants.MessageConstants;

import java.util.ArrayList;
import java.util.List;

public class FragmentMessageNoDeal extends Fragment implements
		AdapterView.OnItemClickListener {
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
		// init runs first, so list and adapter exist before any broadcast calls getData.
		init();
		registerBroadCast();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	private void registerBroadCast() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				getData();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadCastFlagConstant.NO_DEAL_MESSAGE_UPDATE);
		getActivity().registerReceiver(receiver, filter);

	}

	private void init() {
		list = new ArrayList<>();
		adapter = new MessageBaseAdapter(list, getActivity());
		message.setAdapter(adapter);
	}

	/**
	 * Rebuilds the list by filtering the shared list: 5 messages with 2 done leave 3 rows, and 0
	 * rows show the no-data page. The rows are the same objects as in the shared list, not copies.
	 */
	public void getData() {
		list.clear();
		for (int i = 0; i < MessageConstants.messageList.size(); i++) {
			if (!MessageConstants.messageList.get(i).isDone()) {
				list.add(MessageConstants.messageList.get(i));
			}
		}
		if (list.size() == 0) {
			message.setVisibility(View.GONE);
			no_data_page.setVisibility(View.VISIBLE);
		} else {
			message.setVisibility(View.VISIBLE);
			no_data_page.setVisibility(View.GONE);
		}

		adapter.notifyDataSetChanged();

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Flips the all flag on a shared Message, so FragmentMessageAll's list holds the same
		// change.
		list.get(position).setAll(!list.get(position).isAll());
		adapter.notifyDataSetChanged();
	}

}
