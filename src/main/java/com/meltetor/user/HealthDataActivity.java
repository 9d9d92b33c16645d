/*
 * Shows the user's profile summary and today's weight, blood sugar and blood pressure readings
 * above a three-page ViewPager of HealthFragment pages. onCreate fills the profile from the
 * user_info preferences and builds the pager. It then fetches today's readings over HTTP into the
 * static HealthData store, renders them, and registers two broadcast receivers that later reload
 * the profile or refetch the readings. Tile highlighting follows the pager: resetView grays every
 * tile, then setIconView colors the one matching the selected page. Tapping a tile opens the
 * detail screen for that reading type and today's date.
 */
package com.meltetor.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.adapter.FragmentAdapter;
import com.meltetor.android.BaseFragmentActivity;
import com.meltetor.android.R;
import com.meltetor.constants.HealthData;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;
import com.meltetor.constants.UserConstant;
import com.meltetor.userfragment.HealthFragment;
import com.meltetor.util.DateUtil;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康数据
 */
public class HealthDataActivity extends BaseFragmentActivity implements View.OnClickListener {

    @ViewInject(R.id.weight)
    private LinearLayout weight;
    @ViewInject(R.id.weight_image)
    private ImageView weight_image;
    @ViewInject(R.id.pressure_image)
    private ImageView pressure_image;
    @ViewInject(R.id.suger_image)
    private ImageView suger_image;
    @ViewInject(R.id.fat_image)
    private ImageView fat_image;
    @ViewInject(R.id.weight_data)
    private TextView weight_data;
    @ViewInject(R.id.pressure_data)
    private TextView pressure_data;
    @ViewInject(R.id.suger_data)
    private TextView suger_data;
    @ViewInject(R.id.fat_data)
    private TextView fat_data;

    @ViewInject(R.id.pressure)
    private LinearLayout pressure;
    @ViewInject(R.id.suger)
    private LinearLayout suger;
    @ViewInject(R.id.fat)
    private LinearLayout fat;

    @ViewInject(R.id.weight_title)
    private TextView weight_title;
    @ViewInject(R.id.pressure_title)
    private TextView pressure_title;
    @ViewInject(R.id.suger_title)
    private TextView suger_title;
    @ViewInject(R.id.fat_title)
    private TextView fat_title;

    @ViewInject(R.id.user_image)
    private CircleImageView user_image;
    @ViewInject(R.id.user_info)
    private LinearLayout user_info;
    @ViewInject(R.id.user_tip)
    private TextView user_tip;
    @ViewInject(R.id.user_name)
    private TextView user_name;
    //性别
    @ViewInject(R.id.sex)
    private TextView sex;
    //生日
    @ViewInject(R.id.birth)
    private TextView birth;
    //身高
    @ViewInject(R.id.height)
    private TextView height;

    @ViewInject(R.id.head)
    private LinearLayout head;
    @ViewInject(R.id.health_report)
    private LinearLayout health_report;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    /**
     * Pages for the ViewPager, filled once in init; index i holds the fragment whose type argument
     * is i.
     */
    private List<Fragment> list=new ArrayList<Fragment>();
    private FragmentPagerAdapter adapter;
    /**
     * Broadcast action that makes this screen reload sex, birth, height and the
     * complete/incomplete state from the user_info preferences.
     */
    public static final String REFRESH_HEALTH = "ACTION_REFRESH_HEALTH";
    private BroadcastReceiver receiver;

