/*
 * Sends device readings to the server as one parameter string per request. Each of the four static
 * methods returns at once unless the current user has an id and the network is available.
 * Otherwise it builds a URL from serverHost and serverPort, appends user, phone, reading and
 * device fields, fills a RequestParams2 with response keys, and passes everything to
 * ConnectUtils.sendRequest with a callback that only logs. The methods share only
 * AppConfig.currentUser and AppConfig's host and port, and each call stands alone, so they can be
 * called in any order.
 */
package com.ralvalix.jkezt.health.api.adapter;

import android.content.Context;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.model.RequestParams2;
import com.ralvalix.jkezt.utils.AppVersionUtils;
import com.ralvalix.jkezt.utils.ConnectUtils;
import com.ralvalix.jkezt.utils.LogUtils;
import com.ralvalix.jkezt.utils.NetworkUtils;
import com.ralvalix.jkezt.utils.PhoneInfo;
import com.ralvalix.jkezt.utils.UnitConverter;

public final class HealthApiAdapter {
	/**
	 * Uploads one BTBpData reading; when there is no user id or no network it does nothing and
	 * reports nothing to the caller.
	 */
	public static void uploadBpData(Context paramContext, BTBpData paramBTBpData) {
		String imsi;
		String imei;
		StringBuilder pa;

		// The userId check runs first, so the network is not queried for a user without an id;
		// AppConfig.currentUser itself must be non-null, or this line throws NullPointerException.
		if ((AppConfig.currentUser.getUserId() != null)
				&& (NetworkUtils.isNetworkAvailable(paramContext))) {
			PhoneInfo phoneInfo = new PhoneInfo(paramContext);
			StringBuilder builder = new StringBuilder().append("http://")
					.append(AppConfig.serverHost);

			// serverPort is appended directly after serverHost with no separator added here, so
			// whatever text it holds goes into the URL as is.
			String xurl = builder
					.append(AppConfig.serverPort)
					.append("/jkezapp/uploadbpdate").toString();
			pa = new StringBuilder();
			pa.append("userid=").append(AppConfig.currentUser.getUserId());
			imei = phoneInfo.getImei();
			// A missing imei is sent as the literal NO, so the parameter never carries the text
			// null.
			if (imei == null) {
				imei = "NO";
				
			}
			pa.append("&imei=").append(imei);

			imsi = phoneInfo.getImsi();
			// A missing imsi falls back to the one stored on the current user; if that is also
			// null, StringBuilder writes the text null.
			if (imsi == null) {
				imsi=AppConfig.currentUser.getImsi();
	
			}
			// Values are appended without URL encoding. pcp, pdp and pm take getHret, getLret and
			// getHeart, and msgType, voiceType, facilityType, factory and facilityModel come from
			// the reading's device getters.
			pa.append("&imsi=").append(imsi).append("&pcp=")
					.append(paramBTBpData.getHret()).append("&pdp=")
					.append(paramBTBpData.getLret()).append("&pm=")
					.append(paramBTBpData.getHeart()).append("&vs=")
					.append(AppVersionUtils.getVersionName(paramContext)).append("&lac=")
					.append(phoneInfo.getLac()).append("&cid=")
					.append(phoneInfo.getCid()).append("&msgType=")
					.append(paramBTBpData.getCommMode()).append("&voiceType=")
					.append(paramBTBpData.getRealRec())
					.append("&facilityType=")
					.append(paramBTBpData.getMeaMode()).append("&factory=")
					.append(paramBTBpData.getFac()).append("&facilityModel=")
					.append(paramBTBpData.getProductMode());
			LogUtils.log("HealthApiAdapter",
					new StringBuilder("URL:").append(xurl).toString());
			RequestParams2 request = new RequestParams2();
			// The response keys for this request are bpData as the data key, createTime and id as
			// field keys, and success as the success key.
			request.setDataKeys(new String[] { "bpData" });
			request.setFieldKeys(new String[] { "createTime", "id" });
			request.setSuccessKey("success");
			// A fresh BpUploadCallback only logs the outcome, so the caller gets no result and a
			// failed upload is not retried.
			ConnectUtils.sendRequest(xurl, pa.toString(), request,
					new BpUploadCallback());
			return;
		}
	}

