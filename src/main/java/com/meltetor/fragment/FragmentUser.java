/*
 * Shows the signed-in user's profile screen and its account actions. The counts, badge label,
 * points, unread-message badge, avatar and sign-in state all come from the shared
 * UserConstant.user object and are drawn by initData. onCreateView binds the views, starts an
 * account fetch with getUserInfo, and draws at once from the data already held; pull-to-refresh
 * repeats the same fetch. onViewCreated attaches the click handlers, which open other screens,
 * send a sign-in request, or show the exit popup built by initPop. Every request uses the shared
 * MyCookieStore cookie store and reads a JSON reply whose "code" field equals "e.ex.mm.0000" on
 * success.
 */
package com.meltetor.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dallevan.myrefreshlibrary.pullableview.PullToRefreshLayout;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.android.LoginActivity;
import com.meltetor.android.R;
import com.meltetor.bean.User;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;
import com.meltetor.constants.UserConstant;
import com.meltetor.user.FansActivity;
import com.meltetor.user.FocusActivity;
import com.meltetor.user.GiveMemberActivity;
import com.meltetor.user.HealthBankActivity;
import com.meltetor.user.HealthDataActivity;
import com.meltetor.user.HealthIntegralActivity;
import com.meltetor.user.MessageCenterActivity;
import com.meltetor.user.PurchaseHistoryActivity;
import com.meltetor.user.RechargeActivity;
import com.meltetor.user.RecommendedMemberActivity;
import com.meltetor.user.RecommendedRegisterActivity;
import com.meltetor.user.VipCardeActivity;
import com.meltetor.util.ActivityCollector;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.LoginUtil;
import com.meltetor.util.MyDialog;
import com.meltetor.util.NetUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息界面
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class FragmentUser extends Fragment implements PullToRefreshLayout.OnRefreshListener{
	
	@ViewInject(R.id.company)
	private RelativeLayout company;
	
	@ViewInject(R.id.bank_rechange)
	private RelativeLayout bankRechange;
	
	@ViewInject(R.id.health_bank_layout)
	private LinearLayout healthBankLayout;
	
	//vip会员卡
	@ViewInject(R.id.vip_card_layout)
	private LinearLayout vipCardLayout;
	
	//健康银行充值
	@ViewInject(R.id.recharge_layout)
	private LinearLayout rechargeLayout;
	
	//健康积分
	@ViewInject(R.id.health_integral_layout)
	private LinearLayout healthIntegralLayout;
	
	//健康资料
	@ViewInject(R.id.health_data_layout)
	private LinearLayout healthDataLayout;
	
	//推荐注册
	@ViewInject(R.id.recommend_register_layout)
	private LinearLayout recommendregisterlayout;
	
	//消费记录
	@ViewInject(R.id.purchase_history_layout)
	private LinearLayout purchaseHistoryLayout;
	
	//推荐会员
	@ViewInject(R.id.recommend_member_layout)
	private LinearLayout recommendmemberlayout;
	
	//消息中心
	@ViewInject(R.id.message_center_layout)
	private LinearLayout messageCenterLayout;
	
	//赠送会员
	@ViewInject(R.id.give_member_layout)
	private LinearLayout givememberlayout;
	
	//头像
	@ViewInject(R.id.logo)
	private CircleImageView logo;
	
	//用户名
	@ViewInject(R.id.username)
	private TextView username;
	
	//签到
	@ViewInject(R.id.sign)
	private TextView sign;
	
	//关注
	@ViewInject(R.id.focus_txt)
	private TextView focus_txt;
	
	//专题
	@ViewInject(R.id.dynamic_txt)
	private TextView dynamic_txt;
	
	//粉丝
	@ViewInject(R.id.fans_txt)
	private TextView fans_txt;
	
	//关注数量
	@ViewInject(R.id.focus)
	private TextView focus;
	
	//专题数量
	@ViewInject(R.id.dynamic)
	private TextView dynamic;
	
	//粉丝数量
	@ViewInject(R.id.fans)
	private TextView fans;
	
	//vip等级
	@ViewInject(R.id.vip_text)
	private TextView vip_text;
	
	//logo背景
	@ViewInject(R.id.logo_bg)
	private ImageView logo_bg;
	
	//积分
	@ViewInject(R.id.integral_text)
	private TextView integral_text;
	
	//消息
	@ViewInject(R.id.message_text)
	private TextView message_text;
	
	//我的功能布局
	@ViewInject(R.id.user_function_layout)
	private LinearLayout userFunctionLayout;
	
	/**
	 * This field is set in onCreateView before initData first uses it.
	 */
	private BitmapUtils bitmapUtils;
	
	//总布局
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout ptrl;

	//退出
	@ViewInject(R.id.exit)
	private LinearLayout exit;

	/**
	 * Rebuilt by initPop on each onCreateView call and shown by ExitListener, so it always belongs
	 * to the latest view setup.
	 */
	private PopupWindow pop;


	/**
	 * Kept across view recreations, so the layout is inflated only once for the life of this
	 * fragment object and its views keep their state.
	 */
	private View rootView;
	
	//滚动布局
	@ViewInject(R.id.scrollView1)
	private ScrollView scrollView1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	/**
	 * Order matters here: inject before anything touches the fields, bitmapUtils before initData,
	 * and initPop before ExitListener can be clicked.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if (rootView == null) {
			// Inflated with a null parent, so the container's layout params are not applied; later
			// calls reuse this same tree.
			rootView = inflater.inflate(R.layout.fragment_user, null);
		}
		// Runs on every call, even when rootView is reused, so the fields always point into the
		// tree that is returned.
		ViewUtils.inject(this,rootView);
		
		//缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		// bitmapUtils must be set before initData below, which loads the avatar through it.
		bitmapUtils = HttpUtilsHelper.GetBitmapUtils(getActivity());	
		
		//获取用户信息
		if (NetUtil.isNetworkAvailable(getActivity())) {
			// This request is asynchronous; initData right after it fills the screen from the
			// UserConstant.user already held, so that object must be non-null here.
			getUserInfo();
		} else {
			//网络不可用，显示提示信息
			NetUtil.errorTip(getActivity());
		}
		
		//初始化数据
		initData();
		
		//初始化退出窗口
		initPop();
		
		//下拉刷新
		ptrl.setOnRefreshListener(this);
		
		// The returned view has just been detached from any earlier parent, so the host can attach
		// it again.
		return rootView;
	}
	
	//初始化退出窗口
	private void initPop() {
		
		// A new popup layout and PopupWindow are made each time, replacing the one held in pop.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.exit_popwindow,null);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		// Full width and content height, so the popup spans the bottom of the screen when
		// ExitListener shows it.
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置背景
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 设置可触
		pop.setFocusable(true);
		// 点击外部消失
		pop.setOutsideTouchable(true);
		// Tapping the popup's root container, outside its buttons, closes it the same way Cancel
		// does.
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				pop.dismiss();
			}
		});
		
		// These three views belong to the popup layout, not to rootView, so they are looked up
		// here instead of injected.
		TextView exit_account = (TextView) view.findViewById(R.id.exit_account);
		TextView exit_system = (TextView) view.findViewById(R.id.exit_system);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		//注销账号
		exit_account.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				//退出登录
				Logout();
				
				//跳转登录界面
				Intent intent = new Intent(getActivity(),LoginActivity.class);
				// The login screen is started before ActivityCollector.finishAll closes the
				// collected activities. This order lets the new screen be launched while this
				// fragment's activity still exists.
				startActivity(intent);
				
				//关闭所有activity
				ActivityCollector.finishAll();
				
				//删除cookies
				MyCookieStore.clear();
				
				//关闭弹窗
				pop.dismiss();
			}
			
		});
		
		//退出系统
		exit_system.setOnClickListener(new OnClickListener(){

			// Does the same steps as logging out of the account, except that no login screen is
			// opened, so the app is left with no screens.
			@Override
			public void onClick(View view) {
				
				//退出登录
				Logout();
				//关闭所有activity
				ActivityCollector.finishAll();
				
				//删除cookies
				MyCookieStore.clear();
				
				//关闭弹窗
				pop.dismiss();
			}
			
		});
		
		//取消
		cancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				pop.dismiss();
			}
			
		});
		
	}
	
	//获取用户信息
	private void getUserInfo() {
		
		// Each request gets its own HttpUtils from the helper. The shared cookie store is attached
		// so the session cookies set at login are sent with it.
		HttpUtils http = HttpUtilsHelper.GetHttpUtils();
		http.configCookieStore(MyCookieStore.cookieStore);
		// The reply is handled on the callbacks below. Every path that gets past the detached
		// check ends the pull-to-refresh with SUCCEED or FAIL.
		http.send(HttpMethod.GET, UrlConstants.URL_ALLINFO, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 已离开界面时不再处理
						if (getActivity() == null) {
							return;
						}
						try {
							
							// If the body is not JSON or has no "code" key, a JSONException is
							// thrown. The catch below then ends the refresh with FAIL and does not
							// go to the login screen.
							JSONObject json = new JSONObject(responseInfo.result);
							String code = json.getString("code");
							
							//获取成功,保存用户信息
							if (code.equals("e.ex.mm.0000")) {
								
								// The "result" value is read as text. If it is a JSON object,
								// org.json returns its JSON form, which Gson then maps onto a new
								// User that replaces the shared one.
								String result = json.getString("result");
								Gson gson = new Gson(); 
								/*
								 * 把JSON数据转换成java对象
								 */
								UserConstant.user = gson.fromJson(result,User.class);
								
								// Redraws every field from the new shared user, including the
								// sign-in state.
								initData();
							}								
							//获取失败，跳转登录界面
							else {
								// Any code other than "e.ex.mm.0000" sends the user to the login
								// screen, but the refresh is still reported as finished with SUCCEED
								// below.
								LoginUtil.LoginJump(getActivity());
							}
							//下拉刷新完成
							ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
						} catch (JSONException e) {
							// A malformed reply leaves UserConstant.user unchanged.
							ptrl.refreshFinish(PullToRefreshLayout.FAIL);
						}
					}

					// On a network failure the refresh finishes with FAIL and the user is sent to the
					// login screen.
					@Override
					public void onFailure(HttpException e, String s) {
						// Same detached check as in onSuccess. Without it, getActivity would be
						// null for the login redirect.
						if (getActivity() == null) {
							return;
						}
						//下拉刷新失败
						ptrl.refreshFinish(PullToRefreshLayout.FAIL);
						//请求失败，跳转登录界面
						LoginUtil.LoginJump(getActivity());
					}
				});
	}

	//初始化数据
	@SuppressWarnings("deprecation")
	private void initData() {
		
		//粉丝数量
		fans.setText(UserConstant.user.getFansCount() + "");
		
		//关注数量
		focus.setText(UserConstant.user.getFollowCount() + "");
				
		//专题数量
		dynamic.setText(UserConstant.user.getTweetsCount() + "");
		
		//vip等级
		vip_text.setText(UserConstant.user.getHighestBadgeLabel());
		
		//积分
		integral_text.setText(UserConstant.user.getTotalPoints() + "");
		
		//消息数量
		if (UserConstant.user.getMessagesCount() == 0) {
			// A zero count hides the badge entirely. For example, a count of 3 shows it with the
			// text "3".
			message_text.setVisibility(View.GONE);
		}else{
			message_text.setVisibility(View.VISIBLE);
			message_text.setText(UserConstant.user.getMessagesCount() + "");
		}
		
		//用户名
		username.setText(UserConstant.user.getUserName());

		// The same image address feeds both the round avatar and the background image. bitmapUtils
		// must already be set, which onCreateView does before its first initData call.
		bitmapUtils.display(logo,UserConstant.user.getWxHeadImgUrl());
		bitmapUtils.display(logo_bg,UserConstant.user.getWxHeadImgUrl());
		
		//是否已经签到
		if (UserConstant.user.isSigned()) {
			// Only the signed state changes the button. SignListener checks isSigned itself, so
			// its result does not depend on this clickable flag.
			sign.setText("已签到");
			sign.setClickable(false);
		}
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// This runs after onCreateView has returned, so the injected fields are set by the time
		// initEvent attaches the listeners.
		super.onViewCreated(view, savedInstanceState);

		//初始化事件
		initEvent();
		
	}



	//初始化事件
	private void initEvent() {
		
		//健康银行点击事件
		healthBankLayout.setOnClickListener(new HealthBankListener());
		
		//充值点击事件
		rechargeLayout.setOnClickListener(new RechargeListener());

		//vip会员卡点击事件
		vipCardLayout.setOnClickListener(new VipCardListener());
		
		//健康积分点击事件
		healthIntegralLayout.setOnClickListener(new healthIntegraListener());
		
		//健康资料点击事件
		healthDataLayout.setOnClickListener(new healthDataListener());
		
		//推荐注册
		recommendregisterlayout.setOnClickListener(new RecommendRegistersListener());
		
		//消费记录
		purchaseHistoryLayout.setOnClickListener(new PurchaseHistoryListener());
		
		//推荐会员点击事件
		recommendmemberlayout.setOnClickListener(new RecommendMemberListener());
		
		//消息中心点击事件
		messageCenterLayout.setOnClickListener(new MessageCenterListener());
		
		//赠送会员点击事件
		givememberlayout.setOnClickListener(new GiveMemberListener());
		
		//签到点击事件
		sign.setOnClickListener(new SignListener());

		//我的关注点击事件
		focus_txt.setOnClickListener(new FocusListener());
		
		//我的专题
		dynamic_txt.setOnClickListener(new DynamicListener());
		
		//我的粉丝
		fans_txt.setOnClickListener(new FansListener());
		
		//退出登录
		exit.setOnClickListener(new ExitListener());
	}
	
	//健康银行监听事件
	private class HealthBankListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Most navigation listeners build an explicit Intent to one screen in the same way and
			// pass no extras.
			Intent intent = new Intent();
			intent.setClass(getActivity(), HealthBankActivity.class);
			startActivity(intent);
		}
		
	}
	
	//充值监听事件
	private class RechargeListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), RechargeActivity.class);
			// The target screen gets its address through the "url" extra. Only the recharge, VIP
			// card and health data listeners pass one.
			intent.putExtra("url", UrlConstants.URL_RECHARGE);
			startActivity(intent);
		}
		
	}

	//vip会员卡监听事件
	private class VipCardListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), VipCardeActivity.class);
			intent.putExtra("url", UrlConstants.URL_VIP);
			startActivity(intent);
		}
		
	}
	
	// 健康积分监听事件
	private class healthIntegraListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), HealthIntegralActivity.class);
			startActivity(intent);

		}

	}

	// 健康资料监听事件
	private class healthDataListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), HealthDataActivity.class);
			intent.putExtra("url", UrlConstants.URL_HEALTH_DATA);
			startActivity(intent);

		}

	}
	
	// 推荐注册监听事件
	private class RecommendRegistersListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), RecommendedRegisterActivity.class);
			startActivity(intent);

		}

	}
	
	// 消费记录监听事件
	private class PurchaseHistoryListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), PurchaseHistoryActivity.class);
			startActivity(intent);

		}

	}
	
	// 推荐会员监听事件
	private class RecommendMemberListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), RecommendedMemberActivity.class);
			startActivity(intent);

		}

	}

	// 消息中心监听事件
	private class MessageCenterListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), MessageCenterActivity.class);
			startActivity(intent);

		}

	}
		
	// 赠送会员监听事件
	private class GiveMemberListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), GiveMemberActivity.class);
			startActivity(intent);

		}
		
	}
		
	//签到监听事件
	private class SignListener implements OnClickListener {

		//签到监听事件
		@Override
		public void onClick(View v) {

			//已签到
			if (UserConstant.user.isSigned()) {
				
				//加载自定义布局
				final View view = LayoutInflater.from(getActivity()).inflate(R.layout.sign_dialog,null);
				// The sign_dialog layout is reused for every sign-in result. Only the tip text
				// changes, and OK closes the dialog.
				final Dialog dialog = new MyDialog(getActivity(),R.style.Mydialog,view);
				
				TextView tip = (TextView) view.findViewById(R.id.tip);
				tip.setText("您已经点过啦！");
				
				TextView ok = (TextView) view.findViewById(R.id.ok);
				ok.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
					
				});
				//显示对话框
				dialog.show();
			} 
			//未签到
			else {
				
				//判断是否有网络
				if (NetUtil.isNetworkAvailable(getActivity())) {
					
					//获取HttpUtils
					HttpUtils http = HttpUtilsHelper.GetHttpUtils();
					// The sign-in POST carries the shared session cookies. Without them the server
					// could not tell which user is signing in.
					http.configCookieStore(MyCookieStore.cookieStore);
					//请求签到
					http.send(HttpMethod.POST, UrlConstants.URL_SIGN,
									new RequestCallBack<String>() {
		
										@Override
										public void onSuccess(ResponseInfo<String> responseInfo) {
											if (getActivity() == null) {
												return;
											}
											
											try {
												JSONObject json = new JSONObject(responseInfo.result);
												String code = json.getString("code");
												
												// The code maps to a message: "e.ex.mm.0000" means
												// success and also reloads the user; "e.ex.mm.1006"
												// means already signed in today; any other code
												// means failure.
												String result = "";
												
												//签到结果
												if (code.equals("e.ex.mm.0000")) {
													result = "签到成功";
													// Reloading the user lets initData pick up the
													// signed state, which relabels the button and makes
													// it unclickable.
													getUserInfo();
												}
												else if (code.equals("e.ex.mm.1006")) {
													result = "您已经点过啦！";
												}
												else {
													result = "签到失败";
												}
												
												//加载自定义布局
												final View view = LayoutInflater.from(getActivity()).inflate(R.layout.sign_dialog,null);
												final Dialog dialog = new MyDialog(getActivity(),R.style.Mydialog,view);
												
												TextView tip = (TextView) view.findViewById(R.id.tip);
												tip.setText(result);
												
												TextView ok = (TextView) view.findViewById(R.id.ok);
												ok.setOnClickListener(new OnClickListener(){

													@Override
													public void onClick(View v) {
														dialog.dismiss();
													}
													
												});
												//显示对话框
												dialog.show();
											} catch (JSONException e) {
												// A malformed reply shows no dialog and changes
												// nothing on screen.
												e.printStackTrace();
											}
										}
		
										@Override
										public void onFailure(HttpException e,String s) {
											// A network failure is only logged under the tag
											// "test". The user sees no message, and the button
											// stays as it was.
											Log.d("test", e.toString() + s);
										}
		
									});
				}
				//无网络
				else {
					//提示网络错误
					NetUtil.errorTip(getActivity());
				}
				
			}
		}
		
	}

	//关注监听事件
	private class FocusListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), FocusActivity.class);
			startActivity(intent);
		}

	}

	//专题监听事件
	private class DynamicListener implements OnClickListener {

		@Override
		public void onClick(View v) {
		}

	}

	//粉丝监听事件
	private class FansListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), FansActivity.class);
			startActivity(intent);
		}

	}
	
	//退出登录监听事件
	private class ExitListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Shown at the bottom of the window that holds rootView, with no offset.
			pop.showAtLocation(rootView, Gravity.BOTTOM, 0,0);
		}
		
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Without a network no request is sent, so nothing else would end the pull-to-refresh; it
		// is finished with FAIL here.
		if (NetUtil.isNetworkAvailable(getActivity())) {
			// This request's callbacks end the refresh whether it succeeds, fails or gets a
			// malformed reply.
			getUserInfo();
		} else {
			//网络不可用，显示提示信息
			NetUtil.errorTip(getActivity());
			//下拉刷新失败
			ptrl.refreshFinish(PullToRefreshLayout.FAIL);
		}
				
		
	}

	/**
	 * Required by the listener interface. Pulling up to load more does nothing on this screen.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		
	}

	//退出登录
	private void Logout() {
		
		//获取HttpUtils对象
		HttpUtils http = HttpUtilsHelper.GetHttpUtils();
		// Both callbacks are empty and the callers don't wait, so the local cookies and screens
		// are cleared whatever the server replies.
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpMethod.GET, UrlConstants.URL_LOGOUT,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
					}

					@Override
					public void onFailure(HttpException e, String s) {
						
					}

				});
		
	}
}
