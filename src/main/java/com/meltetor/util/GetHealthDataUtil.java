/*
 * Fetches health data with a GET request and draws it as a line chart in the given container. The
 * constructor stores the chart settings and an HttpUtils client. getDatas then sends the grids and
 * days query with the shared cookie store, and every outcome (success, another code, bad JSON or a
 * failed request) ends in AChartEngineUtil.setchart. Only a response whose code matches replaces
 * dataList with arrays parsed by HealthDataGetUtil.getDatas; otherwise the chart is drawn from
 * whatever dataList already holds.
 */
package com.meltetor.util;

import android.content.Context;
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHealthDataUtil {
	/**初始日期*/
	private int day = 1;
	/**画图所需的数据集合*/
	private List<double[]> dataList = new ArrayList<double[]>();
	/**画图最大值*/
	private int y_max;
	/**画图的各参数名字*/
	private String[] titles;
	/**画图的各点对应颜色*/
	private int[] colors;
	/**画图类型*/
	private int type;	
	/**父类容器*/
	private LinearLayout content;
	/**上下文语句*/
	private Context context;
	/**画图最小值*/
	private int y_min;
	/**决策建议所画图的点的个数（即数据格式组数）*/
	private int dataSize;
	
	private HttpUtils http;
	
	public GetHealthDataUtil(int d_max, String[] titles, int[] colors, 
			int type, int day,LinearLayout content, 
			Context context, int d_min, int dataSize) {
		this.y_max = d_max;
		this.titles = titles;
		this.colors = colors;
		this.type = type;
		this.day = day;
		this.content = content;
		this.context = context;
		this.y_min = d_min;
		this.dataSize = dataSize;
		http=HttpUtilsHelper.GetHttpUtils();
	}
	
	/**
	 * days is only sent to the server; the x-axis length comes from the day field given to the
	 * constructor.
	 */
	public void getDatas(String grids, int days, final String typeStr, final String[] value) {
		// 定义处理建议的请求
		http.configCookieStore(MyCookieStore.cookieStore);
		RequestParams rp=HttpUtilsHelper.GetRequestPrameters();
		rp.addQueryStringParameter("grids", grids);
		rp.addQueryStringParameter("days", days+"");
		//发送GET请求
		http.send(HttpRequest.HttpMethod.GET,UrlConstants.URL_GETHEALTHDATA,rp,new
		RequestCallBack<String>(){
			//GET请求连接成功之后的处理方法
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject json=new JSONObject(responseInfo.result);
						String codeStr=json.getString("code");
					    if (codeStr.equals("e.ex.mm.0000")) {
					    	// y_min fills null entries in the parsed arrays, while the chart's
					    	// y-axis minimum passed below is fixed at 0.
					    	dataList = HealthDataGetUtil.
									getDatas(responseInfo.result, typeStr,
											value, y_min);
							//画图
							AChartEngineUtil.setchart(context, 
									content, titles, colors,
									dataList, y_max, 0, day);
						}else {
							AChartEngineUtil.setchart(context, content, titles,
										colors, dataList, y_max, 0, day);
						}
					} catch (JSONException e) {
						AChartEngineUtil.setchart(context, content, titles,
								colors, dataList, y_max, 0, day);
					}
			}
			//GET请求连接失败之后的处理方法
			@Override
			public void onFailure(HttpException error, String msg) {
				AChartEngineUtil.setchart(context, content, titles,
						colors, dataList, y_max, 0, day);

			}
		});
	}

}