    /**
     * Broadcast action that makes this screen refetch today's readings through getData.
     */
    public static final String REFRESH_HEALTHDATA="ACTION_UPDATA_HEALTHDATA";
    private BroadcastReceiver healthDataReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_data);
        initBaseActivity(true, false, "健康数据");
        ViewUtils.inject(this);
        // The fat tile and its value are hidden, leaving weight, sugar and pressure visible, which
        // matches the three pager pages built in init.
        fat.setVisibility(View.GONE);
        fat_data.setVisibility(View.GONE);


        //初始化
        init();
        //绑定事件
        bind();
        // getData is asynchronous, so the setView call right after it shows whatever HealthData
        // already holds, with -1 values appearing as question marks; the success callback calls
        // setView again once the response has been parsed.
        getData();
        setView();
        bindReceiver();

        // setCurrentItem(0) in init runs before the page listener is attached, so no
        // onPageSelected arrives for the first page; initView applies the page-0 weight highlight
        // by hand.
        initView();
    }

    private void initView() {
        resetView();
        weight_data.setTextColor(getResources().getColor(R.color.weight));
        weight_title.setTextColor(getResources().getColor(R.color.weight));
        weight_image.setImageResource(R.mipmap.weight1);
    }

    /**
     * 获取当日数据
     */
    private void getData(){
        // Uses the shared cookie store so the request carries the same session cookies as the
        // app's other requests.
        HttpUtils http = HttpUtilsHelper.GetHttpUtils();
        http.configCookieStore(MyCookieStore.cookieStore);
        http.send(HttpRequest.HttpMethod.GET, UrlConstants.URL_TODAYEALTHDATA, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    // Only this success code is handled; any other code, a JSONException or a
                    // network failure leaves HealthData and the views as they were, with no
                    // message to the user.
                    if(jsonObject.getString("code").equals("e.ex.mm.0000")){
                        JSONObject jsonResult=jsonObject.getJSONObject("result");
                        JSONObject data=jsonResult.getJSONObject("data");
                        for(int i=0;i<HealthData.type.length;i++){
                            // A missing or null entry for a type is stored as -1 in both the value
                            // and time arrays, the same marker setView turns into a question mark.
                            if(data.isNull(HealthData.type[i])){
                                HealthData.value[i]=-1;
                                HealthData.time[i]=-1;
                            }else{
                                HealthData.value[i]=data.getJSONObject(HealthData.type[i]).getDouble("value");
                                // The entry's lastEdit field goes into the time array at the same
                                // index as its value, so the two arrays stay parallel to
                                // HealthData.type.
                                HealthData.time[i]=data.getJSONObject(HealthData.type[i]).getLong("lastEdit");
                            }

                        }
                      // The save calls pass array slots 0 to 4 positionally, so the order of
                      // HealthData.type decides which reading lands in which argument.
                      HealthData.savaData(HealthData.value[0],HealthData.value[1],HealthData.value[2],HealthData.value[3],HealthData.value[4]);
                      HealthData.savaTime(HealthData.time[0],HealthData.time[1],HealthData.time[2],HealthData.time[3],HealthData.time[4]);
                      setView();

                    }
                } catch (JSONException e) {
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    /**
     * Grays all four tiles, the hidden fat tile included, so that setIconView can then color
     * exactly one.
     */
    private void resetView(){
        weight_data.setTextColor(getResources().getColor(R.color.health_gray));
        weight_title.setTextColor(getResources().getColor(R.color.health_gray));
        weight_image.setImageResource(R.mipmap.weight_gray);
        suger_data.setTextColor(getResources().getColor(R.color.health_gray));
        suger_title.setTextColor(getResources().getColor(R.color.health_gray));
        suger_image.setImageResource(R.mipmap.suger_gray);
        pressure_title.setTextColor(getResources().getColor(R.color.health_gray));
        pressure_data.setTextColor(getResources().getColor(R.color.health_gray));
        pressure_image.setImageResource(R.mipmap.pressure_gray);
        fat_data.setTextColor(getResources().getColor(R.color.health_gray));
        fat_title.setTextColor(getResources().getColor(R.color.health_gray));
        fat_image.setImageResource(R.mipmap.fat_gray);
    }

    /**
     * Reads HealthData's named fields rather than the arrays, with -1 meaning no reading. For
     * pressure only systolic is tested: systolic 120 and diastolic 80 show as 120/80, while
     * systolic -1 shows ?/? whatever diastolic holds.
     */
    private void setView(){
        if(HealthData.weight==-1){
            weight_data.setText("?");
        }else{
            weight_data.setText(""+HealthData.weight);
        }
        if(HealthData.systolic==-1){
            pressure_data.setText("?/?");
        }else{
            pressure_data.setText(HealthData.systolic+"/"+HealthData.diastolic);
        }

        if(HealthData.suger==-1){
            suger_data.setText("?");
        }else{
            suger_data.setText(""+HealthData.suger);
        }
    }


    private void bindReceiver(){
        // Repeats the profile rendering done in init, so a change to one copy should also be made
        // in the other.
        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //获取基本信息
                SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                String birthStr=sp.getString("birth", "");
                int savedHeight=sp.getInt("height", 0);
                int savedSex=sp.getInt("sex", 0);
                // Sex 0, which is also the default when the key is absent, shows female; any other
                // value shows male.
                if(savedSex==0){
                    sex.setText("女");
                }else{
                    sex.setText("男");
                }
                birth.setText(birthStr);
                height.setText("" + savedHeight);
                // The profile counts as incomplete when StringUtil.isNULL reports the birth string
                // or height is 0; for example birth "" with height 170 still hides the info row
                // and shows the tip.
                if (StringUtil.isNULL(birthStr) || savedHeight == 0) {
                    //资料未完善
                    user_info.setVisibility(View.GONE);
                    user_tip.setVisibility(View.VISIBLE);
                } else {
                    //资料已完善
                    user_info.setVisibility(View.VISIBLE);
                    user_tip.setVisibility(View.GONE);
                }
            }
        };
        IntentFilter filter=new IntentFilter();
        filter.addAction(REFRESH_HEALTH);
        registerReceiver(receiver, filter);


        healthDataReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Rerunning getData refreshes HealthData and then the tiles through its success
                // callback.
                getData();//更新数据
            }
        };
        IntentFilter healthDataFilter=new IntentFilter();
        healthDataFilter.addAction(REFRESH_HEALTHDATA);
        registerReceiver(healthDataReceiver, healthDataFilter);



    }


    @Override
    protected void onDestroy() {
        // Both receivers are registered in onCreate, so unregistering here pairs each registration
        // and stops broadcasts from reaching a destroyed activity.
        unregisterReceiver(receiver);
        unregisterReceiver(healthDataReceiver);
        super.onDestroy();
    }

    private void bind(){
        // The four tiles share the activity's onClick, which tells them apart by view id; the
        // header and report areas get their own listeners below.
        pressure.setOnClickListener(this);
        suger.setOnClickListener(this);
        weight.setOnClickListener(this);
        fat.setOnClickListener(this);

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header opens UserDetailActivity.
                Intent intent = new Intent(HealthDataActivity.this, UserDetailActivity.class);
                startActivity(intent);
            }
        });

        health_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the report area opens HealthReportActivity.
                startActivity(new Intent(HealthDataActivity.this,HealthReportActivity.class));
            }
        });
    }

    /**
     * 初始化
     */
    private void init(){
        //定义BitmapUtils来实现图片的异步加载和缓存功能
        BitmapUtils bitmapUtils = HttpUtilsHelper.GetBitmapUtils(this);

        //初始化图片信息
        bitmapUtils.display(user_image, UserConstant.user.getWxHeadImgUrl());
        //用户名称
        user_name.setText(UserConstant.user.getUserName());

        // Absent keys give an empty birth and height 0, which the check below treats as an
        // incomplete profile.
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String birthStr=sp.getString("birth", "");
        int savedHeight=sp.getInt("height", 0);
        int savedSex=sp.getInt("sex", 0);
        if(savedSex==0){
            sex.setText("女");
        }else{
            sex.setText("男");
        }
        birth.setText(birthStr);
        height.setText("" + savedHeight);
        if (StringUtil.isNULL(birthStr) || savedHeight == 0) {
            //资料未完善
            user_info.setVisibility(View.GONE);
            user_tip.setVisibility(View.VISIBLE);
        } else {
            //资料已完善
            user_info.setVisibility(View.VISIBLE);
            user_tip.setVisibility(View.GONE);
        }

        // Three pages with type 0 to 2, matching setIconView's cases: 0 weight, 1 sugar, 2
        // pressure.
        for(int i=0;i<3;i++){
            Bundle bundle=new Bundle();
            bundle.putInt("type",i);
            HealthFragment healthFragment=new HealthFragment();
            healthFragment.setArguments(bundle);
            list.add(healthFragment);
        }


        // FragmentAdapter receives the list built above, so page order in the pager is list order.
        adapter=new FragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit of 3 with only three pages keeps every fragment alive, so swiping between them
        // does not recreate a page.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Grays everything first so the previously selected tile loses its color, then
                // colors the tile for the new page.
                resetView();
                setIconView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Page 1 is sugar and page 2 is pressure, matching the fragment type order in init; a position
     * outside 0 to 2 matches no case and leaves every tile gray.
     */
    private void setIconView(int position){
        switch (position){
            case 0:
                weight_data.setTextColor(getResources().getColor(R.color.weight));
                weight_title.setTextColor(getResources().getColor(R.color.weight));
                weight_image.setImageResource(R.mipmap.weight1);
                break;
            case 1:
                suger_data.setTextColor(getResources().getColor(R.color.suger));
                suger_title.setTextColor(getResources().getColor(R.color.suger));
                suger_image.setImageResource(R.mipmap.suger1);
                break;
            case 2:
                pressure_data.setTextColor(getResources().getColor(R.color.pressure));
                pressure_title.setTextColor(getResources().getColor(R.color.pressure));
                pressure_image.setImageResource(R.mipmap.pressure1);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Each visible tile opens HealthDataDetailActivity with its own type constant and a date
        // from DateUtil.getDate2; the fat case only shows a not-yet-available toast.
        switch (v.getId()){
            case R.id.weight:
                Intent weightIntent=new Intent(this,HealthDataDetailActivity.class);
                weightIntent.putExtra("type",HealthDataDetailActivity.WEIGHT);
                // The date extra is computed at tap time, so the detail screen receives the date
                // current when the tile is pressed.
                weightIntent.putExtra("date",DateUtil.getDate2());
                startActivity(weightIntent);
                break;

            case R.id.suger:
                Intent sugarIntent=new Intent(this,HealthDataDetailActivity.class);
                sugarIntent.putExtra("type",HealthDataDetailActivity.SUGER);
                sugarIntent.putExtra("date",DateUtil.getDate2());
                startActivity(sugarIntent);

                break;

            case R.id.pressure:
                Intent pressureIntent=new Intent(this,HealthDataDetailActivity.class);
                pressureIntent.putExtra("type",HealthDataDetailActivity.PRESSURE);
                pressureIntent.putExtra("date",DateUtil.getDate2());
                startActivity(pressureIntent);
                break;
            case R.id.fat:
                Toast.makeText(this,"暂未开放",Toast.LENGTH_SHORT).show();
                break;

        }

    }
}
