package com.meltetor.bean;

/**
 * One way to earn points; daily is "1" for a reward given once a day.
 */
public class Earn {

	private String title;  //赚取方式
	private String daily;  //"1"每日一次

	public Earn(String title, String daily) {
		this.title = title;
		this.daily = daily;
	}
	public String getTitle() {
		return title;
	}
	public String getDaily() {
		return daily;
	}
}