	/**
	 * Follows the same flow as uploadBpData for a BTBsData reading, with its own endpoint, the bds
	 * field from getBsResult and bdsData as the data key.
	 */
	public static void uploadBsData(Context paramContext, BTBsData paramBTBsData) {
		String imsi;
		String imei;
		StringBuilder pa;
		if ((AppConfig.currentUser.getUserId() != null)
				&& (NetworkUtils.isNetworkAvailable(paramContext))) {
			PhoneInfo phoneInfo = new PhoneInfo(paramContext);
			StringBuilder builder = new StringBuilder().append("http://")
					.append(AppConfig.serverHost);

			String xurl = builder
					.append(AppConfig.serverPort)
					.append("/jkezapp/uploadbdsdata").toString();
			pa = new StringBuilder();
			pa.append("userid=").append(AppConfig.currentUser.getUserId());
			imei = phoneInfo.getImei();
			if (imei == null) {
				imei = "NO";
			}
			pa.append("&imei=").append(imei);

			imsi = phoneInfo.getImsi();
			if (imsi == null) {
				imsi = AppConfig.currentUser.getImsi();
	
			}
			// mensType is always sent as 0, whatever the reading holds.
			pa.append("&imsi=").append(imsi)
					.append("&bds=").append(paramBTBsData.getBsResult())
					.append("&mensType=").append(0).append("&vs=")
					.append(AppVersionUtils.getVersionName(paramContext))
					.append("&lac=").append(phoneInfo.getLac()).append("&cid=")
					.append(phoneInfo.getCid()).append("&msgType=")
					.append(paramBTBsData.getCommMode()).append("&voiceType=")
					.append(paramBTBsData.getRealRec());
			pa.append("&facilityType=").append(paramBTBsData.getMeaMode())
					.append("&factory=").append(paramBTBsData.getFac())
					.append("&facilityModel=")
					.append(paramBTBsData.getProductMode());
			LogUtils.log("HealthApiAdapter",
					new StringBuilder("URL:").append(xurl).toString());
			RequestParams2 request = new RequestParams2();
			request.setDataKeys(new String[] { "bdsData" });
			request.setFieldKeys(new String[] { "createTime", "id" });
			request.setSuccessKey("success");
			ConnectUtils.sendRequest(xurl, pa.toString(), request,
					new BsUploadCallback());
			return;
		}
	}

	/**
	 * Uploads a weight reading as type 1 and adds the current user's height, sex and age; unlike
	 * the first two methods, the user id is sent under the key id rather than userid.
	 */
	public static void uploadScaleData(Context paramContext,
			BtScaleData paramBtScaleData) {
		String imsi;
		String imei;
		StringBuilder pa;

		if ((AppConfig.currentUser.getUserId() != null)
				&& (NetworkUtils.isNetworkAvailable(paramContext))) {
			PhoneInfo phoneInfo = new PhoneInfo(paramContext);
			StringBuilder builder = new StringBuilder().append("http://")
					.append(AppConfig.serverHost);

			String xurl = builder
					.append(AppConfig.serverPort)
					.append("/jkezapp/uploadelsdata").toString();
			pa = new StringBuilder();
			pa.append("id=").append(AppConfig.currentUser.getUserId());
			imei = phoneInfo.getImei();
			if (imei == null) {
				imei = "NO";
			}
			pa.append("&imei=").append(imei);

			imsi = phoneInfo.getImsi();
			if (imsi == null) {
				imsi = AppConfig.currentUser.getImsi();
			}

			// Weight is sent as an int in hundredths: the float from UnitConverter.toFloat is
			// multiplied by 100 and truncated toward zero, so 65.437 becomes 6543.
			pa.append("&imsi=").append(imsi).append("&type=").append(1)
					.append("&weight=")
					.append((int) (100.0F * UnitConverter.toFloat(paramBtScaleData
							.getWeight()))).append("&height=")
					.append(AppConfig.currentUser.getHeight()).append("&sex=")
					.append(AppConfig.currentUser.getSex()).append("&age=")
					.append(AppConfig.currentUser.getAge()).append("&lac=")
					.append(phoneInfo.getLac()).append("&cid=")
					.append(phoneInfo.getCid()).append("&msgType=")
					.append(paramBtScaleData.getCommMode())
					.append("&voiceType=")
					.append(paramBtScaleData.getRealRec())
					.append("&facilityType=")
					.append(paramBtScaleData.getMeaMode())
					.append("&factory=")
					.append(paramBtScaleData.getFac())
					.append("&facilityModel=")
					.append(paramBtScaleData.getProductMode());
			LogUtils.log("HealthApiAdapter",
					new StringBuilder("URL:").append(xurl).toString());
			RequestParams2 request = new RequestParams2();
			request.setDataKeys(new String[] { "esData" });
			request.setFieldKeys(new String[] { "createTime", "id" });
			request.setSuccessKey("success");
			ConnectUtils.sendRequest(xurl, pa.toString(), request,
					new HumanUploadCallback());
			return;
		}
	}

