/*
 * Captures a WebView's full content as a bitmap, narrows it to at most 480 pixels and saves it as
 * a JPEG in the public Pictures folder for sharing apps.
 */
package com.meltetor.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.webkit.WebView;

import java.io.File;

/**
 * 网页截图，用于分享图片
 */
public class ShotPicUtil {

	/**
	 * 截取整个网页，不只是可见部分
	 */
	public static Bitmap captureWebView(WebView webView) {
		// Content height is scaled to on-screen pixels. Taking the max with the view's height
		// keeps the bitmap at least as tall as the view.
		int height = (int) (webView.getContentHeight() * webView.getScale());
		Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(),
				Math.max(height, webView.getHeight()), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		webView.draw(canvas);
		return bitmap;
	}

	/**
	 * 宽度超过480时按比例缩小
	 */
	public static Bitmap compressImage(Bitmap bitmap) {
		if (bitmap.getWidth() <= 480) {
			return bitmap;
		}
		// The aspect ratio is kept. For example, 960x1280 becomes 480x640.
		return Bitmap.createScaledBitmap(bitmap, 480,
				480 * bitmap.getHeight() / bitmap.getWidth(), true);
	}

	/**
	 * 保存到SD卡的图片目录，分享应用从这里读取
	 * 
	 * @return 图片路径，没有保存成功时为""
	 */
	public static String savePic(Bitmap bitmap) {
		String dir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).getPath();
		String name = System.currentTimeMillis() + ".jpg";
		new SaveFileToSd().savePhotoToSd(dir, name, bitmap);
		File file = new File(dir, name);
		// The file's existence after saving is the only sign of success, and an empty string is
		// returned otherwise.
		return file.exists() ? file.getPath() : "";
	}
}
