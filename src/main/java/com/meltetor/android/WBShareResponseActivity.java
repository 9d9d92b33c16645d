/*
 * Receives the result of a Weibo share. On creation it creates and registers the share API with
 * the app key, then hands the launching intent to it, and the API calls onResponse with this
 * screen as handler. Each result code shows its toast and closes the screen.
 */
package com.meltetor.android;

import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

public class WBShareResponseActivity extends BaseActivity implements IWeiboHandler.Response {
	private IWeiboShareAPI mWeiboShareAPI;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WB_APP_KEY");
		mWeiboShareAPI.registerApp(); 
		mWeiboShareAPI.handleWeiboResponse(getIntent(), this);	
	}
	
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Every branch finishes the screen; any other code closes it without a toast.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			finish();
			break;
		}
	}
	
}
