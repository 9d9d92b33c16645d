/*
 * Shows one kind of health reading (weight, blood sugar, blood pressure or blood lipids), chosen
 * by the "type" intent extra, with its latest values above a three-page ViewPager of
 * HealthDetailFragment pages. onCreate reads type and date, registers a broadcast receiver and
 * fills per-type title, unit, colour and timestamp. It then wires the measure and entry buttons
 * and runs initView, initData, initTabLineWidth and setView in that order. getData fetches
 * readings for the date (or today) over HTTP, stores them through HealthData and redraws with
 * setView. It runs once at start and again on each "ACTION_UPDATA_HEALTHDATA" broadcast, while a
 * one-third-width underline follows page scrolling.
 */
package com.meltetor.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.meltetor.adapter.FragmentAdapter;
import com.meltetor.android.BaseFragmentActivity;
import com.meltetor.android.R;
import com.meltetor.constants.HealthData;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;
import com.meltetor.userfragment.HealthDetailFragment;
import com.meltetor.util.DateUtil;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.MyDialog;
import com.meltetor.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康数据详情界面
 */
public class HealthDataDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    @ViewInject(R.id.health_title)
    private TextView health_title;
    @ViewInject(R.id.health_image)
    private ImageView health_image;
    @ViewInject(R.id.health_unit)
    private TextView health_unit;
    @ViewInject(R.id.health_time)
    private TextView health_time;
    @ViewInject(R.id.weight_layout)
    private LinearLayout weight_layout;
    @ViewInject(R.id.pressure_layout)
    private LinearLayout pressure_layout;
    @ViewInject(R.id.suger_layout)
    private LinearLayout suger_layout;
    @ViewInject(R.id.fat_layout)
    private LinearLayout fat_layout;
    @ViewInject(R.id.measure)//立即测量
    private LinearLayout measure;
    @ViewInject(R.id.entry)//手动录入
    private LinearLayout entry;

    //体重
    @ViewInject(R.id.weight_data)
    private TextView weight_data;
    //血压
    @ViewInject(R.id.pressure_high_data)
    private TextView pressure_high_data;
    @ViewInject(R.id.pressure_low_data)
    private TextView pressure_low_data;
    @ViewInject(R.id.pressure_rate_data)
    private TextView pressure_rate_data;
    //血糖
    @ViewInject(R.id.suger_data)
    private TextView suger_data;
    //血脂
    @ViewInject(R.id.fat_cholesterol_data)
    private TextView fat_cholesterol_data;
    @ViewInject(R.id.fat_triglycerides_data)
    private TextView fat_triglycerides_data;
    @ViewInject(R.id.fat_phospholipids_data)
    private TextView fat_phospholipids_data;
    @ViewInject(R.id.fat_acids_data)
    private TextView fat_acids_data;

    @ViewInject(R.id.day7)
    private TextView day7;
    @ViewInject(R.id.day14)
    private TextView day14;
    @ViewInject(R.id.day21)
    private TextView day21;
    @ViewInject(R.id.tab_line)
    private View mTabLineIv;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    private FragmentPagerAdapter adapter;
    private List<Fragment> list = new ArrayList<>();

    private int screenWidth;

    private String title = "";
    private String unitStr = "";
    private int currentIndex;

    private MyDialog dialog;

    private int type;
    public static final int WEIGHT = 0;
    public static final int SUGER = 1;
    public static final int PRESSURE = 2;
    public static final int FAT = 3;
    private HealthMeasureType measureType;
    private String date = "";
    private int[] images = new int[]{
            R.mipmap.weight1,
            R.mipmap.suger1,
            R.mipmap.pressure1,
            R.mipmap.fat1
    };
    private int[] colors;
    private long time = 0;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_detail);
        ViewUtils.inject(this);
        // The type defaults to PRESSURE when the extra is missing; it must be 0 to 3, because
        // initView indexes images with it and reads colors, which only the switch below fills.
        type = getIntent().getIntExtra("type", PRESSURE);
        date = getIntent().getStringExtra("date");
        // The caller must pass a "date" extra, since equals is called on it directly; the
        // resulting tip is shown by setView when the reading's time is -1, with a generic message
        // for today and the date itself for other days.
        if (date.equals(DateUtil.getDate2())) {
            tip = "您还未录入今日数据";
        } else {
            tip = "您还未录入" + date + "数据";
        }
        // Registered before any data loads so later update broadcasts trigger getData; onDestroy
        // unregisters it.
        bindReceiver();
        // Each case sets the header text, unit, a one-entry colour array and the starting
        // timestamp from HealthData; FAT sets no time, so time stays 0, and its measure button is
        // hidden.
        switch (type) {
            case WEIGHT:
                title = "体重";
                measureType = HealthMeasureType.BTSCALETYPE;
                unitStr = "/kg";
                colors = new int[]{
                        Color.rgb(63, 109, 177)
                };
                time = HealthData.weight_time;
                break;
            case SUGER:
                title = "血糖";
                measureType = HealthMeasureType.BTBSTYPE;
                unitStr = "/mmol/L";
                colors = new int[]{
                        Color.rgb(234, 59, 59)
                };
                time = HealthData.suger_time;
                break;
            case PRESSURE:
                title = "血压";
                measureType = HealthMeasureType.BTBPTYPE;
                unitStr = "/mmHg";
                colors = new int[]{
                        Color.rgb(64, 175, 179)
                };
                time = HealthData.systolic_time;
                break;
            case FAT:
                title = "血脂";
                measureType = HealthMeasureType.BTSCALETYPE;
                unitStr = "/mol";
                colors = new int[]{
                        Color.rgb(235, 172, 96)
                };
                measure.setVisibility(View.GONE);
                break;
        }
        initBaseActivity(true, false, title);

        measure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Weight measurement needs a saved height and birth date from the "user_info"
                // preferences; if either is missing, the profile prompt dialog is shown instead.
                // That dialog is created later in initView, but a click can only arrive after
                // onCreate finishes, so it exists by then.
                if (type == WEIGHT) {
                    SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                    String birthStr = sp.getString("birth", "");
                    int savedHeight = sp.getInt("height", 0);
                    if (savedHeight == 0 || StringUtil.isNULL(birthStr)) {//身高为零，或者生日为空时不跳转到自动测量页面
                        dialog.show();
                    } else {
                        Intent intent = new Intent(HealthDataDetailActivity.this, MeasureAutomaticActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("date", date);
                        startActivity(intent);
                    }
                } else {
                    // Every other type opens automatic measurement directly with the same type and
                    // date extras.
                    Intent intent = new Intent(HealthDataDetailActivity.this, MeasureAutomaticActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("date", date);
                    startActivity(intent);
                }
            }
        });
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Manual entry is open to all four types, including FAT, whose measure button is
                // hidden.
                Intent intent = new Intent(HealthDataDetailActivity.this, MeasureEntryActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("date", date);
                startActivity(intent);
            }
        });
        // The order matters: initView needs title, unitStr, colors and time from the switch,
        // initData starts the first fetch and builds the pager, and setView draws whatever
        // HealthData already holds before that fetch returns.
        initView();
        initData();
        initTabLineWidth();
        setView();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // With no date the request asks for today's data; otherwise the date is URL-encoded as a
        // query parameter, and if UTF-8 encoding is unsupported it falls back to today's URL.
        String url;
        if (StringUtil.isNULL(date)) {
            url = UrlConstants.URL_TODAYEALTHDATA;
        } else {
            try {
                url = UrlConstants.URL_ATDATEDATA + "?date=" + URLEncoder.encode(date, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                url = UrlConstants.URL_TODAYEALTHDATA;
            }
        }

        HttpUtils http = HttpUtilsHelper.GetHttpUtils();
        // The shared cookie store lets the request carry the same session as the app's other
        // requests.
        http.configCookieStore(MyCookieStore.cookieStore);
        http.send(HttpRequest.HttpMethod.GET,
                url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Only a "code" of "e.ex.mm.0000" counts as success; any other code, a
                            // JSON parse error or a network failure leaves HealthData and the
                            // screen unchanged.
                            if (jsonObject.getString("code").equals("e.ex.mm.0000")) {
                                JSONObject json = jsonObject.getJSONObject("result");
                                json = json.getJSONObject("data");
                                // For each key in HealthData.type, a missing or null entry stores
                                // -1 as both value and time, which setView shows as "?" and as the
                                // tip message; otherwise value and lastEdit are read from that
                                // entry's object.
                                for (int i = 0; i < HealthData.type.length; i++) {

                                    if (json.isNull(HealthData.type[i])) {
                                        HealthData.value[i] = -1;
                                        HealthData.time[i] = -1;
                                    } else {
                                        HealthData.value[i] = json.getJSONObject(HealthData.type[i]).getDouble("value");
                                        HealthData.time[i] = json.getJSONObject(HealthData.type[i]).getLong("lastEdit");
                                    }

                                }
                                // These calls read indexes 0 to 4, so HealthData.type must hold at
                                // least five keys.
                                HealthData.savaData(HealthData.value[0], HealthData.value[1], HealthData.value[2], HealthData.value[3], HealthData.value[4]);
                                HealthData.savaTime(HealthData.time[0], HealthData.time[1], HealthData.time[2], HealthData.time[3], HealthData.time[4]);
                                // Refreshes the timestamp for the shown type only; FAT has no
                                // case, so its time stays 0 and setView leaves the time text as it
                                // was.
                                switch (HealthDataDetailActivity.this.type) {
                                    case WEIGHT:
                                        time = HealthData.weight_time;
                                        break;
                                    case PRESSURE:
                                        time = HealthData.systolic_time;
                                        break;
                                    case SUGER:
                                        time = HealthData.suger_time;
                                        break;
                                }
                                setView();
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String error) {
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in bindReceiver, which onCreate always runs.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 绑定广播
     */
    private void bindReceiver() {
        // Every broadcast with this action starts a new request, so overlapping refreshes each
        // overwrite HealthData and the last response to arrive decides what is shown.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getData();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATA_HEALTHDATA");
        registerReceiver(receiver, filter);
    }

    /**
     * 设置数据显示
     */
    private void setView() {
        // -1 is the "no record" marker from getData. A time of 0 (no timestamp, as for FAT) keeps
        // the empty text initView set.
        if (time == -1) {
            health_time.setText(tip);
        } else if (time != 0) {
            health_time.setText(DateUtil.longToData(time));
        }
        //体重
        if (HealthData.weight == -1) {
            // All measurement groups are written whatever the type, even those hidden by
            // setViewVisible; -1 shows "?" and any other value shows its string form.
            weight_data.setText("?");
        } else {
            weight_data.setText(HealthData.weight + "");
        }
        //血压
        if (HealthData.systolic == -1) {
            pressure_high_data.setText("?");
        } else {
            pressure_high_data.setText(HealthData.systolic + "");
        }
        if (HealthData.diastolic == -1) {
            pressure_low_data.setText("?");
        } else {
            pressure_low_data.setText(HealthData.diastolic + "");
        }
        if (HealthData.heart_rate == -1) {
            pressure_rate_data.setText("?");
        } else {
            pressure_rate_data.setText(HealthData.heart_rate + "");
        }
        //血糖
        if (HealthData.suger == -1) {
            suger_data.setText("?");
        } else {
            suger_data.setText(HealthData.suger + "");
        }
    }

    /**
     * Set once in onCreate from the date extra and shown by setView when the reading's time is -1.
     */
    private String tip = "";

    /**
     * Applies the per-type header text, icon and colour, shows only the matching data layout,
     * builds the profile prompt dialog used by the weight measure button, and hooks the three day
     * tabs to onClick.
     */
    private void initView() {
        health_title.setText(title);
        health_image.setImageResource(images[type]);
        health_unit.setText(unitStr);
        // A time of 0 means there is no timestamp for this type, as for FAT, so the time text
        // stays empty.
        if (time == 0) {
            health_time.setText("");
        } else {
            health_time.setText(DateUtil.longToData(time));
        }
        health_title.setTextColor(colors[0]);
        health_unit.setTextColor(colors[0]);
        setViewVisible();

        View view = LayoutInflater.from(this).inflate(R.layout.delete_dialog, null);
        dialog = new MyDialog(this, R.style.Mydialog, view);
        ((TextView) view.findViewById(R.id.title)).setText("提示");
        ((TextView) view.findViewById(R.id.content)).setText("尚未完成个人信息，是否完成个人信息");
        TextView ok = (TextView) view.findViewById(R.id.ok);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        ok.setText("是");
        cancel.setText("否");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "是" opens the profile screen so the user can supply the height and birth date
                // that weight measurement checks for.
                startActivity(new Intent(HealthDataDetailActivity.this, UserDetailActivity.class));
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        day7.setOnClickListener(this);
        day14.setOnClickListener(this);
        day21.setOnClickListener(this);
    }

    /**
     * Hides all four layouts, then shows only the one for type; a type outside 0 to 3 leaves them
     * all hidden.
     */
    private void setViewVisible() {
        pressure_layout.setVisibility(View.GONE);
        suger_layout.setVisibility(View.GONE);
        fat_layout.setVisibility(View.GONE);
        weight_layout.setVisibility(View.GONE);
        switch (type) {
            case WEIGHT:
                weight_layout.setVisibility(View.VISIBLE);
                break;
            case SUGER:
                suger_layout.setVisibility(View.VISIBLE);
                break;
            case PRESSURE:
                pressure_layout.setVisibility(View.VISIBLE);
                break;
            case FAT:
                fat_layout.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void initData() {
        // The request is asynchronous, so the pages below are built before any response arrives.
        getData();
        //创建ViewPager的三个页面
        for (int i = 0; i < 3; i++) {
            // Each page gets the type, a day value of 1, 2 or 3 matching its position, and the
            // date.
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putInt("day", i + 1);
            bundle.putString("date", date);
            HealthDetailFragment fragment = new HealthDetailFragment();
            fragment.setArguments(bundle);
            list.add(fragment);
        }
        adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit of 3 is more than the two neighbours needed, so all three pages stay created
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // currentIndex changes only in onPageSelected, so comparing it with position tells
                // the direction of the swipe. With screenWidth 1080, a third is 360: going from 0
                // to 1 at offset 0.5 gives leftMargin 180, and going from 1 back to 0 at offset
                // 0.75 gives -(0.25)*360 + 360 = 270.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                        .getLayoutParams();
                if (currentIndex == 0 && position == 0) {// 0->1
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 3) + currentIndex
                            * (screenWidth / 3));

                } else if (currentIndex == 1 && position == 0) { // 1->0
                    lp.leftMargin = (int) (-(1 - positionOffset)
                            * (screenWidth * 1.0 / 3) + currentIndex
                            * (screenWidth / 3));

                } else if (currentIndex == 1 && position == 1) { // 1->2
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 3) + currentIndex
                            * (screenWidth / 3));
                } else if (currentIndex == 2 && position == 1) { // 2->1
                    lp.leftMargin = (int) (-(1 - positionOffset)
                            * (screenWidth * 1.0 / 3) + currentIndex
                            * (screenWidth / 3));
                }
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // All labels are greyed, then the selected page's label is highlighted, and
                // currentIndex is updated for the next scroll.
                resetTextView();
                switch (position) {
                    case 0:
                        day7.setTextColor(getResources().getColor(R.color.title_bar_line));
                        break;
                    case 1:
                        day14.setTextColor(getResources().getColor(R.color.title_bar_line));
                        break;
                    case 2:
                        day21.setTextColor(getResources().getColor(R.color.title_bar_line));
                        break;
                }
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Sets the underline to one third of the display width and stores that width for
     * onPageScrolled; it runs in onCreate before any scroll can happen.
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        lp.width = (screenWidth / 3);
        mTabLineIv.setLayoutParams(lp);


    }

    /**
     * Greys all three day labels before one of them is highlighted again.
     */
    private void resetTextView() {
        day7.setTextColor(getResources().getColor(R.color.gray));
        day14.setTextColor(getResources().getColor(R.color.gray));
        day21.setTextColor(getResources().getColor(R.color.gray));
    }

    @Override
    public void onClick(View view) {
        // The tab ids map to pages 0, 1 and 2 in the same order as the fragments built in
        // initData.
        switch (view.getId()) {
            case R.id.day7:
                // The new tab's colour is set here too, since onPageSelected does not run when
                // the page is already shown.
                this.resetTextView();
                viewPager.setCurrentItem(0);
                day7.setTextColor(getResources().getColor(R.color.title_bar_line));
                break;
            case R.id.day14:
                this.resetTextView();
                viewPager.setCurrentItem(1);
                day14.setTextColor(getResources().getColor(R.color.title_bar_line));
                break;
            case R.id.day21:
                this.resetTextView();
                viewPager.setCurrentItem(2);
                day21.setTextColor(getResources().getColor(R.color.title_bar_line));
                break;
        }
    }

}
