/*
 * Lets the user pick one image, shows it, and posts it with the typed text to URL_TWEETS. onClick
 * opens the system content picker for the photo view and calls send for the right button;
 * onActivityResult decodes, compresses and re-encodes the picture into jpeg, which send requires.
 * A reply with the expected code toasts success, broadcasts REFRESH_CIRCLE and closes the screen;
 * any other outcome toasts failure and keeps the screen open for another try. Subclasses add query
 * parameters through addParams.
 */
package com.meltetor.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltetor.android.BaseActivity;
import com.meltetor.android.R;
import com.meltetor.circlefragment.FragmentLatest;
import com.meltetor.constants.MyCookieStore;
import com.meltetor.constants.UrlConstants;
import com.meltetor.util.HttpUtilsHelper;
import com.meltetor.util.NoticeUtil;
import com.meltetor.util.ShotPicUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布达人圈：选一张图片，写几句话，发布成功后刷新最新页并关闭
 */
public class TakePhotoActivity extends BaseActivity implements View.OnClickListener {

	private static final int PICK_PHOTO = 1;
	@ViewInject(R.id.photo)
	private ImageView photo;// 点击选择图片
	@ViewInject(R.id.text)
	private EditText text;
	/**
	 * Null until a picture is read; send refuses to post without it.
	 */
	private byte[] jpeg;// 选中的图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_photo);
		ViewUtils.inject(this);
		initBaseActivity(true, true, "发布动态");
		right.setText("发布");
		right.setOnClickListener(this);
		photo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_PHOTO);
			break;
		case R.id.right:
			send();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or another request leaves the previous image and bytes as they were.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			InputStream is = getContentResolver().openInputStream(data.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			if (bitmap == null) {
				NoticeUtil.ToastShow(TakePhotoActivity.this, "图片读取失败");
				return;
			}
			// The bitmap is compressed first so the preview and the upload use the same reduced
			// image.
			bitmap = ShotPicUtil.compressImage(bitmap);
			photo.setImageBitmap(bitmap);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Re-encoding at quality 80 means the posted bytes are JPEG whatever format was
			// picked, matching the Content-Type header below.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			// Only a successful decode replaces jpeg; an unreadable pick keeps the earlier image.
			jpeg = baos.toByteArray();
		} catch (IOException e) {
			NoticeUtil.ToastShow(TakePhotoActivity.this, "图片读取失败");
		}
	}

	/**
	 * 图片为请求体，文字在地址参数中
	 */
	private void send() {
		if (jpeg == null) {
			NoticeUtil.ToastShow(TakePhotoActivity.this, "请选择图片");
			return;
		}
		HttpUtils http = HttpUtilsHelper.GetHttpUtils();
		// Shares the login session through the static cookie store.
		http.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = HttpUtilsHelper.GetRequestPrameters();
		// The text goes in the query string because the body holds only the image bytes.
		params.addQueryStringParameter("text", text.getText().toString());
		// Called before the body is set; TakePhoto1Activity adds timelineId and title here.
		addParams(params);
		params.setBodyEntity(new ByteArrayEntity(jpeg));
		params.addHeader("Content-Type", "image/jpeg");
		http.send(HttpRequest.HttpMethod.POST, UrlConstants.URL_TWEETS, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// Success needs this exact code; another code, a missing code key or an
					// unparseable body all end in the failure toast.
					if (json.getString("code").equals("e.ex.mm.0000")) {
						NoticeUtil.ToastShow(TakePhotoActivity.this, "发布成功");
						// Tells FragmentLatest to reload so the new post appears.
						sendBroadcast(new Intent().setAction(FragmentLatest.REFRESH_CIRCLE));
						finish();
					} else {
						NoticeUtil.ToastShow(TakePhotoActivity.this, "发布失败");
					}
				} catch (JSONException e) {
					NoticeUtil.ToastShow(TakePhotoActivity.this, "发布失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				NoticeUtil.ToastShow(TakePhotoActivity.this, "发布失败");
			}
		});
	}

	/**
	 * 子类加上自己的参数
	 */
	protected void addParams(RequestParams params) {
	}
}