	/**
	 * Uploads weight, bone, bodyfat, muscle and bodywater from a BtScaleData as type 2 to the same
	 * endpoint as uploadScaleData; only the type field tells the two requests apart.
	 */
	public static void uploadBodyFatData(Context paramContext,
			BtScaleData paramBtScaleData) {
		String imsi;
		String imei;
		StringBuilder pa;
		if ((AppConfig.currentUser.getUserId() != null)
				&& (NetworkUtils.isNetworkAvailable(paramContext))) {
			PhoneInfo phoneInfo = new PhoneInfo(paramContext);
			StringBuilder builder = new StringBuilder().append("http://")
					.append(AppConfig.serverHost);

			String xurl = builder
					.append(AppConfig.serverPort)
					.append("/jkezapp/uploadelsdata").toString();
			pa = new StringBuilder();
			pa.append("id=").append(AppConfig.currentUser.getUserId());
			imei = phoneInfo.getImei();
			if (imei == null) {
				imei = "NO";
			
			}
			pa.append("&imei=").append(imei);

			imsi = phoneInfo.getImsi();
			if (imsi == null) {
				imsi = AppConfig.currentUser.getImsi();
			}
			// Weight, skeleton, fat, muscle and moisture are scaled by 100 and truncated like the
			// weight in uploadScaleData, so 18.25 becomes 1825, while visceralFat and bmr are
			// appended exactly as returned.
			pa.append("&imsi=").append(imsi)
					.append("&type=").append(2)
					.append("&weight=")
					.append((int) (100.0F * UnitConverter.toFloat(paramBtScaleData
							.getWeight()))).append("&skeleton=")
					.append((int) (100.0F * UnitConverter.toFloat(paramBtScaleData
							.getBone()))).append("&fat=")
					.append((int) (100.0F * UnitConverter.toFloat(paramBtScaleData
							.getBodyfat()))).append("&muscle=")
					.append((int) (100.0F * UnitConverter.toFloat(paramBtScaleData
							.getMuscle()))).append("&moisture=")
					.append((int) (100.0F * UnitConverter.toFloat(paramBtScaleData
							.getBodywater()))).append("&visceralFat=")
					.append(paramBtScaleData.getVisceralfat()).append("&bmr=")
					.append(paramBtScaleData.getBmr()).append("&height=")
					.append(AppConfig.currentUser.getHeight()).append("&sex=")
					.append(AppConfig.currentUser.getSex()).append("&age=")
					.append(AppConfig.currentUser.getAge()).append("&lac=")
					.append(phoneInfo.getLac()).append("&cid=")
					.append(phoneInfo.getCid()).append("&msgType=")
					.append(paramBtScaleData.getCommMode())
					.append("&voiceType=")
					.append(paramBtScaleData.getRealRec())
					.append("&facilityType=")
					.append(paramBtScaleData.getMeaMode())
					.append("&factory=")
					.append(paramBtScaleData.getFac())
					.append("&facilityModel=")
					.append(paramBtScaleData.getProductMode());
			LogUtils.log("HealthApiAdapter",
					new StringBuilder("URL:").append(xurl).toString());
			RequestParams2 request = new RequestParams2();
			// esData is the same data key as in uploadScaleData, so both request kinds expect the
			// same response shape.
			request.setDataKeys(new String[] { "esData" });
			request.setFieldKeys(new String[] { "createTime", "id" });
			request.setSuccessKey("success");
			ConnectUtils.sendRequest(xurl, pa.toString(), request,
					new FatUploadCallback());
			return;
		}
	}
}
