/*
 * Static hand-off of timelineId and title, read by TakePhoto1Activity when it posts.
 */
package com.meltetor.constants;

/**
 * 课程进度分享：课程页在打开TakePhoto1Activity前设置
 */
public class TakePhotoConstans {
	public static String timelineId;
	public static String title;
}
