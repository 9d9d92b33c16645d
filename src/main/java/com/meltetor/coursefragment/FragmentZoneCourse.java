/*
 * Shows a paged list of courses fetched as JSON from url, with pull-to-refresh, load-more and a
 * retry button on an error page. onCreateView injects the views, then init builds the list and
 * adapter and wires the listeners, then getData(INIT) requests the first page. getData sends the
 * current page and pageSize, and its callback appends the parsed courses to the list shared with
 * the adapter, then advances page. onRefresh resets page and empties the list before asking again,
 * while onLoadMore asks for the next page. Each request's flag tells the callback which pull
 * gesture, if any, to finish.
 */
package com.meltetor.coursefragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallevan.myrefreshlibrary.pullableview.PullToRefreshLayout;
import com.dallevan.myrefreshlibrary.pullableview.PullableListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.adapter.CourseRecommendBaseAdapter;
import com.meltetor.android.R;
import com.meltetor.bean.Course;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;
import com.meltetor.courses.CoursesDetailActivity;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.LoginUtil;
import com.meltetor.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程首页－专区
 *
 *
 */
public class FragmentZoneCourse extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.loading)
    private RelativeLayout loading;
    @ViewInject(R.id.false_page)
    private RelativeLayout false_page;
    @ViewInject(R.id.false_button)
    private Button false_button;
    @ViewInject(R.id.course_listview)
    private PullableListView listview;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout ptrl;
    /**
     * Inflated once in onCreateView and also handed to the adapter in init.
     */
    private View rootView;
    /**
     * Backing list of the adapter. It is changed in place (addAll, clear) so the adapter sees
     * every change, and a new list is created only in init.
     */
    private List<Course> list;
    private CourseRecommendBaseAdapter adapter;
    /**
     * Zero-based page number sent to the server. onSuccess increments it when a page's items
     * arrive. Only onRefresh and init() reset it.
     */
    private int page=0;
    /**
     * Sent as the "size" query parameter. For example, after two successful pages the next request
     * sends page=2 and size=10.
     */
    private int pageSize=10;
    /**
     * Read by getData at each request, so a new value takes effect on the next call.
     */
    protected String url=UrlConstants.URL_COURSE_CATEGORY;// 推荐、最热两页换成各自的地址
    /**
     * INIT ends no pull gesture.
     */
    private static final int REFRESH=0;
    /**
     * Ends a load-more gesture through loadmoreFinish.
     */
    private static final int LOAD=1;
    private static final int INIT=2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the returned view is not attached here and the fragment
        // framework adds it to the container.
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_course_child, null);
        // Must run before init, which uses listview, ptrl and false_button.
        ViewUtils.inject(this, rootView);
        init();
        // INIT loads page 0 without finishing any pull gesture.
        getData(INIT);
        return rootView;
    }

    /**
     * Sends one GET for the current page. The callback, not this method, updates page, list and
     * views. flag is REFRESH, LOAD or INIT, and it picks which pull-layout finish call the result
     * reaches.
     */
    private  void getData(final int flag) {
        if (NetUtil.isNetworkAvailable(getActivity())){
            HttpUtils http= HttpUtilsHelper.GetHttpUtils();
            // Attaches the shared cookie store from MyCookieStore, so the request carries the same
            // cookies as other requests that use it.
            http.configCookieStore(MyCookieStore.cookieStore);
            RequestParams params= HttpUtilsHelper.GetRequestPrameters();
            params.addQueryStringParameter("page", page+"");
            params.addQueryStringParameter("size", pageSize+"");
            http.send(HttpRequest.HttpMethod.GET, url,params,new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    // Shows the list and spinner and hides the error page, so a retry from the
                    // error page brings the list back while loading.
                    listview.setVisibility(View.VISIBLE);
                    false_page.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // 已离开界面时不再处理
                    if (getActivity() == null) {
                        return;
                    }
                    JSONObject json = null;
                    // Stays FAIL unless the success branch runs to its end.
                    int state = PullToRefreshLayout.FAIL;
                    try {
                        json = new JSONObject(responseInfo.result);
                        // Items are added only when the code equals this exact string. Otherwise
                        // the list is left as it was, and a pull gesture finishes with FAIL.
                        if (json.getString("code").equals("e.ex.mm.0000")) {
                            // The page advances only here, so a failed page is asked for again.
                            page++;
                            String result = json.getString("result");
                            Gson gson=new Gson();
                            List<Course> list_temp=gson.fromJson(result, new TypeToken<List<Course>>(){}.getType());
                            // An empty page adds nothing, yet page was already advanced and
                            // SUCCEED is still reported.
                            if (list_temp.size() > 0) {
                                list.addAll(list_temp);
                            }
                            // Called even when nothing was added, so the adapter always matches
                            // the list after a success.
                            adapter.notifyDataSetChanged();
                            listview.setVisibility(View.VISIBLE);
                            false_page.setVisibility(View.GONE);
                            loading.setVisibility(View.GONE);
                            state = PullToRefreshLayout.SUCCEED;
                        } else {
                            // On any other code only the spinner is hidden. The list and the rows
                            // already loaded stay visible.
                            loading.setVisibility(View.GONE);
                        }
                    }catch (JSONException e) {
                        // Reached when the body is not JSON or lacks "code" or "result". The list
                        // is swapped for the error page, and LoginUtil.LoginJump is called with
                        // the activity.
                        listview.setVisibility(View.GONE);
                        false_page.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        LoginUtil.LoginJump(getActivity());
                    }
                    // SUCCEED reports a successful refresh or load-more to the pull layout, FAIL a
                    // failed one. INIT skips both calls.
                    if (flag==REFRESH){
                        ptrl.refreshFinish(state);
                    }else if (flag==LOAD){
                        ptrl.loadmoreFinish(state);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    if (getActivity() == null) {
                        return;
                    }
                    // A transport failure swaps the list for the error page, finishes the running
                    // gesture with FAIL and then calls LoginUtil.LoginJump.
                    listview.setVisibility(View.GONE);
                    false_page.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    if (flag==REFRESH){
                        ptrl.refreshFinish(PullToRefreshLayout.FAIL);
                    }else if (flag==LOAD){
                        ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                    LoginUtil.LoginJump(getActivity());
                }
            });
        }else {
            // Without a network no request is sent and the views keep their state. Any running
            // gesture is still ended with FAIL.
            NetUtil.errorTip(getActivity());
            if (flag==REFRESH){
                ptrl.refreshFinish(PullToRefreshLayout.FAIL);
            }else if (flag==LOAD){
                ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        }
    }



    /**
     * Resets page and binds a fresh list to a new adapter. It has to run before any getData call,
     * since the callback writes to list and adapter.
     */
    private void init(){
        page=0;
        list=new ArrayList<Course>();
        adapter = new CourseRecommendBaseAdapter(list, getActivity(),
                rootView, getActivity());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        ptrl.setOnRefreshListener(this);
        // The retry sends a REFRESH request but, unlike onRefresh, keeps page and list as they
        // are. The request therefore asks for the page after the last one loaded.
        false_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(REFRESH);
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly. The course's detail link is passed both as "url" and as
        // "shareUrl".
        Intent intent=new Intent(getActivity(), CoursesDetailActivity.class );
        intent.putExtra("url", list.get(position).getDetailLink());
        intent.putExtra("shareUrl",list.get(position).getDetailLink());
        intent.putExtra("titleStr", "课程详情");
        startActivity(intent);

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Reset before the request so the response fills the emptied list from page 0. The notify
        // shows the empty list at once.
        page=0;
        list.clear();
        adapter.notifyDataSetChanged();
        getData(REFRESH);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Asks for the current value of page, which the previous successful response already
        // advanced.
        getData(LOAD);
    }
}
