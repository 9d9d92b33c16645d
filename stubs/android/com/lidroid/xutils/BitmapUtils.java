/*
 * Replaces xUtils 2 for this app (no registry serves it): display loads an image through HttpUtils' HTTP path on its
 * own thread and sets it on the view on the main thread. On failure the view keeps what it shows; a view that has since
 * been given another URL (a recycled list row) does not take the late image.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	/** The URL each view asked for last; read and written on the main thread only. */
	private static final Map<ImageView, String> REQUESTED = new WeakHashMap<ImageView, String>();

	private final HttpUtils httpUtils = new HttpUtils(5000);

	public BitmapUtils(Context context) {
	}

	public void display(final ImageView view, final String url) {
		REQUESTED.put(view, url);
		if (url == null || url.isEmpty()) {
			return;
		}
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					byte[] data = httpUtils.fetch(HttpRequest.HttpMethod.GET, url, null);
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (Exception e) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && url.equals(REQUESTED.get(view))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}
}
