/*
 * Shows a share sheet with five targets. Each target's click listener passes the stored share
 * values to a share utility and then dismisses the window. The isUrl flag decides whether a target
 * gets a link share, built from title, URL, description and image, or an image-only share from
 * imagePath. The listeners read the fields only when clicked, so setShareValue and setUrl must be
 * called before the user taps a target.
 */
package com.meltetor.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.meltetor.android.R;
import com.meltetor.util.ShareSdkUtil;
import com.meltetor.util.SinaShareUtil;

public class SharePopupWindow extends BasePopupWindow {

	private String title;
	private String description;
	private String imagePath;
	private String shareUrl;

	// sina
	private SinaShareUtil sinaShareUtil;
	private boolean isUrl = true; // 如果为true，分享url,如果为false，分享image

	public SharePopupWindow(Activity activity, Context ctx) {
		super(activity, ctx, R.layout.share_popupwindow,
				R.style.PopupAnimation);
		initView();
	}

	public boolean isUrl() {
		return isUrl;
	}

	public void setUrl(boolean isUrl) {
		this.isUrl = isUrl;
	}

	/**
	 * The fields stay null until this is called, and calling it again changes what the next click
	 * shares without rebuilding any listener.
	 */
	public void setShareValue(String title, String description,
			String imagePath, String webUrl) {
		this.title = title;
		this.description = description;
		this.imagePath = imagePath;
		this.shareUrl = webUrl;
	}

	private void initView() {
		// sina share
		sinaShareUtil = new SinaShareUtil(context, activity);
		// Taps on empty areas of the root close the sheet, while taps on the share buttons go to
		// their own listeners below.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Each id must exist in the share_popupwindow layout as a LinearLayout, or the cast or the
		// later setOnClickListener call fails.
		LinearLayout share_to_session = (LinearLayout) contentView
				.findViewById(R.id.share_to_session);
		LinearLayout share_to_timeline = (LinearLayout) contentView
				.findViewById(R.id.share_to_timeline);
		LinearLayout share_to_qq = (LinearLayout) contentView
				.findViewById(R.id.share_to_qq);
		LinearLayout share_to_qzone = (LinearLayout) contentView
				.findViewById(R.id.share_to_qzone);
		LinearLayout share_to_sina = (LinearLayout) contentView
				.findViewById(R.id.share_to_sina);
		share_to_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isUrl) {
					ShareSdkUtil.ShareToQQ(context, title, shareUrl,
							description, imagePath);
				} else {
					ShareSdkUtil.SharePicToQQ(context, imagePath);
				}

				// The window closes right after the share call returns, whatever the outcome of
				// the share.
				dismiss();
			}
		});

		share_to_qzone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isUrl) {
					ShareSdkUtil.ShareToQZone(context, title, shareUrl,
							description, imagePath);
				} else {
					ShareSdkUtil.SharePicToQZone(context, imagePath);
				}
				dismiss();
			}
		});
		share_to_sina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isUrl) {
					// The Sina utility takes description before the URL, while ShareSdkUtil takes
					// the URL before the description.
					sinaShareUtil.shareWeb(title, description, shareUrl,
							imagePath);
				} else {
					sinaShareUtil.sharePicToSina(imagePath);
				}

				dismiss();
			}
		});

		share_to_session.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isUrl) {
					// Session and timeline call the same methods and differ only in the final
					// argument, SHARE_TO_FRIEND here and SHARE_TO_CIRCLE below.
					ShareSdkUtil.ShareToWX(context, title, shareUrl,
							description, imagePath, ShareSdkUtil.SHARE_TO_FRIEND);
				} else {
					ShareSdkUtil.SharePicToWX(context, imagePath, ShareSdkUtil.SHARE_TO_FRIEND);
				}
				dismiss();
			}
		});
		share_to_timeline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isUrl) {
					ShareSdkUtil.ShareToWX(context, title, shareUrl,
							description, imagePath, ShareSdkUtil.SHARE_TO_CIRCLE);
				} else {
					ShareSdkUtil.SharePicToWX(context, imagePath, ShareSdkUtil.SHARE_TO_CIRCLE);
				}
				dismiss();
			}
		});
	}

}
