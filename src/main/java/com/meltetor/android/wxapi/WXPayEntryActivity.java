package com.meltetor.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.meltetor.courses.CoursesDetailActivity;
import com.meltetor.pay.PayActivity;

/**
 * Receives the WeChat pay result. A paid order closes the pay screen and reloads the course
 * pages; any other result shows a toast. Either way this screen finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	public void onReq(BaseReq baseReq) {
	}

	public void onResp(BaseResp baseResp) {
		// 5 is the type of a pay result
		if (baseResp.getType() == 5 && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
			sendBroadcast(new Intent().setAction(PayActivity.FINISH));
			sendBroadcast(new Intent().setAction(CoursesDetailActivity.REFRESH));
		} else {
			Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
		}
		finish();
	}

}
