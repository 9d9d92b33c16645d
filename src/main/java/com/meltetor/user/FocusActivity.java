/*
 * Shows the users the current user follows, using the same flow as FansActivity: the same layout,
 * Fans bean and FansBaseAdapter. It differs only in requesting URL_MY_FOCUCE and in its title.
 * When the network is available, one GET with the shared cookie store fetches the entries. A
 * success code fills the adapter's list, and an empty result swaps in the no-data page. Errors
 * lead to the login screen, and a tap opens CircleDetailsActivity with the entry's link.
 */
package com.meltetor.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.meltetor.adapter.FansBaseAdapter;
import com.meltetor.android.BaseActivity;
import com.meltetor.android.R;
import com.meltetor.bean.Fans;
import com.meltetor.circle.CircleDetailsActivity;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.LoginUtil;
import com.meltetor.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.list)
    private ListView listview;
    @ViewInject(R.id.no_data_page)
    private RelativeLayout no_data_page;

    /**
     * Filled in place by onSuccess; the adapter was constructed over this list, so it is refreshed
     * with notifyDataSetChanged instead of being replaced.
     */
    private List<Fans> userList;
    private FansBaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        ViewUtils.inject(this);
        init();
        initBaseActivity(true, false, "我的关注");
    }

    private void init() {
        userList = new ArrayList<Fans>();
        adapter = new FansBaseAdapter(userList, this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);

        if (NetUtil.isNetworkAvailable(this)) {
            HttpUtils http = HttpUtilsHelper.GetHttpUtils();
            // Without the shared cookie store the request would go out without the session, and
            // the server's reply would not be the user's own list.
            http.configCookieStore(MyCookieStore.cookieStore);
            http.send(HttpRequest.HttpMethod.GET, UrlConstants.URL_MY_FOCUCE, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    JSONObject json;
                    try {
                        json = new JSONObject(responseInfo.result);
                        // Any other code is silently ignored: the list stays empty and the no-data
                        // page is not shown.
                        if (json.getString("code").equals("e.ex.mm.0000")) {
                            String result = json.getString("result");
                            List<Fans> resultList = new Gson().fromJson(result, new TypeToken<List<Fans>>() {
                            }.getType());

                            // Example: a result of "[]" hides the list and shows the no-data page,
                            // while one entry does the reverse.
                            if (resultList.size() == 0) {
                                listview.setVisibility(View.GONE);
                                no_data_page.setVisibility(View.VISIBLE);
                            } else {
                                listview.setVisibility(View.VISIBLE);
                                no_data_page.setVisibility(View.GONE);
                            }

                            userList.addAll(resultList);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        LoginUtil.LoginJump(FocusActivity.this);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Network or HTTP errors also go to login, with no separate error message.
                    LoginUtil.LoginJump(FocusActivity.this);
                }
            });
        } else {
            // Without a network no request is made; the user sees only the tip.
            NetUtil.errorTip(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CircleDetailsActivity.class);
        // Each item carries its own link, which the detail screen loads as its URL.
        intent.putExtra("url", userList.get(position).getLink());
        startActivity(intent);
    }

}
