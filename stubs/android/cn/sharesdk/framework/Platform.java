/*
 * Stand-in for ShareSDK (no registry serves it, and no share target app is here). share shares nothing: it keeps the
 * platform's name and the params in lastShareName and lastShareParams, so a test can see what the app handed over, and
 * answers the listener with onError on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {

	public static final int SHARE_WEBPAGE = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int ACTION_SHARE = 1;

	/** What the last share handed over, by platform name. */
	public static String lastShareName;
	public static ShareParams lastShareParams;

	/** The share params of every platform; the app fills some fields directly and some through setters. */
	public static class ShareParams {
		public String title;
		public String text;
		public String url;
		public String imageUrl;
		public String imagePath;
		public int shareType;
		public String titleUrl;
		public String site;
		public String siteUrl;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		lastShareName = name;
		lastShareParams = params;
		final PlatformActionListener answer = listener;
		if (answer != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					answer.onError(Platform.this, ACTION_SHARE, new Throwable("no " + name + " app"));
				}
			});
		}
	}
}
