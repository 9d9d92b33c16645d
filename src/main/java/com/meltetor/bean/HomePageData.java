package com.meltetor.bean;

import java.util.List;

/**
 * The training summary of the courses home.
 */
public class HomePageData {

	private String timeLength;  //训练总时长
	private String days;  //训练天数
	private String times;  //完成次数
	private String rank;  //排名
	private List<Course> latestCourseHistories;  //最近学习的课程

	public String getTimeLength() {
		return timeLength;
	}
	public String getDays() {
		return days;
	}
	public String getTimes() {
		return times;
	}
	public String getRank() {
		return rank;
	}
	public List<Course> getLatestCourseHistories() {
		return latestCourseHistories;
	}
}
