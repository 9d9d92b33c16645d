/*
 * Downloads an image over HTTP on the calling thread and shrinks it to a 100-pixel-wide thumbnail
 * for sharing.
 */
package com.meltetor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片，需在子线程调用
 */
public class BitmapUtil {

	/**
	 * @return 缩小后的图片，用作分享缩略图；无法解码时为null
	 */
	public static Bitmap getBitmap(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream is = conn.getInputStream();
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			if (bitmap == null) {
				// decodeStream gives null for data that is not an image. The finally block still
				// closes the stream and the connection.
				return null;
			}
			// 微信缩略图不能超过32K
			return Bitmap.createScaledBitmap(bitmap, 100, 100 * bitmap.getHeight() / bitmap.getWidth(), true);
		} finally {
			is.close();
			conn.disconnect();
		}
	}
}
