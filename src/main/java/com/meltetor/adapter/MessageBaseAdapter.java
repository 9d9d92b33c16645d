/*
 * Shows a list of messages and lets the user accept or decline the request a message carries.
 * getView binds the title, date and description, expands an item's text and shows its accept and
 * decline buttons only when the item is flagged isAll and is not done yet, and shows a tip marker
 * on every item that is not done. The decline button calls disAgree, which uses the item's left
 * action; the accept button calls agree, which uses its right action. Both send that action's link
 * with a recommendationId query parameter over a single HttpUtils instance, show one shared
 * LoadDialog while the request runs, and either toast a known error code or broadcast
 * ALL_MESSAGE_UPDATE.
 */
package com.meltetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.meltetor.android.R;
import com.meltetor.bean.Message;
import com.meltetor.constants.BroadCastFlagConstant;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.LoadDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBaseAdapter extends BaseAdapter {

	private List<Message> list;
	private LayoutInflater inflater;

	private Context context;

	private HttpUtils http;

	/**
	 * One dialog is shared by every request from this adapter, so overlapping requests show and
	 * dismiss the same instance.
	 */
	private LoadDialog dialog;

	public MessageBaseAdapter(List<Message> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		dialog = new LoadDialog(context);
		http = HttpUtilsHelper.GetHttpUtils();
		// Requests sent through this instance carry the cookies held in MyCookieStore.cookieStore.
		http.configCookieStore(MyCookieStore.cookieStore);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = new ViewHolder();

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_message, null);

			mViewHolder.content = (TextView) convertView
					.findViewById(R.id.content);
			mViewHolder.title = (TextView) convertView.findViewById(R.id.title);
			mViewHolder.time = (TextView) convertView.findViewById(R.id.time);

			mViewHolder.button = (LinearLayout) convertView
					.findViewById(R.id.button);
			mViewHolder.ok = (TextView) convertView.findViewById(R.id.ok);
			mViewHolder.cancel = (TextView) convertView.findViewById(R.id.cancel);

			mViewHolder.tip = convertView.findViewById(R.id.tip);

			convertView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		mViewHolder.title.setText(list.get(position).getTitle());
		mViewHolder.time.setText(list.get(position).getDate());
		mViewHolder.content.setText(list.get(position).getDescription());

		// The position is captured when the row is bound, and the handlers read the list entry at
		// that index only when the button is clicked.
		mViewHolder.ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				agree(position);
			}

		});
		mViewHolder.cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				disAgree(position);
			}

		});

		// An expanded item shows up to 30 lines and shows the buttons only while it is not done. A
		// collapsed item shows one line and never shows the buttons.
		if (list.get(position).isAll()) {

			mViewHolder.content.setMaxLines(30);

			if (!list.get(position).isDone()) {
				mViewHolder.button.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.button.setVisibility(View.GONE);
			}
		} else {
			mViewHolder.content.setMaxLines(1);
			mViewHolder.button.setVisibility(View.GONE);
		}

		// The tip marker depends only on isDone, so it stays visible on a collapsed item that is
		// not done yet.
		if (list.get(position).isDone()) {
			mViewHolder.tip.setVisibility(View.GONE);
		} else {
			mViewHolder.tip.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {

		public TextView title;
		public TextView time;
		public TextView content;

		public LinearLayout button;
		public TextView ok;
		public TextView cancel;

		public View tip;
	}

	/**
	 * Sends the item's left action. The URL is the action link followed by "?recommendationId="
	 * and the id, so a link ending in /reject with id 7 becomes /reject?recommendationId=7.
	 */
	private void disAgree(final int position) {
		// The comparison is case-sensitive: only the exact string "POST" sends a POST, and any
		// other method value, "post" included, falls through to GET.
		if (list.get(position).getActions().getLeft().getMethod()
				.equals("POST")) {
			http.send(
					HttpMethod.POST,
					list.get(position).getActions().getLeft().getLink()
							+ "?recommendationId="
							+ list.get(position).getActions().getLeft()
									.getData().getRecommendationId(),
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							// The loading dialog is shown when the request starts and is dismissed
							// in both onSuccess and onFailure.
							dialog.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// If the body is not JSON or has no "code" string, the JSONException
							// is printed and neither a toast nor the broadcast happens, but the
							// dialog is still dismissed below.
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								// Only these two codes show a toast, and they leave the list as it
								// is. Any other code is treated as success.
								if (jsonObject.getString("code").equals(
										"e.ex.mm.1015")) {
									Toast.makeText(context, "余额不足",
											Toast.LENGTH_SHORT).show();
								} else if (jsonObject.getString("code").equals(
										"e.ex.mm.1007")) {
									Toast.makeText(context, "该用户已拥有此卡型",
											Toast.LENGTH_SHORT).show();
								} else {
									// The broadcast tells listeners of ALL_MESSAGE_UPDATE that the
									// messages changed; this adapter does not change its own list.
									Intent intent = new Intent();
									intent.setAction(BroadCastFlagConstant.ALL_MESSAGE_UPDATE);
									context.sendBroadcast(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A failed request only closes the dialog; the user gets no message
							// and the item keeps its state.
							if (dialog.isShowing()) {
								dialog.dismiss();
							}

						}
					});
		} else {
			// The GET branch builds the same URL and handles the response the same way as the POST
			// branch; only the HTTP method differs.
			http.send(
					HttpMethod.GET,
					list.get(position).getActions().getLeft().getLink()
							+ "?recommendationId="
							+ list.get(position).getActions().getLeft()
									.getData().getRecommendationId(),
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							dialog.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								if (jsonObject.getString("code").equals(
										"e.ex.mm.1015")) {
									Toast.makeText(context, "余额不足",
											Toast.LENGTH_SHORT).show();
								} else if (jsonObject.getString("code").equals(
										"e.ex.mm.1007")) {
									Toast.makeText(context, "该用户已拥有此卡型",
											Toast.LENGTH_SHORT).show();
								} else {
									Intent intent = new Intent();
									intent.setAction(BroadCastFlagConstant.ALL_MESSAGE_UPDATE);
									context.sendBroadcast(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}

						}
					});
		}
	}

	/**
	 * Mirrors disAgree but takes the link, method and recommendationId from the item's right
	 * action; the POST check, response codes, broadcast and dialog handling are the same.
	 */
	private void agree(final int position) {

		if (list.get(position).getActions().getRight().getMethod()
				.equals("POST")) {
			http.send(
					HttpMethod.POST,
					list.get(position).getActions().getRight().getLink()
							+ "?recommendationId="
							+ list.get(position).getActions().getRight()
									.getData().getRecommendationId(),
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							dialog.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								if (jsonObject.getString("code").equals(
										"e.ex.mm.1015")) {
									Toast.makeText(context, "余额不足",
											Toast.LENGTH_SHORT).show();
								} else if (jsonObject.getString("code").equals(
										"e.ex.mm.1007")) {
									Toast.makeText(context, "该用户已拥有此卡型",
											Toast.LENGTH_SHORT).show();
								} else {
									Intent intent = new Intent();
									intent.setAction(BroadCastFlagConstant.ALL_MESSAGE_UPDATE);
									context.sendBroadcast(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}

						}
					});
		} else {
			http.send(
					HttpMethod.GET,
					list.get(position).getActions().getRight().getLink()
							+ "?recommendationId="
							+ list.get(position).getActions().getRight()
									.getData().getRecommendationId(),
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							dialog.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								if (jsonObject.getString("code").equals(
										"e.ex.mm.1015")) {
									Toast.makeText(context, "余额不足",
											Toast.LENGTH_SHORT).show();
								} else if (jsonObject.getString("code").equals(
										"e.ex.mm.1007")) {
									Toast.makeText(context, "该用户已拥有此卡型",
											Toast.LENGTH_SHORT).show();
								} else {
									Intent intent = new Intent();
									intent.setAction(BroadCastFlagConstant.ALL_MESSAGE_UPDATE);
									context.sendBroadcast(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}

						}
					});
		}
	}
}
