/*
 * Launches a WeChat payment from the JSON parameters that a server returned for a prepared order.
 */
package com.meltetor.util;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayUtil {
	/**
	 * 向微信请求支付参数后返回的参数进行支付
	 * @param context
	 * @param str 微信支付参数的json形式
	 */
	public static void pay(Context context,String str){
		String partnerid="";
		String prepayid="";
		String packageValue="";
		String noncestr="";
		String timestamp="";
		String sign="";
		try {
			// Keys are read in order. If one is missing, the JSONException stops the reads, later
			// fields stay "", and the request below is still sent.
			JSONObject json=new JSONObject(str);
			partnerid=json.getString("partnerId");
			prepayid=json.getString("prepayId");
			packageValue=json.getString("package");
			noncestr=json.getString("nonceStr");
			timestamp=json.getString("timeStamp");
			sign=json.getString("sign");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp("YOUR_WX_APP_ID");
		PayReq req = new PayReq();
		// appId is fixed in code rather than taken from the JSON; the other PayReq fields map one
		// to one onto the parsed keys.
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = packageValue;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.sign = sign;
		api.sendReq(req);
	}

}
