/*
 * Shows a list of points records. onCreateView inflates the layout, injects the list and
 * empty-page views and, if the network is up, starts a GET request. The callback parses the reply
 * into Points objects, appends them to the list the adapter wraps, and switches between the list
 * and the empty page. Failures go to LoginUtil.LoginJump.
 */
package com.meltetor.userfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.adapter.RecordBaseAdapter;
import com.meltetor.android.R;
import com.meltetor.bean.Points;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.LoginUtil;
import com.meltetor.util.NetUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRecord extends Fragment {
	private View rootView;
	@ViewInject(R.id.record_list)
	private ListView record;
	@ViewInject(R.id.no_data_page)
	private RelativeLayout no_data_page;
	private RecordBaseAdapter adapter;
	private List<Points> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_record, null);
		// Fills the @ViewInject fields from rootView; record and no_data_page stay null until this
		// runs.
		ViewUtils.inject(this, rootView);
		list = new ArrayList<Points>();
		// Without a network only an error tip appears, and the adapter still wraps the empty list.
		if (NetUtil.isNetworkAvailable(getActivity()))
			getData();
		else
			NetUtil.errorTip(getActivity());
		// getData only starts the request. The adapter wraps this same list object, so rows that
		// the callback adds show up when it calls notifyDataSetChanged.
		adapter = new RecordBaseAdapter(list, getActivity());
		record.setAdapter(adapter);

		return rootView;
	}

	private void getData() {
		HttpUtils http=HttpUtilsHelper.GetHttpUtils();
		http.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = HttpUtilsHelper.GetRequestPrameters();
		http.send(HttpRequest.HttpMethod.GET, UrlConstants.URL_POINTS, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 已离开界面时不再处理
				if (getActivity() == null) {
					return;
				}
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// Any other code goes to LoginUtil.LoginJump. So does a missing code or result
					// field, which raises JSONException.
					if (json.getString("code").equals("e.ex.mm.0000")) {
						String result = json.getString("result");
						// The anonymous TypeToken keeps the generic List<Points> type, so Gson
						// builds Points elements.
						Type type = new TypeToken<List<Points>>() {
						}.getType();
						List<Points> resultList = new Gson().fromJson(result, type);
						// An empty array hides the list and shows no_data_page, and the addAll
						// below then adds nothing.
						if (resultList.size() == 0) {
							record.setVisibility(View.GONE);
							no_data_page.setVisibility(View.VISIBLE);
						} else {
							record.setVisibility(View.VISIBLE);
							no_data_page.setVisibility(View.GONE);
						}
						list.addAll(resultList);
						adapter.notifyDataSetChanged();
					} else {
						LoginUtil.LoginJump(getActivity());
					}
				} catch (JSONException e) {
					LoginUtil.LoginJump(getActivity());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Skips handling once the fragment is no longer attached to an activity.
				if (getActivity() == null) {
					return;
				}
				LoginUtil.LoginJump(getActivity());
			}

		});
	}
}
